/*
 * Spring calls afterPropertiesSet after injecting properties. It is final and forwards to
 * afterPropertiesSetInternal, an empty method that subclasses override to check their
 * configuration.
 */
package cn.torvidex.support.service;

import org.springframework.beans.factory.InitializingBean;

/**
 * 服务支持类，子类在afterPropertiesSetInternal中检查配置
 */
public class ServiceSupport implements InitializingBean {

    public final void afterPropertiesSet() throws Exception {
        afterPropertiesSetInternal();
    }

    public void afterPropertiesSetInternal() throws Exception {

    }
}
