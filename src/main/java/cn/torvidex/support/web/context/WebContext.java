/*
 * Keeps the Spring ApplicationContext in a static field so that code without injection, such as
 * the dispatcher, can look beans up by name or type. Spring fills the field by calling
 * setApplicationContext once the bean is declared in a context; until then, both lookups fail with
 * a NullPointerException.
 */
package cn.torvidex.support.web.context;

import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * web层访问spring应用上下文的静态入口，由SimpleDispatcherServlet等使用
 * <br>
 * &lt;bean id="webContext" class="cn.torvidex.support.web.context.WebContext"/&gt;
 * @see cn.torvidex.support.context.Context
 */
public class WebContext implements ApplicationContextAware {

    /**
     * Shared by every instance, so the context set last replaces any earlier one.
     */
    private static ApplicationContext applicationContext;

    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        WebContext.applicationContext = applicationContext;
    }

    public static Object getBean(String beanName) {
        return applicationContext.getBean(beanName);
    }

    /**
     * @return bean name - bean
     */
    public static Map getBeansOfType(Class type, boolean includePrototypes, boolean allowEagerInit) {
        return applicationContext.getBeansOfType(type, includePrototypes, allowEagerInit);
    }
}
