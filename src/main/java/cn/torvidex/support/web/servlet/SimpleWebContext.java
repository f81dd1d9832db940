/*
 * Holds a static snapshot, keyed by bean name, of every ISimpleController bean in Context's
 * application context and its ancestors; getBean returns null for names not in it.
 */
package cn.torvidex.support.web.servlet;

import cn.torvidex.support.context.Context;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.BeanFactoryUtils;

/**
 * @see cn.torvidex.support.context.Context
 * 类似与specified.xml中的
 * <br>
 * &lt;bean  id="webContext" class="cn.torvidex.support.web.servlet.SimpleWebContext"/&gt;
 * <br>
 * 
 */
public class SimpleWebContext {
	
	private static final Map beans = new HashMap();

	static {
		// Runs once when the class is loaded, so Context must already hold its application
		// context; controllers defined later are never seen.
		beans.putAll(BeanFactoryUtils.beansOfTypeIncludingAncestors(Context
						.getApplicationContext(),
						cn.torvidex.support.web.controller.ISimpleController.class,
						true, false));
	}
	
	/**
	 * 当前实现为空，不会增加任何Bean
	 */
	public static void addBean(String beanName, Object bean) {
	}

	public static Object getBean(String beanName) {
		return beans.get(beanName);
	}
}
