package cn.torvidex.support.exception;

/**
 * 无法完成异常。
 * 
 */
public class NotDoneException extends FrameworkException {
    private static final long serialVersionUID = -1L;

    /**
     * 构造函数
     * 
     * @param desc1 描述信息1
     * @param desc2 描述信息2
     */
    public NotDoneException(String desc1, Object desc2) {
        // desc1 is looked up as a message key; desc2 only when it is a String.
        addExceptionMessage("validator-error-cannotDone", new Object[] { desc1, desc2 });
    }
}
