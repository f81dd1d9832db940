/*
 * Fetches the security service from the application context held by Context, as the bean named
 * securityService, on each call.
 */
package cn.torvidex.security.utils;

import cn.torvidex.security.service.ISecurityService;
import cn.torvidex.support.context.Context;

/**
 * 从上下文中取得安全服务（bean "securityService"）
 */
public class SecurityUtils {

    public static ISecurityService getSecurityService() {
        return (ISecurityService) Context.getApplicationContext().getBean("securityService");
    }
}
