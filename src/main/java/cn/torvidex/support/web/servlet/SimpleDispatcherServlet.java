package cn.torvidex.support.web.servlet;

import cn.torvidex.support.exception.FrameworkException;
import cn.torvidex.support.log.LogUtils;
import cn.torvidex.support.web.context.WebContext;
import cn.torvidex.support.web.controller.ISimpleController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.LocaleResolver;
import org.springframework.web.util.UrlPathHelper;

/**
 * 简单的前台控制器，
 * 自定义的领域特性：
 * <br><ul>
 *	<li>在请求调用之前，自动支持springweb的本地化</li>
 *	<li>自定义接口来解决jsp,velocity,pdf,freernaker等其他viewreslover,[表结构controller的粒度]</li>
 *	<li>与自定义SimpleExceptionResolver等配合较好</li>
 *	<li>自定义拦截器，[需要子类实现的接口为:preHandleInternal/postHandleInternal/afterCompletionInternal]</li>
 * </ul>
 * 与spring的DispatcherServlet使用的配置区别：
 * <br><ul>
 * <li>拦截器只需配置到自定义的拦截器中:
 * 
 * &lt;bean id="loginInterceptor" class="cn.torvidex.tournament.component.web.interceptor.LoginInterceptor" parent="interceptor"&gt;
 *       &lt;property name="order" value="2"&gt;&lt;/property&gt;
 * &lt;/bean&gt;
 *
 * &lt;bean id="sessionVerifyLoginInterceptor" class="cn.torvidex.tournament.component.web.interceptor.SessionVerifyLoginInterceptor" parent="interceptor"&gt;
 *       &lt;property name="order" value="3"&gt;&lt;/property&gt;
 * &lt;/bean&gt;
 *
 * &lt;bean id="interceptor" class="cn.torvidex.support.web.interceptor.InterceptorFactory"&gt;
 *       &lt;property name="filterUrlSources" ref="filterUrlSources"&gt;&lt;/property&gt;
 * &lt;/bean&gt;
 * 
 * &lt;bean id="handlerInterceptors" class="cn.torvidex.support.web.context.DefaultWebContext"&gt;&lt;/bean&gt;
 * 
 *</li>
 * <li>SimpleWeb只支持view的模式:
 * 
 * &lt;bean id="localeResolver" class="org.springframework.web.servlet.i18n.CookieLocaleResolver"&gt;
 * &lt;/bean&gt;
 * 
 *  &lt;bean id="simpleExceptionResolver" class="cn.torvidex.support.web.servlet.SimpleMappingExceptionResolver"&gt;
 *		&lt;property name="exceptionMappings"&gt;
 *			&lt;props&gt;
 *				&lt;!-- The property name - value is the exception - property value is the view - Exception=view --&gt;
 *				&lt;prop key="cn.torvidex.support.exception.UIException"&gt;&#47;exception.jsp&lt;&#47;prop&gt;
 *			&lt;&#47;props&gt;
 *		&lt;&#47;property&gt;
 *		&lt;property name="exceptionViewResolver"&gt;
 *			&lt;bean class="cn.torvidex.support.web.resource.InternalResourceResolver"&gt;
 *				&lt;property name="prefix" value="&#47;jsp&#47;"/&gt;
 *				&lt;property name="suffix" value=".jsp"&#47;&gt;
 *			&lt;&#47;bean&gt;
 *		&lt;&#47;property&gt;
 *	&lt;&#47;bean&gt;
 * </li>		
 * </ul>
 *
 *@see cn.torvidex.support.web.resource.InternalResourceResolver
 *@see cn.torvidex.support.web.servlet.SimpleMappingExceptionResolver
 *
 */
public class SimpleDispatcherServlet extends HttpServlet {

	    private static final long serialVersionUID = -1L;

		/* (non-Javadoc)
	     * @see javax.servlet.GenericServlet#init()
	     */
	    public void init() throws ServletException {
	    	super.init();
	    }

	    private UrlPathHelper urlPathHelper = new UrlPathHelper();
	    private static final String MAPPINGEXCEPTIONRESOLVER = "simpleExceptionResolver";
	    
		/**
	     * @param request
	     * @param response
	     * @throws Exception
	     */
	    protected void doService(HttpServletRequest request,HttpServletResponse response) throws Exception{
	        // Set before controller lookup so interceptors and the controller can find the locale
	        // resolver under Spring's standard request attribute.
	        request.setAttribute(DispatcherServlet.LOCALE_RESOLVER_ATTRIBUTE, getLocaleResolver());
	        
	        // Throws before any interceptor runs if no controller bean is named after the path.
	        ISimpleController simpleController = getController(request);
	        
	        // Interceptors run in list order in every phase. Unlike Spring's DispatcherServlet,
	        // afterCompletion is not reversed.
	        List list  = getInterceptors();
	        // Holds only interceptors whose preHandle returned true, so afterCompletion never
	        // reaches one that did not pass.
	        List successList = new ArrayList();
	        try{
		        HandlerInterceptor handlerInterceptor = null;
		        for(int i=0;i<list.size();i++){
		            handlerInterceptor = (HandlerInterceptor)list.get(i);
		            if(handlerInterceptor.preHandle(request,response,simpleController)){
		                successList.add(handlerInterceptor);
		            }else{
		                // A false from preHandle ends the request here. Earlier interceptors get
		                // afterCompletion with no exception, and the controller is not called. The
		                // interceptor that returned false is not in successList.
		                triggerAfterCompletion(request,response,simpleController,null,successList);
		                return;
		            }
		        }
		        simpleController.handleRequest(request,response);
		        // Every preHandle returned true to get here, so the full list and successList are
		        // the same. ModelAndView is always null.
		        for(int i=0;i<list.size();i++){
		            handlerInterceptor = (HandlerInterceptor)list.get(i);
		            handlerInterceptor.postHandle(request,response,simpleController,null);
		        }
		        triggerAfterCompletion(request,response,simpleController,null,successList);
	        }catch(Exception e){
	            // Interceptors that passed preHandle and have not had afterCompletion yet see the
	            // exception. It is then rethrown so doPost can log and route it.
	            triggerAfterCompletion(request,response,simpleController,e,successList);
	            throw e;
	        }
	        
	    }

	    protected void doGet(HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException {
	        // GET and POST take the same path.
	        doPost(request,response);
	    }
	    
	    /* (non-Javadoc)
	     * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	     */
	    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	        try{
	            doService(request,response);
	        }catch(Exception e){
	            if(e instanceof FrameworkException){
	                // FrameworkException messages are resolved for the request locale before
	                // logging.
	                LogUtils.error(getClass(),((FrameworkException)e).getMessage(request.getLocale()),e);
	            }else{
	                LogUtils.error(getClass(),e.getMessage(),e);
	            }
	            // The resolver is fetched on each failure from the bean named
	            // "simpleExceptionResolver". It forwards to an error view or throws.
	            IMappingExceptionResolver mappingExceptionResolver = (IMappingExceptionResolver)WebContext.getBean(MAPPINGEXCEPTIONRESOLVER);
	            mappingExceptionResolver.resolveException(request,response,e);
	        }
	    }

	    /**
	     * @param request
	     * @param response
	     * @param handler
	     * @param ex
	     * @param interceptors
	     * @throws Exception
	     */
	    private void triggerAfterCompletion(HttpServletRequest request,HttpServletResponse response,Object handler,Exception ex,List interceptors)throws Exception{
	        HandlerInterceptor handlerInterceptor = null;
	        // Each interceptor leaves the list before its call, so none is called twice when a later
	        // one throws and the caller's catch triggers the rest.
	        while(interceptors.size()>0){
	            handlerInterceptor = (HandlerInterceptor)interceptors.remove(0);
	            handlerInterceptor.afterCompletion(request,response,handler,ex);
	        }
	    }
	    
	    /**
	     * @return spring webApplicationContext中，handlerInterceptors对应的拦截器Bean列表
	     */
	    private List getInterceptors(){
	        // The bean "handlerInterceptors" must be a List of HandlerInterceptor; its order is
	        // the call order.
	        return (List)WebContext.getBean("handlerInterceptors");
	    }
	    
	    /**
	     * @return spring'sLocaleResolver from webApplicationContext 
	     */
	    private LocaleResolver getLocaleResolver(){
	        return (LocaleResolver)WebContext.getBean("localeResolver");
	    }
	    
	    /**
	     * @param request
	     * @return ISimpleController
	     * @throws Exception
	     */
	    private ISimpleController getController(HttpServletRequest request)throws Exception{
	        String lookupPath = urlPathHelper.getLookupPathForRequest(request);
	        LogUtils.info(getClass(),"lookupPath : "+lookupPath);
	        // Controllers are keyed by bean name, and the name must equal the lookup path exactly.
	        // For example, a bean named "/login.do" serves the path "/login.do".
	        Map map = WebContext.getBeansOfType(ISimpleController.class,true,false);
	        Iterator iter = map.keySet().iterator();
	        while(iter.hasNext()){
	            String beanName = (String)iter.next();
	            if(lookupPath.equals(beanName)){
	                return (ISimpleController)map.get(beanName);
	            }
	        }
	        // A missing controller goes through doPost's error handling like any other exception.
	        throw new IllegalAccessException(" not found the page of "+lookupPath);
	    }
}
