/*
 * Stops the request before the handler for users that SecurityWebUtils reports as invalid, and
 * does nothing after the handler runs.
 */
package cn.torvidex.security.web.interceptor;

import cn.torvidex.security.web.utils.SecurityWebUtils;
import cn.torvidex.support.web.interceptor.HandlerInterceptorSupport;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * <h4>Summary Description</h4><br>
 * 验证用户的有效性拦截器
 */
public class InvalidUserInterceptor extends HandlerInterceptorSupport {

    /**
     * {@inheritDoc}
     */
    public boolean preHandleInternal(HttpServletRequest request, HttpServletResponse response, Object handler)
            throws Exception {
        // The check's answer is simply negated: a request whose user is judged invalid gets false,
        // and any other gets true. No exception or response body is produced here.
        return !SecurityWebUtils.isInvalidUser(request);
    }

    /**
     * {@inheritDoc}
     */
    public void postHandleInternal(HttpServletRequest request, HttpServletResponse response, Object handler,
            ModelAndView modelAndView) throws Exception {

    }

    /**
     * {@inheritDoc}
     */
    public void afterCompletionInternal(HttpServletRequest request, HttpServletResponse response, Object handler,
            Exception ex) throws Exception {

    }

}
