/*
 * Contract for turning an exception raised while serving a request into a response, such as
 * forwarding to an error view; implementations are initialized as Spring beans.
 */
package cn.torvidex.support.web.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.InitializingBean;

/**
 * 底层servlet对异常的统一处理接口，
 * 为了实现调用解耦的目的
 */
public interface IMappingExceptionResolver  extends InitializingBean{
	
	public void resolveException(HttpServletRequest request,
			HttpServletResponse response, Exception exception)throws ServletException, IOException;

}
