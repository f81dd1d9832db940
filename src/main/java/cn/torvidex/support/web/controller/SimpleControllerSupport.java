/*
 * Common base for controllers. isUseInterceptor lets a controller skip the interceptors it lists,
 * render turns a returned ModelAndView into a forward or a redirect, and the success-view helpers
 * build redirects back into the application. A one-shot tip travels through the session: setPopTip
 * stores it, and the next render that forwards moves it into the request and removes it from the
 * session. Per-controller settings come from the properties map.
 */
package cn.torvidex.support.web.controller;

import cn.torvidex.support.web.context.WebContext;
import cn.torvidex.support.web.interceptor.HandlerInterceptorSupport;
import cn.torvidex.support.web.resource.IResourceResolver;
import cn.torvidex.support.web.utils.RequestUtils;
import cn.torvidex.support.web.utils.WebUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.support.RequestContextUtils;
import org.springframework.web.servlet.view.UrlBasedViewResolver;

/**
 * 控制器基类，由SimpleDispatcherServlet按bean名（请求路径）调用
 * <br>
 * 控制器返回的ModelAndView：model放入request属性，视图名经bean "viewResolver"（IResourceResolver）
 * 得到页面后forward；getSuccessView(request[,query])得到的视图则让浏览器重定向到该url
 * <br>
 * &lt;bean name="/user.do" class="..."&gt;
 *       &lt;property name="successView" value="user/list"/&gt;
 *       &lt;property name="properties"&gt;&lt;map&gt;&lt;entry key="masterType" value="A1"/&gt;&lt;/map&gt;&lt;/property&gt;
 *       &lt;property name="unUseInterceptors"&gt;&lt;list&gt;&lt;ref bean="invalidUserInterceptor"/&gt;&lt;/list&gt;&lt;/property&gt;
 * &lt;/bean&gt;
 */
public abstract class SimpleControllerSupport implements ISimpleController, ControllerAdapter, InitializingBean {

    private static final String VIEWRESOLVER = "viewResolver";

    /**
     * 操作提示在session中的属性名，显示页面时移到request中
     */
    public static final String POP_TIP = "popTip";

    private String successView;

    private Map properties = new HashMap();

    /**
     * 本控制器不使用的拦截器
     */
    private List unUseInterceptors;

    /**
     * Membership is decided by the list's contains, and so by equals; when no list is set, every
     * interceptor applies.
     */
    public boolean isUseInterceptor(HandlerInterceptorSupport interceptor) throws Exception {
        return unUseInterceptors == null || !unUseInterceptors.contains(interceptor);
    }

    public void afterPropertiesSet() throws Exception {
    }

    /**
     * 显示控制器返回的视图，null表示控制器已自行输出
     */
    protected void render(HttpServletRequest request, HttpServletResponse response, ModelAndView mv) throws Exception {
        if (mv == null)
            return;
        // Model entries become request attributes before the redirect check, so on a redirect they
        // are set but do not reach the next request.
        Iterator iter = mv.getModel().entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            request.setAttribute((String) entry.getKey(), entry.getValue());
        }
        String viewName = mv.getViewName();
        // The prefix is Spring's "redirect:", and the rest of the name is sent to the browser as
        // the target url.
        if (viewName.startsWith(UrlBasedViewResolver.REDIRECT_URL_PREFIX)) {
            response.sendRedirect(viewName.substring(UrlBasedViewResolver.REDIRECT_URL_PREFIX.length()));
            return;
        }
        // The tip is moved only when forwarding, so a tip set before a redirect survives it and
        // appears on the page after it.
        Object popTip = WebUtils.getSessionAttribute(request, POP_TIP);
        if (popTip != null) {
            request.setAttribute(POP_TIP, popTip);
            WebUtils.removeSessionAttribute(request, POP_TIP);
        }
        // The resolver bean is looked up on every call; it maps the view name to the page path
        // that is forwarded to.
        String page = ((IResourceResolver) WebContext.getBean(VIEWRESOLVER)).resolveResourceName(viewName);
        request.getRequestDispatcher(page).forward(request, response);
    }

    protected String getSuccessView() {
        return successView;
    }

    /**
     * @return 重定向到successView（应用内的url，如 /user.do?action=list）
     */
    protected String getSuccessView(HttpServletRequest request) {
        // With context path /app and successView /user.do?action=list, this gives
        // redirect:/app/user.do?action=list. Subclasses that override getSuccessView(), as the
        // action controller does, change the path.
        return UrlBasedViewResolver.REDIRECT_URL_PREFIX + request.getContextPath() + getSuccessView();
    }

    /**
     * @param query 附加的参数，如 "a=1&amp;b=2"
     */
    protected String getSuccessView(HttpServletRequest request, String query) {
        String view = getSuccessView(request);
        // Joins with & when the view already has a query. Query a=1 on the view above gives
        // ...?action=list&a=1, and on /user.do it gives /user.do?a=1.
        return new StringBuffer().append(view).append(view.indexOf('?') == -1 ? '?' : '&').append(query).toString();
    }

    /**
     * 操作提示，在下一个显示的页面中为request属性popTip
     */
    protected void setPopTip(HttpServletRequest request, String tip) {
        WebUtils.setSessionAttribute(request, POP_TIP, tip);
    }

    protected Object getProperty(String name) {
        return properties.get(name);
    }

    protected String getStringParameter(HttpServletRequest request, String name, String defaultValue) {
        // Spring returns defaultValue when the parameter is absent.
        return RequestUtils.getStringParameter(request, name, defaultValue);
    }

    protected Locale getLocale(HttpServletRequest request) {
        return RequestContextUtils.getLocale(request);
    }

    public void setSuccessView(String successView) {
        this.successView = successView;
    }

    public void setProperties(Map properties) {
        this.properties = properties;
    }

    public void setUnUseInterceptors(List unUseInterceptors) {
        this.unUseInterceptors = unUseInterceptors;
    }
}
