package cn.torvidex.support.web.controller;

import cn.torvidex.support.web.interceptor.HandlerInterceptorSupport;

/**
 * 控制器可拒绝某个拦截器
 */
public interface ControllerAdapter {

    /**
     * @return false when the controller opts out of the interceptor
     */
    boolean isUseInterceptor(HandlerInterceptorSupport interceptor) throws Exception;
}
