/*
 * Holds one configured map from URL or URL pattern to permission expression;
 * AuthenticationInterceptor merges every such bean's map at startup.
 */
package cn.torvidex.security.web.interceptor;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;

/**
 * <h4>Summary Description</h4><br>
 * url与权限验证表达式包装类
 */
public class UrlAuthExpressionSource implements InitializingBean
{
    private Map urlAuthExpressions;

    public Map getUrlAuthExpressions()
    {
        return urlAuthExpressions;
    }

    public void setUrlAuthExpressions(Map urlAuthExpressions)
    {
       this.urlAuthExpressions = urlAuthExpressions;
    }

    public void afterPropertiesSet() throws Exception
    {
        // An unset map becomes empty, so a bean configured without the property contributes no
        // entries rather than a null map.
        if(null == urlAuthExpressions)
        {
            urlAuthExpressions = new HashMap();
        }
    }
}
