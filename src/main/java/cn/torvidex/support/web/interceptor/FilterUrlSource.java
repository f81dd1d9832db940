/*
 * Binds one interceptor bean, named by interceptorName, to a list of path regexes that the
 * interceptor should handle. The bean does nothing on its own:
 * HandlerInterceptorSupport.afterPropertiesSet scans every bean of this type, calls
 * getInterceptor, and when the result equals that interceptor it appends getFilterUrlPatterns to
 * the interceptor's own intercept list.
 */
package cn.torvidex.support.web.interceptor;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * 包含自定义拦截器源[拦截器和需要拦截的url表达式list的关系]
 */
public class FilterUrlSource implements InitializingBean,
		ApplicationContextAware {

	private ApplicationContext applicationContext;
	private String interceptorName;
	/**
	 * Regular expressions that must match the whole lookup path of a request, as checked with
	 * Pattern.matches.
	 */
	private List filterUrlPatterns;

	public List getFilterUrlPatterns() {
		return filterUrlPatterns;
	}

	/**
	 * The interceptor is looked up by name on each call and not cached, so setApplicationContext
	 * and setInterceptorName must both have run before this is called.
	 */
	public HandlerInterceptor getInterceptor() {
		HandlerInterceptor handlerInterceptor = (HandlerInterceptor)applicationContext.getBean(interceptorName);
        if(handlerInterceptor == null){
        	throw new IllegalArgumentException("not found the interceptor : "+interceptorName);
        }
        return handlerInterceptor;
	}
	
	/**
     * @param filterUrlPatterns The filterUrlPatterns to set.
     */
    public void setFilterUrlPatterns(List filterUrlPatterns) {
        this.filterUrlPatterns = filterUrlPatterns;
    }
    
	/**
	 * @param interceptorName The interceptorName to set.
	 */
	public void setInterceptorName(String interceptorName) {
		this.interceptorName = interceptorName;
	}

	/* (non-Javadoc)
	 * @see org.springframework.context.ApplicationContextAware#setApplicationContext(org.springframework.context.ApplicationContext)
	 */
	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.applicationContext = applicationContext;
	}

	/* (non-Javadoc)
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
	public void afterPropertiesSet() throws Exception {
		// An unset list becomes an empty one, so a consumer that appends it with addAll gets no
		// patterns instead of a NullPointerException.
		if(filterUrlPatterns == null){
			filterUrlPatterns = new ArrayList();
		}
		
	}

}
