package cn.torvidex.support.web.resource;

/**
 * 默认用来处理前台视图管理的资源处理器，
 * 可以如下配置文件：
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
 * 
 *
 */
public class InternalResourceResolver implements IResourceResolver{

	private String prefix = null;
	private String suffix = null;
	

	/* (non-Javadoc)
	 * @see cn.torvidex.support.web.resource.IResourceResolver#resolveResourceName(java.lang.String)
	 */
	public String resolveResourceName(String s) throws Exception {
		// Plain concatenation with no separator handling: prefix "/jsp/", name "error" and suffix
		// ".jsp" give "/jsp/error.jsp". A null name is appended as the text "null".
		return new StringBuffer().append(prefix).append(s).append(suffix)
				.toString();
	}

	public String getPrefix() {
		return prefix;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setPrefix(String string) {
		prefix = string;
	}

	public void setSuffix(String string) {
		suffix = string;
	}

	/* (non-Javadoc)
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
	public void afterPropertiesSet() throws Exception {
		// Checked at startup because a null prefix or suffix would otherwise be appended as the
		// text "null". Empty strings are allowed.
		if(prefix ==null || suffix==null){
			throw new IllegalArgumentException("prefix and sufix can't empty!");
		}
	}

}
