package cn.torvidex.support.cache;

import java.io.Serializable;

/**
 * 可缓存对象
 */
public interface ICacheable extends Serializable {
}
