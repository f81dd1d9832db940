package cn.torvidex.support.exception;

import org.apache.commons.lang.exception.NestableRuntimeException;

/**
 * 框架运行期异常基类
 * 
 */
public class FrameworkRuntimeException extends NestableRuntimeException {
    /**
     * Unchecked counterpart of FrameworkException. It keeps no list of coded messages, so its text
     * comes only from msg or cause.
     */
    private static final long serialVersionUID = -1L;

    /**
     * 构造函数
     */
    public FrameworkRuntimeException() {
        super();
    }

    /**
     * 构造函数
     * 
     * @param msg 异常信息
     */
    public FrameworkRuntimeException(String msg) {
        super(msg);
    }

    /**
     * 构造函数
     * 
     * @param cause 异常原因
     */
    public FrameworkRuntimeException(Throwable cause) {
        super(cause);
    }

    /**
     * 构造函数
     * 
     * @param msg 异常信息
     * @param cause 异常原因
     */
    public FrameworkRuntimeException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
