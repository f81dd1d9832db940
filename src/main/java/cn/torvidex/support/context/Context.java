package cn.torvidex.support.context;

import java.util.Locale;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.MessageSource;

/**
 * 应用上下文的静态入口
 * <br>
 * &lt;bean id="context" class="cn.torvidex.support.context.Context"&gt;
 *       &lt;property name="baseLocale" value="zh_CN"/&gt;
 *       &lt;property name="databaseType" value="mysql"/&gt;
 * &lt;/bean&gt;
 */
public class Context implements ApplicationContextAware {

    private static ApplicationContext applicationContext;
    private static BaseLocaleResolver baseLocaleResolver = new BaseLocaleResolver(Locale.getDefault().toString());
    private static DatabaseType databaseType = new DatabaseType("mysql");

    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        Context.applicationContext = applicationContext;
    }

    /**
     * @param baseLocale the locale the base texts are written in, e.g. "zh_CN"
     */
    public void setBaseLocale(String baseLocale) {
        baseLocaleResolver = new BaseLocaleResolver(baseLocale);
    }

    /**
     * @param type e.g. "oracle", "mysql", "mssql"
     */
    public void setDatabaseType(String type) {
        databaseType = new DatabaseType(type);
    }

    public static ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    public static MessageSource getMessageSource() {
        return applicationContext;
    }

    /**
     * @return all beans of the type, a new map on each call
     */
    public static Map getBeansOfType(Class type) {
        return applicationContext.getBeansOfType(type);
    }

    public static BaseLocaleResolver getBaseLocaleResolver() {
        return baseLocaleResolver;
    }

    public static DatabaseType getDatabaseType() {
        return databaseType;
    }

    /**
     * 判断是否为基础语言
     */
    public static class BaseLocaleResolver {
        private String baseLocale;

        public BaseLocaleResolver(String baseLocale) {
            this.baseLocale = baseLocale;
        }

        /**
         * A null locale counts as the base one; "zh" matches the base locale "zh_CN".
         */
        public boolean isBaseLocale(Locale locale) {
            if (locale == null) {
                return true;
            }
            return baseLocale.equals(locale.toString()) || baseLocale.startsWith(locale.toString() + "_")
                    || locale.toString().startsWith(baseLocale + "_");
        }
    }

    /**
     * 数据库类型
     */
    public static class DatabaseType {
        private String type;

        public DatabaseType(String type) {
            this.type = type;
        }

        public boolean isOracle() {
            return "oracle".equalsIgnoreCase(type);
        }
    }
}
