package cn.torvidex.support.web.servlet;

import cn.torvidex.support.web.resource.IResourceResolver;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.BeanInitializationException;

/**
 *对前面提供的异常进行一个统一的路由，即对应不同的异常，指向不同的页面
 *不用对底层HttpServletRequest默认的异常处理进行设置，
 *可以如下配置文件：
 *&lt;bean id="simpleExceptionResolver" class="cn.torvidex.support.web.servlet.SimpleMappingExceptionResolver"&gt;
 *	&lt;property name="exceptionMappings"&gt;
 *		&lt;props&gt;
 *			&lt;!-- The property name - value is the exception - property value is the view - Exception=view --&gt;
 *			&lt;prop key="cn.torvidex.support.exception.UIException"&gt;&#47;exception.jsp&lt;&#47;prop&gt;
 *		&lt;&#47;props&gt;
 *	&lt;&#47;property&gt;
 *	&lt;property name="exceptionViewResolver"&gt;
 *		&lt;bean class="cn.torvidex.support.web.resource.InternalResourceResolver"&gt;
 *			&lt;property name="prefix" value="&#47;jsp&#47;"/&gt;
 *			&lt;property name="suffix" value=".jsp"&#47;&gt;
 *		&lt;&#47;bean&gt;
 *	&lt;&#47;property&gt;
 *&lt;&#47;bean&gt;
 *
 */
public class SimpleMappingExceptionResolver implements IMappingExceptionResolver{

	protected final Log logger = LogFactory.getLog(getClass());
	
	public static final String DEFAULT_EXCEPTION_ATTRIBUTE = "exception";
	
	private String exceptionAttribute = DEFAULT_EXCEPTION_ATTRIBUTE;
	private IResourceResolver exceptionViewResolver = null;
	private Properties exceptionMappings;
	
	/* (non-Javadoc)
	 * @see cn.torvidex.support.web.servlet.IMappingExceptionResolver#resolveException(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, java.lang.Exception)
	 */
	public void resolveException(HttpServletRequest request,HttpServletResponse response, Exception ex)
		throws ServletException, IOException {
		
		String viewName = null;
		if(exceptionMappings != null){
			// Picks the mapping closest to the exception's own class. On equal depth the first key
			// enumerated wins, and the enumeration order of Properties is unspecified.
			int deepest = Integer.MAX_VALUE;
			for (Enumeration names = exceptionMappings.propertyNames(); names.hasMoreElements();) {
				String exceptionMapping = (String) names.nextElement();
				int depth = getDepth(exceptionMapping, ex);

				// Strict less-than keeps the earlier match on ties. Depth -1 means no match.
				if (depth >= 0 && depth < deepest) {
					deepest = depth;
					viewName = this.exceptionMappings.getProperty(exceptionMapping);
				}
			}
		}
		
		
		// No matching key, or no mappings at all, is treated as a configuration error rather than
		// falling back silently.
		if (exceptionMappings != null && viewName != null) {
			// Set before the forward so the error page can read the exception under
			// exceptionAttribute, which is "exception" by default.
			request.setAttribute(this.exceptionAttribute, ex);
			String view = viewName;
			try {
				// exceptionViewResolver is non-null once afterPropertiesSet has passed. Resolver
				// failures are wrapped as ServletException.
				view = exceptionViewResolver.resolveResourceName(viewName);
			} catch (Exception e) {
				throw new ServletException(e.getMessage(),e);
			}
			// forward throws IllegalStateException if the response is already committed.
			request.getRequestDispatcher(view).forward(request, response);
		}else{
			throw new IllegalArgumentException("check your simpleExceptionResolver's configuration!");
		}
	}

	/**
	 * Return the depth to the superclass matching.
	 * <p>0 means the exception's own class matches. Returns -1 if there's no match.
	 * Otherwise, returns depth. Lowest depth wins.
	 */
	public int getDepth(String exceptionMapping, Exception ex) {
		return getDepth(exceptionMapping, ex.getClass(), 0);
	}

	private int getDepth(String exceptionMapping, Class exceptionClass, int depth) {
		// Substring match on the fully qualified name. Key "ServletException" matches
		// javax.servlet.ServletException at depth 0 and a direct subclass of it at depth 1.
		if (exceptionClass.getName().indexOf(exceptionMapping) != -1) {
			return depth;
		}
		// Checked after the name test, so a key matching "Throwable" still counts. Stopping here
		// keeps the walk from reaching a null superclass.
		if (exceptionClass.equals(Throwable.class)) {
			return -1;
		}
		return getDepth(exceptionMapping, exceptionClass.getSuperclass(), depth + 1);
	}

	/**
	 * Set the mapping between exception class names and error view names.
	 * The exception class name can be a substring, with no wildcard support at present.
	 * A value of "ServletException" would match <code>javax.servlet.ServletException</code>
	 * and subclasses, for example.
	 * <p><b>NB:</b> Consider carefully how specific the pattern is, and whether
	 * to include package information (which isn't mandatory). For example,
	 * "Exception" will match nearly anything, and will probably hide other rules.
	 * "java.lang.Exception" would be correct if "Exception" was meant to define
	 * a rule for all checked exceptions. With more unusual exception names such
	 * as "BaseBusinessException" there's no need to use a FQN.
	 * @param mappings exception patterns (can also be fully qualified class names) as keys,
	 * and error view names as values
	 */
	public void setExceptionMappings(Properties mappings) {
		exceptionMappings = mappings;
	}

	/**
	 * Set the name of the request attribute as which the exception should
	 * be exposed. Default is "exception".
	 * @see #DEFAULT_EXCEPTION_ATTRIBUTE
	 */
	public void setExceptionAttribute(String exceptionAttribute) {
		this.exceptionAttribute = exceptionAttribute;
	}

	public void setExceptionViewResolver(IResourceResolver exceptionViewResolver) {
		this.exceptionViewResolver = exceptionViewResolver;
	}
	
	/* (non-Javadoc)
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
	public void afterPropertiesSet() throws Exception {
		// Checked at startup so resolveException can use the resolver without a null check.
		// exceptionMappings is not required here, but resolveException throws when it is missing.
		if(exceptionViewResolver == null){
			throw new BeanInitializationException("the property exceptionViewResolver must be set !");
		}
	}
}
