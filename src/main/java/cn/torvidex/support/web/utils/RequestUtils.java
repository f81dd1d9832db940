/*
 * Request helpers built on Spring's ServletRequestUtils: a copy of the parameters keeping one
 * value each, and setting an attribute.
 */
package cn.torvidex.support.web.utils;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.bind.ServletRequestUtils;

/**
 * 请求参数与属性的工具类，参数的读取继承自spring的ServletRequestUtils
 */
public class RequestUtils extends ServletRequestUtils {

    /**
     * @return 参数名 - 参数的第一个值
     */
    public static Map getParamaterMap(HttpServletRequest request) {
        Map map = new HashMap();
        Enumeration names = request.getParameterNames();
        while (names.hasMoreElements()) {
            String name = (String) names.nextElement();
            // getParameter gives only the first value of a repeated parameter; a request without
            // parameters gives an empty map.
            map.put(name, request.getParameter(name));
        }
        return map;
    }

    public static void setAttribute(HttpServletRequest request, String name, Object value) {
        request.setAttribute(name, value);
    }
}
