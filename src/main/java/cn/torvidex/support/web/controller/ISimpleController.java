/*
 * A controller's single entry point: it handles one request, produces its response and throws any
 * failure to the caller.
 */
package cn.torvidex.support.web.controller;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 由SimpleDispatcherServlet按请求路径（bean名）调用的控制器
 */
public interface ISimpleController {

    void handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception;
}
