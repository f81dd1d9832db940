package cn.torvidex.support.exception;

import cn.torvidex.support.utils.MessageUtils;

import java.util.Locale;

/**
 * 异常信息类
 * 
 */
public class ExceptionMessage {
    /**
     * 异常信息编码
     */
    private String error_code = null;
    /**
     * 异常信息参数数组
     */
    private Object[] error_arguments = null;

    /**
     * 构造函数
     */
    public ExceptionMessage() {
    }

    /**
     * 构造函数
     * 
     * @param error_code 异常信息编码
     * @param arguments 异常信息参数数组
     */
    public ExceptionMessage(String error_code, Object[] arguments) {
        this.error_code = error_code;
        this.error_arguments = arguments;
    }

    /**
     * 获取异常信息参数数组
     * 
     * @param locale 语言区域
     * @return 异常信息参数数组
     */
    public Object[] getError_arguments(Locale locale) {
        // String arguments are replaced by their localized text in a new array, so the stored array,
        // which is the one given to the constructor or setter, keeps its keys. Other objects stay as
        // they are, and a null array is returned as null.
        Object[] arguments = error_arguments == null ? null : new Object[error_arguments.length];
        if (error_arguments != null) {
            for (int i = 0; i < error_arguments.length; i++) {
                Object obj = error_arguments[i];
                if (obj instanceof String) {
                    arguments[i] = MessageUtils.getMessage((String) obj, locale);
                } else {
                    arguments[i] = obj;
                }
            }
        }
        return arguments;
    }

    /**
     * 设置异常信息参数数组
     * 
     * @param error_arguments 异常信息参数数组
     */
    public void setError_arguments(Object[] error_arguments) {
        this.error_arguments = error_arguments;
    }

    /**
     * 获取异常信息编码
     * 
     * @return 异常信息编码
     */
    public String getError_code() {
        return error_code;
    }

    /**
     * 设置异常信息编码
     * 
     * @param error_code 异常信息编码
     */
    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    /**
     * 获取异常信息内容
     * 
     * @param locale 语言区域
     * @return 异常信息内容
     */
    public String getErrorMessage(Locale locale) {
        // The arguments are localized first, then the message for the code is formatted with them.
        return MessageUtils.getMessage(this.getError_code(), this.getError_arguments(locale), locale);
    }
}
