/*
 * Signals a sign-in with a wrong account or password, and attaches the message key
 * user-error-signinfailure with no arguments.
 */
package cn.torvidex.security.exception;

import cn.torvidex.support.exception.FrameworkException;

/**
 * 帐号或密码错误异常。
 * 
 */
public class SignInFailureException extends FrameworkException {
    private static final long serialVersionUID = -1L;

    /**
     * 构造函数
     */
    public SignInFailureException() {
        super();
        addExceptionMessage("user-error-signinfailure", null);
    }
}
