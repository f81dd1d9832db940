/*
 * Template for Spring handler interceptors that act only on selected request paths and can be
 * sorted by an order value. The three HandlerInterceptor callbacks are final: each first asks
 * isUseInterceptor and then delegates to the matching abstract Internal method of a subclass. At
 * bean initialization, afterPropertiesSet collects path patterns from every FilterUrlSource and
 * UnFilterUrlSource bean that names this interceptor, then calls the afterPropertiesSetInternal
 * hook. isUseInterceptor iterates both lists, so the bean must be initialized before requests
 * arrive.
 */
package cn.torvidex.support.web.interceptor;

import cn.torvidex.support.log.LogUtils;
import cn.torvidex.support.web.controller.ControllerAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.util.UrlPathHelper;

/**
 * 扩展自spring的定制拦截器
 * 特点：
 * <ul>
 * 	<li>通过implements Comparable来实现拥有多个自定义拦截器时的栈顺序[支持通过order来排序]</li>
 * 	<li>拥有更精细化的拦截器源[拦截器和需要拦截的url表达式list的关系]-FilterUrlSource</li>
 * 	<li>有自己的拦截率器模板[需要子类实现的接口为:preHandleInternal/postHandleInternal/afterCompletionInternal]</li>
 * </ul>
 * @see org.springframework.web.servlet.HandlerInterceptor
 * @see cn.torvidex.support.web.interceptor.FilterUrlSource
 * @see cn.torvidex.support.web.interceptor.UnFilterUrlSource
 */
public abstract class HandlerInterceptorSupport implements HandlerInterceptor,InitializingBean,ApplicationContextAware,Comparable{
    private ApplicationContext applicationContext;
    /**
     * Regexes of paths to intercept; when this list is non-empty it is the only rule applied and
     * the skip list is ignored.
     */
    private List filterUrlPatterns;
    /**
     * Regexes of paths to skip, consulted only when filterUrlPatterns is empty.
     */
    private List unFilterUrlPatterns;
    /**
     * Sort key for compareTo; lower values sort first, and it is 0 when never set.
     */
    private int order;
    
    /* (non-Javadoc)
     * @see org.springframework.web.servlet.HandlerInterceptor#preHandle(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, java.lang.Object)
     */
    public final boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        // When this interceptor does not apply, returning true lets the request go on to the rest
        // of the chain and the handler.
        if(isUseInterceptor(request,response,handler)){
        	LogUtils.info(getClass()," is going to filter url : "+new UrlPathHelper().getLookupPathForRequest(request));
        	return preHandleInternal(request,response,handler);
        }
        return true;
    }
    
    /* (non-Javadoc)
     * @see org.springframework.web.servlet.HandlerInterceptor#postHandle(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, java.lang.Object, org.springframework.web.servlet.ModelAndView)
     */
    public final void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) throws Exception {
        // Applicability is checked again for each callback rather than remembered from preHandle.
        if(isUseInterceptor(request,response,handler)){
            postHandleInternal(request,response,handler,modelAndView);
        }
    }
    
    /* (non-Javadoc)
     * @see org.springframework.web.servlet.HandlerInterceptor#afterCompletion(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, java.lang.Object, java.lang.Exception)
     */
    public final void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex)throws Exception {
        if(isUseInterceptor(request,response,handler)){
        	afterCompletionInternal(request,response,handler,ex);
        }
    }

	public void setOrder(int order) {
        this.order = order;
    }

    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }
    
    protected ApplicationContext getApplicationContext() {
        return applicationContext;
    }
    
    public void setFilterUrlPatterns(List filterUrlPatterns) {
        this.filterUrlPatterns = filterUrlPatterns;
    }
    
    public void setUnFilterUrlPatterns(List unFilterUrlPatterns) {
        this.unFilterUrlPatterns = unFilterUrlPatterns;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object o) {
        if(o instanceof HandlerInterceptorSupport){
        	HandlerInterceptorSupport other = (HandlerInterceptorSupport)o;
        	// Ascending order: an interceptor with order 2 compared with one of order 3 gives a
        	// negative result, so it sorts first.
        	return new CompareToBuilder().append(this.order, other.order).toComparison();
        }
        // Any other object compares as greater, so this instance sorts ahead of it.
        return -10000;
    }
    
    /* (non-Javadoc)
     * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
     */
    public final void afterPropertiesSet() throws Exception {
        // Null lists become empty ones so the addAll calls below and the loops in isUseInterceptor
        // have a list to work on.
        if(unFilterUrlPatterns == null){
        	unFilterUrlPatterns = new ArrayList();
        }
        if(filterUrlPatterns == null){
        	filterUrlPatterns = new ArrayList();
        }
        // Finds FilterUrlSource beans, including non-singletons but without eager initialization;
        // each one whose named interceptor equals this instance appends its patterns to the
        // injected list.
        Iterator iter = applicationContext.getBeansOfType(cn.torvidex.support.web.interceptor.FilterUrlSource.class,true,false).values().iterator();
        while(iter.hasNext()){
        	FilterUrlSource filterUrlSource = (FilterUrlSource)iter.next();
        	if(filterUrlSource.getInterceptor().equals(this)){
        	    filterUrlPatterns.addAll(filterUrlSource.getFilterUrlPatterns());
        	}
        }
        
        // Same merge for skip patterns taken from UnFilterUrlSource beans.
        iter = applicationContext.getBeansOfType(cn.torvidex.support.web.interceptor.UnFilterUrlSource.class,true,false).values().iterator();
        while(iter.hasNext()){
        	UnFilterUrlSource urlPatternSource = (UnFilterUrlSource)iter.next();
        	if(urlPatternSource.getInterceptor().equals(this)){
        	    unFilterUrlPatterns.addAll(urlPatternSource.getUnFilterUrlPatterns());
        	}
        }
        // Called last so the subclass hook sees the merged lists.
        afterPropertiesSetInternal();
    }
    
    /**
     * Empty by default; subclasses override this for extra setup because afterPropertiesSet itself
     * is final.
     */
    public void afterPropertiesSetInternal() throws Exception {
    	
    }
    
    public abstract boolean preHandleInternal(HttpServletRequest request, HttpServletResponse response, Object handler)throws Exception;
    public abstract void postHandleInternal(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView)throws Exception;
    public abstract void afterCompletionInternal(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex)throws Exception;
    /**
     * 判断当前请求是否需要经过本拦截器：
     * 控制器须允许本拦截器；若配置了拦截url表达式，则只拦截匹配的url，
     * 否则拦截所有未被无需拦截url表达式匹配的url
     */
	public boolean isUseInterceptor(HttpServletRequest request,HttpServletResponse response, Object handler) throws Exception {
		String url = new UrlPathHelper().getLookupPathForRequest(request);
		// The handler must be a ControllerAdapter; any other type makes this cast throw
		// ClassCastException.
		ControllerAdapter adapter = (ControllerAdapter)handler;
		// The controller can veto this interceptor before any path rule is consulted.
		if(!adapter.isUseInterceptor(this)){
			return false;
		} 
		
		Iterator iter = filterUrlPatterns.iterator();
		while(iter.hasNext()){
			String urlPattern = (String)iter.next();
			// The whole path must match: "/admin/.*" accepts "/admin/list.do" but not "/admin" or
			// "/x/admin/a".
			if(Pattern.matches(urlPattern, url)){
				return true;
			}
		}
		// With at least one intercept pattern, a path that matched none of them is not
		// intercepted, whatever the skip list holds.
		if(filterUrlPatterns.size()>0)
			return false;
		iter = unFilterUrlPatterns.iterator();
		while(iter.hasNext()){
			String urlPattern = (String)iter.next();
			if(Pattern.matches(urlPattern, url)){
				return false;
			}
		}
        // No intercept patterns and no skip match, so the path is intercepted; with both lists
        // empty every path is.
        return true;
    }
    
}
