package cn.torvidex.support.exception;

/**
 * 对象有关联的异常。
 * 
 */
public class HasLinkException extends FrameworkException {
    private static final long serialVersionUID = -1L;

    /**
     * 构造函数
     * 
     * @param desc1 描述信息1
     * @param value 值
     * @param desc2 描述信息2
     */
    public HasLinkException(String desc1, Object value, String desc2) {
        // desc1 and desc2 are looked up as message keys when formatted; value only if it is a
        // String.
        addExceptionMessage("validator-error-hasLinknotdel", new Object[] { desc1, value, desc2 });
    }
}
