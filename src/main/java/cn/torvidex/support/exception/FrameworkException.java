/*
 * Checked exception base that keeps a list of ExceptionMessage entries, each a message code plus
 * arguments, beside the plain message and cause taken from NestableException. Subclasses and
 * callers add entries with addExceptionMessage, or copy them from another instance with
 * copyExceptionMessagesFromOther. getMessage(Locale) then renders each entry for the locale in
 * insertion order and logs the result at error level with this exception attached. With no entries
 * it falls back to the plain message.
 */
package cn.torvidex.support.exception;

import cn.torvidex.support.log.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.exception.NestableException;

/**
 * 框架异常基类
 * 
 */
public class FrameworkException extends NestableException {
    private static final long serialVersionUID = -1L;
    /**
     * 异常信息列表
     */
    private List exceptionMessages = new ArrayList();

    /**
     * 构造函数
     */
    public FrameworkException() {
        super();
    }

    /**
     * 构造函数
     * 
     * @param msg 异常信息
     */
    public FrameworkException(String msg) {
        super(msg);
    }

    /**
     * 构造函数
     * 
     * @param cause 异常原因
     */
    public FrameworkException(Throwable cause) {
        super(cause);
    }

    /**
     * 构造函数
     * 
     * @param msg 异常信息
     * @param cause 异常原因
     */
    public FrameworkException(String msg, Throwable cause) {
        super(msg, cause);
    }

    /**
     * 获取全部异常信息列表
     * 
     * @return 异常信息列表（ExceptionMessage类型对象列表）
     */
    public List getExceptionMessages() {
        // Callers get a read-only view, so entries change only through the add, copy and clear
        // methods here.
        return Collections.unmodifiableList(exceptionMessages);
    }

    /**
     * 添加其它异常中的异常信息到当前异常中
     * 
     * @param he 其它异常
     */
    public void copyExceptionMessagesFromOther(FrameworkException he) {
        // Appends the other exception's entries after this one's existing entries and keeps their
        // order; the same ExceptionMessage objects are shared, not copied.
        exceptionMessages.addAll(he.getExceptionMessages());
    }

    /**
     * 添加一条异常信息到异常信息列表中
     * 
     * @param message 异常信息
     */
    public void addExceptionMessage(ExceptionMessage message) {
        exceptionMessages.add(message);
    }

    /**
     * 根据异常编码及其参数，创建新的异常信息对象，并添加到异常信息列表中
     * 
     * @param error_code 异常编码
     * @param error_arguments 异常参数
     */
    public void addExceptionMessage(String error_code, Object[] error_arguments) {
        ExceptionMessage message = new ExceptionMessage(error_code, error_arguments);
        addExceptionMessage(message);
    }

    /**
     * 判断是否有异常信息
     * 
     * @return true表示有异常信息，否则无异常信息
     */
    public boolean hasExceptionMessage() {
        return !(exceptionMessages.size() == 0);
    }

    /**
     * 获取格式化后的异常信息
     * 
     * @param locale 语言区域
     * @return 格式化后的异常信息
     */
    public String getMessage(Locale locale) {
        // No coded entries, so the plain constructor message is logged and returned instead.
        if (exceptionMessages.size() == 0) {
            LogUtils.error(this.getClass(), super.getMessage(), this);
            return super.getMessage();

        } else {
            String str = "";
            Iterator iter = exceptionMessages.iterator();
            while (iter.hasNext()) {
                ExceptionMessage message = (ExceptionMessage) iter.next();
                // Entries are joined with no separator, so rendered texts "A" and "B" give "AB".
                str += message.getErrorMessage(locale);
            }
            // Every call logs at error level, so calling this twice logs the same exception twice.
            LogUtils.error(this.getClass(), str, this);
            return str;
        }

    }

    /**
     * 清除异常信息
     */
    public void clearExceptionMessages() {
        exceptionMessages.clear();
    }
}
