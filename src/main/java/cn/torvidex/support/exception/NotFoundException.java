package cn.torvidex.support.exception;

/**
 * 未找到异常。
 * 
 */
public class NotFoundException extends FrameworkException {
    private static final long serialVersionUID = -1L;

    /**
     * 构造函数
     * 
     * @param desc1 描述信息1
     * @param value 值
     */
    public NotFoundException(String desc1, Object value) {
        // desc1 is looked up as a message key; value only if it is a String.
        addExceptionMessage("validator-error-notFound", new Object[] { desc1, value });
    }
}
