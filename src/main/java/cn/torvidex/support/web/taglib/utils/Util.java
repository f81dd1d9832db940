/*
 * Helpers for input tags: escaping values for html, and parsing and checking the ${value=text}
 * mapping strings. Splitting is done by Spring's StringUtils, which treats each character of the
 * delimiter string as a separate delimiter.
 */
package cn.torvidex.support.web.taglib.utils;

import javax.servlet.jsp.JspTagException;

import org.springframework.util.StringUtils;

/**
 * 输入标签的工具类
 * <br>
 * 字符串映射的格式为：${value=text}${value=text}，如 ${1=男}${2=女}
 */
public class Util {

    /**
     * 转义html中的特殊字符，null转为空串
     */
    public static String quote(String s) {
        if (s == null)
            return "";
        StringBuffer sb = new StringBuffer();
        // Works character by character, so text that is already escaped gets escaped again: &amp;
        // becomes &amp;amp;.
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public static boolean isEmpty(String s) {
        // Text of only whitespace counts as empty.
        return s == null || s.trim().length() == 0;
    }

    /**
     * 按delimiters中的任一字符拆分，不去空格，忽略空串：
     * "${1=a}${2=b}" 按 "}${" 拆为 "1=a","2=b"
     */
    public static String[] tokenizeToStringArray(String s, String delimiters) {
        return StringUtils.tokenizeToStringArray(s, delimiters, false, true);
    }

    public static String replace(String s, String oldPattern, String newPattern) {
        return StringUtils.replace(s, oldPattern, newPattern);
    }

    /**
     * @return 映射中的各项，如 "1=a","2=b"
     */
    public static String[] parseMapping(String mapping) {
        // Splits on each of $, { and }, so any text that contains one of these characters is split
        // as well.
        return tokenizeToStringArray(mapping, "}${");
    }

    /**
     * @return 是否为字符串映射（否则为表达式，如 ${list}）
     */
    public static boolean verifyMapping(String mapping) {
        if (mapping == null || !mapping.startsWith("${") || !mapping.endsWith("}"))
            return false;
        String[] entries = parseMapping(mapping);
        if (entries.length == 0)
            return false;
        for (int i = 0; i < entries.length; i++) {
            // Each entry needs at least two non-empty parts around =. So 1=a passes, 1= fails, and
            // ${list} fails, which marks it as an expression.
            if (tokenizeToStringArray(entries[i], "=").length < 2)
                return false;
        }
        return true;
    }

    public static void verifyMapping(String mapping, String attrName) throws JspTagException {
        if (!verifyMapping(mapping))
            throw new JspTagException(attrName + " 格式不对，应为${value=text}${value=text}：" + mapping);
    }
}
