package cn.torvidex.support.exception;

/**
 * 对象不能大于异常。
 * 
 */
public class NotMoreException extends FrameworkException {
    private static final long serialVersionUID = -1L;

    /**
     * 构造函数
     * 
     * @param desc1 描述信息1
     * @param value 值
     */
    public NotMoreException(String desc1, Object value) {
        // desc1 is looked up as a message key when formatted; value only if it is a String.
        addExceptionMessage("validator-error-objectNotMore", new Object[] { desc1, value });
    }
}
