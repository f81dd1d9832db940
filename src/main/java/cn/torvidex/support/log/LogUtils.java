package cn.torvidex.support.log;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 日志信息输出工具类
 * 
 */
public class LogUtils {

    /**
     * Trace级别日志输出
     * 
     * @param clazz 类对象
     * @param message 日志信息
     */
    public static void trace(Class clazz, Object message) {
        // Every method fetches the logger for clazz on each call and writes only when that level
        // is enabled. The message is passed on as an Object for the logging backend to render.
        Log log = LogFactory.getLog(clazz);
        if (log.isTraceEnabled()) {
            log.trace(message);
        }
    }

    /**
     * Trace级别日志输出
     * 
     * @param clazz 类对象
     * @param message 日志信息
     * @param t 异常
     */
    public static void trace(Class clazz, Object message, Throwable t) {
        // The overloads that take t pass it to the backend, so the throwable and its stack trace
        // are logged along with the message.
        Log log = LogFactory.getLog(clazz);
        if (log.isTraceEnabled()) {
            log.trace(message, t);
        }
    }

    /**
     * Debug级别日志输出
     * 
     * @param clazz 类对象
     * @param message 日志信息
     */
    public static void debug(Class clazz, Object message) {
        Log log = LogFactory.getLog(clazz);
        if (log.isDebugEnabled()) {
            log.debug(message);
        }
    }

    /**
     * Debug级别日志输出
     * 
     * @param clazz 类对象
     * @param message 日志信息
     * @param t 异常
     */
    public static void debug(Class clazz, Object message, Throwable t) {
        Log log = LogFactory.getLog(clazz);
        if (log.isDebugEnabled()) {
            log.debug(message, t);
        }
    }

    /**
     * Info级别日志输出
     * 
     * @param clazz 类对象
     * @param message 日志信息
     */
    public static void info(Class clazz, Object message) {
        Log log = LogFactory.getLog(clazz);
        if (log.isInfoEnabled()) {
            log.info(message);
        }
    }

    /**
     * Info级别日志输出
     * 
     * @param clazz 类对象
     * @param message 日志信息
     * @param t 异常
     */
    public static void info(Class clazz, Object message, Throwable t) {
        Log log = LogFactory.getLog(clazz);
        if (log.isInfoEnabled()) {
            log.info(message, t);
        }
    }

    /**
     * Warn级别日志输出
     * 
     * @param clazz 类对象
     * @param message 日志信息
     */
    public static void warn(Class clazz, Object message) {
        Log log = LogFactory.getLog(clazz);
        if (log.isWarnEnabled()) {
            log.warn(message);
        }
    }

    /**
     * Warn级别日志输出
     * 
     * @param clazz 类对象
     * @param message 日志信息
     * @param t 异常
     */
    public static void warn(Class clazz, Object message, Throwable t) {
        Log log = LogFactory.getLog(clazz);
        if (log.isWarnEnabled()) {
            log.warn(message, t);
        }
    }

    /**
     * Error级别日志输出
     * 
     * @param clazz 类对象
     * @param message 日志信息
     */
    public static void error(Class clazz, Object message) {
        Log log = LogFactory.getLog(clazz);
        if (log.isErrorEnabled()) {
            log.error(message);
        }
    }

    /**
     * Error级别日志输出
     * 
     * @param clazz 类对象
     * @param message 日志信息
     * @param t 异常
     */
    public static void error(Class clazz, Object message, Throwable t) {
        // FrameworkException.getMessage(Locale) logs through this overload and passes the
        // exception itself as t.
        Log log = LogFactory.getLog(clazz);
        if (log.isErrorEnabled()) {
            log.error(message, t);
        }
    }

    /**
     * Fatal级别日志输出
     * 
     * @param clazz 类对象
     * @param message 日志信息
     */
    public static void fatal(Class clazz, Object message) {
        // Even the fatal level is skipped when the backend has it disabled.
        Log log = LogFactory.getLog(clazz);
        if (log.isFatalEnabled()) {
            log.fatal(message);
        }
    }

    /**
     * Fatal级别日志输出
     * 
     * @param clazz 类对象
     * @param message 日志信息
     * @param t 异常
     */
    public static void fatal(Class clazz, Object message, Throwable t) {
        Log log = LogFactory.getLog(clazz);
        if (log.isFatalEnabled()) {
            log.fatal(message, t);
        }
    }
}
