/*
 * Fetches shared services from the application context held by Context under the bean names
 * parameterService and sequenceService, and casts each one to its interface at call time.
 */
package cn.torvidex.support.service;

import cn.torvidex.support.context.Context;
import cn.torvidex.support.service.parameter.IParameterService;
import cn.torvidex.support.service.sequence.ISequenceService;

/**
 * 从上下文中取得公共服务
 */
public class ServiceUtils {

    public static IParameterService getParameterService() {
        return (IParameterService) Context.getApplicationContext().getBean("parameterService");
    }

    public static ISequenceService getSequenceService() {
        return (ISequenceService) Context.getApplicationContext().getBean("sequenceService");
    }
}
