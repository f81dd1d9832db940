/*
 * Guards web requests by permission. At startup it merges the URL-to-expression maps from every
 * UrlAuthExpressionSource bean into one table. On each request, preHandleInternal first lets an
 * IAuthenticationInterceptorLoader handler prepare the request, then lets super users through,
 * then resolves the lookup path to one expression or a list of them: exact key first, then keys
 * used as regexes. Each expression is split into permission codes, an operator and an optional
 * request parameter name whose value becomes the resource id, and the session user is checked
 * through the security service. A denied request ends with AuthenticationException rather than a
 * false return.
 */
package cn.torvidex.security.web.interceptor;

import cn.torvidex.security.domain.vo.SessionUser;
import cn.torvidex.security.exception.AuthenticationException;
import cn.torvidex.security.utils.SecurityUtils;
import cn.torvidex.security.web.controller.IAuthenticationInterceptorLoader;
import cn.torvidex.security.web.utils.SecurityWebUtils;
import cn.torvidex.support.exception.FrameworkException;
import cn.torvidex.support.log.LogUtils;
import cn.torvidex.support.utils.StringUtils;
import cn.torvidex.support.web.interceptor.HandlerInterceptorSupport;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.util.UrlPathHelper;

/**
 * <h4>Summary Description</h4><br>
 * web请求资源权限认证拦截器
 */
public class AuthenticationInterceptor extends HandlerInterceptorSupport
{
    
    /**
     * Filled only by afterPropertiesSetInternal, so it must run before any request is checked.
     * Keys are exact paths or regex patterns; values are a String expression or a List of them.
     */
    private Map urlAuthExpressions;//认证表达式
    /**
     * 权限控制表达式，如下：
     * permission$[operator]$[XXX]
     * permission：要验证的权限
     * operator：条件连接符号 or/and，默认为or
     * XXX：用于获取资源实例标识符号，比如对于用户，请求参数中必须含有用户编号：id  ：permission$[and]$[id]
     */
    private static final String AUTH_EXPRESSION = "permission$[operator]$[XXX]";//权限控制表达式
    private static final String PROP_AUTHENTICATION = "authentication";
    private static final String DEFAULT_OPERATOR = "OR";

    /**
     * {@inheritDoc}
     */
    public boolean preHandleInternal(HttpServletRequest request, HttpServletResponse response, Object handler)
            throws Exception
    {
        //请求url至cotroller后预处理
        if(handler instanceof IAuthenticationInterceptorLoader)
        {
            ((IAuthenticationInterceptorLoader)handler).onPreHandle(request);
        }
        //超级用户默认拥有所有权限
        if(isSuper(request))
        {
            // Super users skip the URL lookup entirely, so they are let through on mapped and
            // unmapped paths alike.
            return true;
        }
        
        boolean has = true;
        //获取请求路径
        String authUrl = new UrlPathHelper().getLookupPathForRequest(request);
        
        //当前请求路径对应的认证表达式可为1到n个
        Object authObject = getAuthExpression(authUrl);//获取此权限控制表达式
        // A path with neither an exact nor a pattern match is allowed, with only a warning logged.
        if(authObject == null)
        {
            LogUtils.warn(this.getClass()," the authexpression of "+authUrl+" is null, thus this will return true !");
            return true;
        }
        if(authObject instanceof List){// 如果有多个
            List authList = (List)authObject;
            // An empty list grants access. For a non-empty list, has starts false and turns true
            // once any one expression passes; for example, ["a$$", "b$$"] passes if either check
            // on a or on b succeeds. Elements are cast to String, so an element of another type
            // raises ClassCastException.
            has = authList.isEmpty();//空列表不做限制
            for(int i =0;i<authList.size();i++){
                String authExp = (String)authList.get(i);
                if(authetication(authExp, request)){  // 这里只要有一个成功则权限认证则OK.同时退出权限认证
                    has = true;
                    break;
                }
            }
        }else if(authObject instanceof String){// 如果是单个
            has = authetication((String)authObject,request);
        }else{// 如果格式非法则抛出错误
            // A map value of any other type is rejected at request time, not when the table is
            // built at startup.
            throw new IllegalArgumentException("authentication only support type of java.util.List and String !");
        }
        if(!has)
        {
            // Denial is signalled only by this exception, so whenever the method returns, it
            // returns true.
            throw new AuthenticationException();
        }
        return has;
    }

    /**
     * {@inheritDoc}
     */
    public void postHandleInternal(HttpServletRequest request, HttpServletResponse response, Object handler,
            ModelAndView modelAndView) throws Exception
    {
    }

    /**
     * {@inheritDoc}
     */
    public void afterCompletionInternal(HttpServletRequest request, HttpServletResponse response, Object handler,
            Exception ex) throws Exception
    {
    }
    
    /**
     * <br>
     * 解析注解属性值
     * @param authProp 注解属性值
     * @return 返回数组{List<String>权限(必选)，String逻辑连接符号(可选默认OR)，String资源实例标识符号(可选)}
     */
    private Object[] parseAuthenticationProp(String authProp)
    {
        LogUtils.info(this.getClass(),new StringBuffer().append(AUTH_EXPRESSION).append(" is : ").append(authProp).toString());
        
        //permission$[operator]$[XXX]
        int first = authProp.indexOf("$");
        // first and last locate the two separators; with fewer than two '$' characters they are
        // equal or -1. Example: "userEdit,userView$and$id" gives first 17 and last 21, so
        // permission is "userEdit,userView", operator "and" and the parameter name "id".
        int last = authProp.lastIndexOf("$");
        if(first == -1 || first == last)
        {
            throw new IllegalArgumentException(PROP_AUTHENTICATION+" format must be like "+AUTH_EXPRESSION+" !");
        }
        String permission = authProp.substring(0,first);
        String operator = authProp.substring(first+1,last);
        // A trailing '$' means no resource parameter. For example, "userView$$" yields operator ""
        // (later OR) and null here, which selects the plain permission check.
        String resourceParamName = last+1 == authProp.length() ? null : authProp.substring(last+1);
        
        // Comma-separated codes become the permission list; an empty permission part throws before
        // the operator is examined.
        List perm_codes = getPermissions(permission);  // 解析出权限列表.支持一次性解析多个权限
        
        // The operator is passed on unchanged unless it is empty; its case is not normalised here.
        operator = StringUtils.isEmpty(operator) ? DEFAULT_OPERATOR : operator;//默认OR
 
        return new Object[]{perm_codes,operator,resourceParamName};
    }
    
    /**
     * <br>
     * 获得权限数组
     */
    private List getPermissions(String permission)
    {
        if(StringUtils.isEmpty(permission))
        {
            LogUtils.fatal(this.getClass(),"permission is empty !");
            throw new NullPointerException("permission is empty !");
        }
        final List permissions = Arrays.asList(StringUtils.split(permission,","));//分隔符
        return permissions;
    }
    
    /**
     * <br>
     * 验证用户是否拥有资源的permissions权限
     */
    private boolean authetication(final String authExp,HttpServletRequest request) throws Exception
    {
        boolean has = false;
        // Index 0 holds the permission list, 1 the operator and 2 the parameter name or null; this
        // order is fixed by parseAuthenticationProp.
        final Object object [] = parseAuthenticationProp(authExp);//解析注解
        
        if(object[2] != null)//认证资源类权限
        {
            // The name from the expression is looked up as a request parameter, and its value is
            // used as the resource id. A missing or empty value throws IllegalArgumentException
            // instead of denying access.
            String resourcePK = getResourcePK(request,(String)object[2]);//获取资源标识
            has = authRight(request,(List)object[0],(String)object[1],resourcePK);
        }
        else//认证普通权限
        {
            has = authRight(request,(List)object[0],(String)object[1]);
        }
        return has;
    }
    
    /**
     * <br>
     * 认证普通权限（非资源类）
     * @param request
     * @param permissions
     * @param operator
     * @return 拥有permissions[]权限的一个或所有则返回true
     * @throws FrameworkException
     */
    private boolean authRight(HttpServletRequest request,List permissions,String operator)
            throws FrameworkException
    {
        //从Session中获取系统用户
        return SecurityUtils.getSecurityService().hasPermission(getUserPK(request),
                permissions,
                operator);
    }
    
    /**
     * <br>
     * 认证资源类权限
     * @param request
     * @param permissions
     * @param resourcePK 操作资源id
     * @param operator
     * @return 拥有permissions[]权限的一个或所有则返回true
     * @throws FrameworkException 
     */
    private boolean authRight(HttpServletRequest request,List permissions,String operator,String resourcePK)
            throws FrameworkException
    {
        // Like the plain check, but also passes the resource id; how the codes and the operator
        // are combined is decided by the security service.
        return SecurityUtils.getSecurityService()
                .hasPermission(getUserPK(request),permissions,operator,resourcePK);
    }
    
    /**
     * <br>
     * 获取系统当前用户标识
     * @param request
     * @return
     */
    private String getUserPK(HttpServletRequest request)
    {
        SessionUser su = SecurityWebUtils.getSessionUser(request);
        return su.getUserPK();
    }
    
    /**
     *<br> 
     * 获取operatePK(name)
     * @param request
     * @return operatePK
     */
    private String getResourcePK(HttpServletRequest request,String name) throws Exception
    {
        final String resourcePK = request.getParameter(name);//URL参数中的某个值
        if(StringUtils.isEmpty(resourcePK))//如果参数中没有此
        {
            throw new IllegalArgumentException(new StringBuffer().append("you must pass the parameter which name is ")
                    .append(name).append(" , because this is a resource right authentication !").toString());
        }
        return resourcePK;
    }
    
    /**
     * <br>
     * 是否超级用户
     * @param request HttpServletRequest
     * @return isSuper
     */
    private boolean isSuper(HttpServletRequest request)
    {
        // This runs before any URL lookup, so the session user is read on every request this
        // interceptor handles.
        SessionUser su = SecurityWebUtils.getSessionUser(request);
        return su.isSuper();//用户类型
    }
    
    /**
     * <br>
     * layer为url，表达式中可能含有通配符，eq: 
     * <pre>
     *    public/.*
     *    /ers/.*
     * </pre>
     * @return expression
     */
    private Object getAuthExpression(String url)
    {
        // Exact keys win. Only if none matches is each key tried as a full-match regex; for
        // example, key "/ers/.*" matches "/ers/list". The first matching key in the table's
        // iteration order is used, and a Properties table has no defined order, so declaration
        // order does not decide between overlapping patterns.
        Object object = urlAuthExpressions.get(url);//精确匹配
        if(null == object)
        {
            Iterator iter = urlAuthExpressions.keySet().iterator();
            String urlPattern = null;
            while (iter.hasNext())
            {
                urlPattern = (String)iter.next();
                if (Pattern.matches(urlPattern, url))//模糊匹配
                {
                    object = urlAuthExpressions.get(urlPattern);
                    break;
                }
            }
        }
        return object;
    }

    /**
     * {@inheritDoc}
     */
    public void afterPropertiesSetInternal() throws Exception
    {
        // Rebuilt from scratch here. Sources are merged in the order the context returns them, and
        // a later source overwrites an earlier one's entry for the same key. Properties is a
        // Hashtable, so a null key or value in any source makes putAll throw.
        urlAuthExpressions = new Properties();
        //获取上下文中有哪些beans是UrlAuthExpressionSource类型的，主要是获取url与权限表达式的配置信息
        Iterator iter = getApplicationContext().getBeansOfType(UrlAuthExpressionSource.class,true,false).values().iterator();
        while(iter.hasNext())
        {
            final UrlAuthExpressionSource authenticationPattern = (UrlAuthExpressionSource)iter.next();
            urlAuthExpressions.putAll(authenticationPattern.getUrlAuthExpressions());//加入到java.util.Map
        }
    }
}
