package cn.torvidex.support.exception;

/**
 * 对象已存在异常。
 * 
 */
public class HasAlreadyExistException extends FrameworkException {
    private static final long serialVersionUID = -1L;

    /**
     * 构造函数
     * 
     * @param name 名称
     * @param value 值
     */
    public HasAlreadyExistException(String name, Object value) {
        // name is looked up as a message key when formatted; value is looked up only if it is a
        // String.
        addExceptionMessage("validator-error-alreadyExists", new Object[] { name, value });
    }
}
