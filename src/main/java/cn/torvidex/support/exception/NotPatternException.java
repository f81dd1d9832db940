/*
 * Validation exception holding one message under the not-pattern code; a String desc1 is localized
 * when the message is rendered.
 */
package cn.torvidex.support.exception;

/**
 * 对象不匹配异常。
 * 
 */
public class NotPatternException extends FrameworkException {
    private static final long serialVersionUID = -1L;

    /**
     * 构造函数
     * 
     * @param desc1 描述信息1
     */
    public NotPatternException(String desc1) {
        addExceptionMessage("validator-error-notPattern", new Object[] { desc1 });
    }
}
