/*
 * Contract for turning a short resource name into a full one, with implementations initialized as
 * Spring beans.
 */
package cn.torvidex.support.web.resource;

import org.springframework.beans.factory.InitializingBean;

/**
 * 用来定义前台视图管理的接口，
 * 为了实现调用解耦的目的
 * @see cn.torvidex.support.web.servlet.IMappingExceptionResolver
 */
public interface IResourceResolver extends InitializingBean{
	
	public String resolveResourceName(String s) throws Exception;

}
