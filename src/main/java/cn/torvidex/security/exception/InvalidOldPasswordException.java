/*
 * Signals a password change whose old password did not match, and attaches the message key
 * user-error-invalidoldpassword with no arguments.
 */
package cn.torvidex.security.exception;

import cn.torvidex.support.exception.FrameworkException;

/**
 * 原密码错误异常。
 * 
 */
public class InvalidOldPasswordException extends FrameworkException {
    private static final long serialVersionUID = -1L;

    /**
     * 构造函数
     */
    public InvalidOldPasswordException() {
        super();
        addExceptionMessage("user-error-invalidoldpassword", null);
    }
}
