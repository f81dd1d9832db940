package cn.torvidex.support.utils;

import java.util.Map;

/**
 * Exposes the commons-beanutils BeanUtils statics under this package.
 */
public class BeanUtils extends org.apache.commons.beanutils.BeanUtils {

    /**
     * Copies every readable property of the bean, values unconverted, into the map.
     */
    public static void putProperties(Object bean, Map map) {
        try {
            map.putAll(PropertyUtils.describe(bean));
        } catch (Exception e) {
            throw new IllegalArgumentException(e.getMessage());
        }
        map.remove("class");
    }
}
