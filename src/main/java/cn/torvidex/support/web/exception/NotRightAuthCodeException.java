/*
 * Signals a wrong verification code by recording one message key, with no arguments, when
 * constructed.
 */
package cn.torvidex.support.web.exception;

import cn.torvidex.support.exception.FrameworkException;

/**
 * @desc 非法验证码异常
 */
public class NotRightAuthCodeException extends FrameworkException {
	private static final long serialVersionUID = -1L;

	/**
	 * 添加错误信息到列表中
	 *
	 */
	public NotRightAuthCodeException() {
		super();
		this.addExceptionMessage("validator-error-notrightauthcode",null);
	}
}
