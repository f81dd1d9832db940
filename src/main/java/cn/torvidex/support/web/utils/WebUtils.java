package cn.torvidex.support.web.utils;

import javax.servlet.http.HttpServletRequest;

/**
 * session等的工具类，继承自spring的WebUtils
 */
public class WebUtils extends org.springframework.web.util.WebUtils {

    public static void removeSessionAttribute(HttpServletRequest request, String name) {
        // spring's setSessionAttribute removes the attribute when the value is null
        setSessionAttribute(request, name, null);
    }
}
