package cn.torvidex.support.exception;

/**
 * 对象重复异常。
 * 
 */
public class DuplicationException extends FrameworkException {
    private static final long serialVersionUID = -1L;

    /**
     * 构造函数
     * 
     * @param desc1 描述信息1
     * @param desc2 描述信息2
     */
    public DuplicationException(String desc1, String desc2) {
        // Both descriptions are Strings, so each one is looked up as a message key when the text
        // is formatted.
        addExceptionMessage("validator-error-duplication", new Object[] { desc1, desc2 });
    }
}
