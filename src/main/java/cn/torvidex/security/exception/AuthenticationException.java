/*
 * Signals that a user lacks permission for an operation, and attaches the message key
 * user-error-noauthentication with no arguments.
 */
package cn.torvidex.security.exception;

import cn.torvidex.support.exception.FrameworkException;

/**
 * 没有操作权限异常。
 * 
 */
public class AuthenticationException extends FrameworkException {
    private static final long serialVersionUID = -1L;

    /**
     * 构造函数
     */
    public AuthenticationException() {
        super();
        addExceptionMessage("user-error-noauthentication", null);
    }
}
