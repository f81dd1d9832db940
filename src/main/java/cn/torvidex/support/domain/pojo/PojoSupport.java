/*
 * Entity base class that implements ICacheable and adds only a fixed serial version.
 */
package cn.torvidex.support.domain.pojo;

import cn.torvidex.support.cache.ICacheable;

/**
 * 实体支持类
 * 
 */
public class PojoSupport implements ICacheable {
    private static final long serialVersionUID = -1L;
}
