/*
 * Dispatches each request to a public method of the subclass, chosen by the action request
 * parameter. At startup, afterPropertiesSet maps by name the methods that return ModelAndView and
 * take exactly a request and a response. handleRequest looks the action up, records it in a
 * thread-local, invokes the method and renders the result through the base class. While the method
 * runs, getSuccessView takes that action's view from successViews and falls back to the base
 * successView.
 */
package cn.torvidex.support.web.controller;

import cn.torvidex.support.web.utils.RequestUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.support.PagedListHolder;
import org.springframework.web.servlet.ModelAndView;

/**
 * 按请求参数action调用子类的同名方法，如 /user.do?action=list 调用
 * public ModelAndView list(HttpServletRequest request, HttpServletResponse response)
 * <br>
 * 各action的成功视图由successViews配置，未配置的用successView：
 * <br>
 * &lt;property name="successViews"&gt;&lt;props&gt;
 *       &lt;prop key="list"&gt;user/list&lt;/prop&gt;
 *       &lt;prop key="delete"&gt;/user.do?action=list&lt;/prop&gt;
 * &lt;/props&gt;&lt;/property&gt;
 */
public abstract class ActionControllerSupport extends SimpleControllerSupport {

    public static final String ACTION = "action";

    /**
     * 分页列表在model中的名字，页码（从0开始）的请求参数为page
     */
    public static final String PAGED_LIST_HOLDER = "pagedListHolder";

    private static final Class[] ACTION_PARAMETER_TYPES = new Class[] { HttpServletRequest.class, HttpServletResponse.class };

    /**
     * action名 - Method
     */
    private Map actionMethods;

    private Properties successViews;

    /**
     * 当前请求的action，供getSuccessView()使用
     */
    private ThreadLocal currentAction = new ThreadLocal();

    public void handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
        String action = RequestUtils.getStringParameter(request, ACTION);
        // A missing action parameter gives a null name, which matches no method, so it fails the
        // same way as an unknown name.
        Method method = (Method) actionMethods.get(action);
        if (method == null) {
            throw new NoSuchMethodException(getClass().getName() + " has no action " + action);
        }
        // Set before invoking, so that getSuccessView called from inside the action method sees
        // this action. Cleared in finally, so a pooled thread carries no stale action into its
        // next request.
        currentAction.set(action);
        try {
            render(request, response, (ModelAndView) method.invoke(this, new Object[] { request, response }));
        } catch (InvocationTargetException e) {
            if (e.getTargetException() instanceof Exception) {
                throw (Exception) e.getTargetException();
            }
            throw (Error) e.getTargetException();
        } finally {
            currentAction.set(null);
        }
    }

    public void afterPropertiesSet() throws Exception {
        initActionController();
    }

    /**
     * 启动时调用一次，找出子类的全部action方法
     */
    public void initActionController() throws Exception {
        // getMethods lists only public methods, inherited ones included, so action methods must be
        // public; a same-named method with other parameters is ignored.
        actionMethods = new HashMap();
        Method[] methods = getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (ModelAndView.class.equals(methods[i].getReturnType())
                    && Arrays.equals(ACTION_PARAMETER_TYPES, methods[i].getParameterTypes())) {
                actionMethods.put(methods[i].getName(), methods[i]);
            }
        }
    }

    protected String getSuccessView() {
        String view = successViews == null ? null : successViews.getProperty((String) currentAction.get());
        return view == null ? super.getSuccessView() : view;
    }

    /**
     * 把list分页后放入model
     */
    protected void pagedListHolderToModel(HttpServletRequest request, Map model, List list) {
        // PagedListHolder's default page size of 10 applies, so with 25 items and page=2 the
        // holder shows items 20 to 24. An absent or non-numeric page parameter gives page 0.
        PagedListHolder holder = new PagedListHolder(list);
        holder.setPage(RequestUtils.getIntParameter(request, "page", 0));
        model.put(PAGED_LIST_HOLDER, holder);
    }

    public void setSuccessViews(Properties successViews) {
        this.successViews = successViews;
    }
}
