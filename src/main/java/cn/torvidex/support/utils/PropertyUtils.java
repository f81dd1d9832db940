/*
 * Exposes the Commons BeanUtils PropertyUtils static methods under this package, unchanged.
 */
package cn.torvidex.support.utils;

public class PropertyUtils extends org.apache.commons.beanutils.PropertyUtils {

}
