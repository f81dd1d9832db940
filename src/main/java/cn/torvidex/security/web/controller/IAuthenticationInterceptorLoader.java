package cn.torvidex.security.web.controller;

import javax.servlet.http.HttpServletRequest;

/**
 * A controller of this type is called by AuthenticationInterceptor before the permission check of
 * each request it handles.
 */
public interface IAuthenticationInterceptorLoader {

    void onPreHandle(HttpServletRequest request) throws Exception;
}
