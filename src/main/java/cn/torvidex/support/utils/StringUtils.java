/*
 * String helpers built on Commons Lang StringUtils: charset re-encoding, tokenizing, display-width
 * wrapping and truncation where characters outside a narrow code range count double, left zero
 * padding, character and substring mapping, and regex format checks. isEmpty here trims by default
 * and hides the inherited version, so the checks and helpers that call it treat whitespace-only
 * input as empty. The isX validators share one contract: blank input returns the caller's empty
 * flag, and any other input must match the whole pattern. Wrapping flows from insert to substring
 * to charWidth.
 */
package cn.torvidex.support.utils;

import cn.torvidex.support.log.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * 
 * 该函数库包括一些常用的字符串处理方法 <br/>
 * 
 */
public class StringUtils extends org.apache.commons.lang.StringUtils {

    /**
     * 将字符串按src编码取字节后再按des编码重新构造
     * 
     * @param str
     * @param src
     * @param des
     * @return
     */
    public static String characterConverting(String str, String src, String des) {
        if (isNull(str)) {
            LogUtils.error(StringUtils.class, "str为空!");
            throw new NullPointerException("str为空!");
        }
        String tmp = "";

        // An unsupported charset name is only logged, which leaves the result as the empty string.
        try {
            tmp = new String(str.getBytes(src), des);
        } catch (Exception e) {
            LogUtils.error(StringUtils.class, new StringBuffer().append(" 转码失败!").append(e.getMessage())
                    .toString());
        }
        return tmp;
    }

    public static final boolean isNull(String str) {
        return null == str;
    }

    public static boolean isEmpty(String str) {
        return isEmpty(str, true);
    }

    /**
     * With trim true, "  " counts as empty; with trim false, only null and "" do.
     */
    public static boolean isEmpty(String str, boolean trim) {
        if (str != null && trim) {
            str = str.trim();
        }
        return str == null || str.length() == 0;
    }

    public static String[] split(String s, String delimiters) {
        return split(s, delimiters, false, false);
    }

    public static String[] split(String s, String delimiters, boolean trimTokens) {
        return split(s, delimiters, trimTokens, false);
    }

    /**
     * StringTokenizer treats each character of delimiters as a separator and never returns empty
     * tokens between adjacent separators, so ignoreEmptyTokens only drops tokens that became empty
     * through trimming: split("a, ,b", ",", true, true) gives a and b.
     */
    public static String[] split(String s, String delimiters, boolean trimTokens,
            boolean ignoreEmptyTokens) {

        StringTokenizer st = new StringTokenizer(s, delimiters);
        List tokens = new ArrayList();
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (trimTokens) {
                token = token.trim();
            }
            if (ignoreEmptyTokens && token.length() == 0) {
                continue;
            }
            tokens.add(token);
        }
        return (String[]) tokens.toArray(new String[tokens.size()]);
    }

    /**
     * 把文字每一行插入回车或其他文字
     * 
     * @param str
     *            源文字
     * @param width
     *            每行的宽度
     * @param ins
     *            插入的文字
     */
    public static String insert(String str, int width, String ins) {
        if (str == null)
            return "";

        String rtnStr = "";
        String subStr = "";
        // Each pass cuts a chunk of at most width display columns and appends ins after it,
        // including after the last chunk: insert("abcdef", 4, "|") gives "abcd|ef|". The loop ends
        // when the chunk is the whole remaining text.
        while (true) {
            subStr = substring(str, width);
            rtnStr += subStr + ins;
            if (str.equals(subStr))
                return rtnStr;
            str = str.substring(subStr.length());
        }
    }

    /**
     * Copies characters until the running display width reaches width, so a double-width character
     * can push the total to width+1: width 3 over "a中b" gives "a中". Each character adds at least
     * 1, so at most width characters are copied, which keeps rtnChars large enough.
     */
    public static String substring(String str, int width) {
        char[] chars = str.toCharArray();
        char[] rtnChars = new char[width];

        int i = 0, tmpWidth = 0;
        for (; i < chars.length && tmpWidth < width; i++) {
            rtnChars[i] = chars[i];
            tmpWidth += charWidth(chars[i]);
        }

        return new String(rtnChars, 0, i);
    }

    /**
     * The suffix is added only when the full string is wider than width.
     */
    public static String substring(String str, int width, String append) {
        return charWidth(str) <= width ? (str) : (substring(str, width) + append);
    }

    /** 取一个字符串长度 1个中文字符计为2个西文字符长度 */

    public static int charWidth(String str) {
        int len = 0;
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++)
            len += charWidth(chars[i]);
        return len;
    }

    /** 取一个字符长度 1个中文字符计为2个西文字符长度 */

    public static int charWidth(char chr) {
        // Codes 8 through 202 count 1; all other codes, including control characters below 8,
        // count 2.
        return (chr >= 8 && chr <= 202) ? 1 : 2;
    }

    /**
     * 将"yes","y"转换成布尔值。不区分大小写。<br>
     * 如果是空，则返回默认值defaultValue
     * 
     * @param str
     *            被转换的字符串
     * @param defaultValue
     *            默认值
     * @return 布尔值
     */

    public static boolean toBoolean(String str, boolean defaultValue) {
        // Only null gives defaultValue; an empty string or "true" gives false.
        return str != null ? (str.equalsIgnoreCase("yes") || str.equalsIgnoreCase("y") || str
                .equalsIgnoreCase("yes")) : defaultValue;
    }

    /**
     * Left-pads each dot-separated part to three digits, so a part "5" becomes "005", and joins
     * the parts with dots again; blank input is returned as it is.
     */
    public static String formatIP(String ip) {
        if (isEmpty(ip)) {
            return ip;
        }
        String tmp = "";
        String[] strs = split(ip, ".");
        for (int i = 0; i < strs.length; i++) {
            tmp = new StringBuffer().append(tmp).append(
                    i < strs.length - 1 ? (new StringBuffer().append(formatByZero(strs[i], 3))
                            .append(".").toString()) : formatByZero(strs[i], 3)).toString();
        }
        return tmp;
    }

    /**
     * 在左侧补0至指定长度
     * 
     * @param str
     * @param length
     * @return
     */
    public static String formatByZero(String str, int length) {
        // Blank input gives null rather than a padded string, and input already at least length
        // long comes back unchanged; "7" with length 3 gives "007".
        if (isEmpty(str)) {
            return null;
        }
        if (str.length() < length) {
            String s = "";
            int k = length - str.length();
            for (int i = 0; i < k; i++) {
                s = new StringBuffer().append(s).append("0").toString();
            }
            s = new StringBuffer().append(s).append(str).toString();
            return s;
        } else {
            return str;
        }
    }

    public static String replaceChars(String text, char[] source, char[] target) {
        String rtnString = "";
        // Blank text, whitespace-only text included, gives "".
        if (isEmpty(text)) {
            return rtnString;
        }
        if (source == null || target == null || source.length != target.length)
            throw new IllegalArgumentException(
                    "source and target must not be null and the length of them must be equal");

        char[] textChars = text.toCharArray();
        char[] rtnChars = text.toCharArray();

        // Each character is mapped by its first match in source in a single pass, so mapped
        // results are never mapped again: source {a,b} with target {b,a} turns "ab" into "ba".
        // Characters with no match stay as copied.
        for (int i = 0; i < textChars.length; i++) {
            char ch = textChars[i];
            for (int j = 0; j < source.length; j++) {
                if (ch == source[j]) {
                    rtnChars[i] = target[j];
                    break;
                } else {
                    rtnChars[i] = ch;
                }
            }
        }

        return new String(rtnChars);
    }

    public static String replaceChars(String text, String[] source, String[] target) {
        String rtnString = "";
        if (isEmpty(text)) { return rtnString; }

        if (source == null || target == null || source.length != target.length) { throw new IllegalArgumentException(
                "source and target must not be null and the length of them must be equal"); }

        String replaceText = text;
        // Replacements run in sequence on the running result, so later pairs see earlier output:
        // source {"a","b"} with target {"b","c"} turns "a" into "c".
        for (int i = 0; i < source.length; i++) {
            replaceText = replace(replaceText, source[i], target[i]);
        }

        return replaceText;
    }

    /**
     * 判断字符串是否是Integer类型 当str为空时，返回empty
     * 
     * @param str
     * @return
     */
    public static boolean isInteger(String str, boolean empty) {
        if (isEmpty(str)) {
            return empty;
        }
        // Optional minus sign, then one or more digits, with no range check; digit strings beyond
        // int range still match.
        return Pattern.matches("(([\\-]{0,1})[0-9]+)", str);
    }

    public static boolean isPlusInteger(String str, boolean empty) {
        if (isEmpty(str)) {
            return empty;
        }
        // Digits only, with no sign: "0" and "007" match, while "-1" and "+1" do not.
        return Pattern.matches("([0-9]*)", str);
    }

    /**
     * 判断字符串是否是Float类型 当str为空时，返回empty
     * 
     * @param str
     * @return
     */
    public static boolean isFloat(String str, boolean empty) {
        if (isEmpty(str)) {
            return empty;
        }
        // At least one digit, before or after the point.
        return Pattern.matches("(?=.*[0-9])([\\-]{0,1})([0-9]*)([\\.]{0,1})([0-9]*)", str);
    }

    public static boolean isPlusFloat(String str, boolean empty) {
        if (isEmpty(str)) {
            return empty;
        }
        // Same shape as isFloat without the minus sign: "3." and ".5" match, while "." does not.
        return Pattern.matches("(?=.*[0-9])([0-9]*)([\\.]{0,1})([0-9]*)", str);
    }

    /**
     * 判断字符串是否是Email类型 当str为空时，返回empty
     * 
     * @param str
     * @return
     */
    public static boolean isEmail(String str, boolean empty) {
        if (isEmpty(str)) {
            return empty;
        }
        // The local part must start with a letter or digit, and the address must end in a two- or
        // three-letter label followed by up to two two-letter labels.
        return Pattern
                .matches(
                        "[a-zA-Z0-9]([a-zA-Z0-9_\\-\\.]*)@([a-zA-Z0-9_\\-\\.]*)(\\.[a-zA-Z]{2,3}(\\.[a-zA-Z]{2}){0,2})",
                        str);
    }

    /**
     * 判断字符串是否是Date类型 当str为空时，返回empty
     * 
     * @param str
     * @return
     */
    public static boolean isDate(String str, boolean empty) {
        if (isEmpty(str)) {
            return empty;
        }
        // Checks only the yyyy-MM-dd shape: the year starts with 1-9, month digits may run from 00
        // to 29 and day digits from 00 to 39, with no calendar check.
        return Pattern.matches("[1-9][0-9][0-9][0-9][\\-][0-2][0-9][\\-][0-3][0-9]", str);

    }

    /**
     * 判断字符串是否是Time类型 当str为空时，返回empty
     * 
     * @param str
     * @return
     */
    public static boolean isTime(String str, boolean empty) {
        if (isEmpty(str)) {
            return empty;
        }
        // HH:mm shape: hour digits from 00 to 29 and minutes from 00 to 59.
        return Pattern.matches("[0-2][0-9][:][0-5][0-9]", str);
    }

    /**
     * 判断字符串是否是Datetime类型 当str为空时，返回empty
     * 
     * @param str
     * @return
     */
    public static boolean isDatetime(String str, boolean empty) {
        if (isEmpty(str)) {
            return empty;
        }
        // Accepts three date-plus-time forms: with seconds, without seconds, or with the hour
        // only.
        return Pattern
                .matches(
                        "([1-9][0-9][0-9][0-9][\\-][0-2][0-9][\\-][0-3][0-9][ ][0-2][0-9][:][0-5][0-9][:][0-5][0-9])|([1-9][0-9][0-9][0-9][\\-][0-2][0-9][\\-][0-3][0-9][ ][0-2][0-9][:][0-5][0-9])|([1-9][0-9][0-9][0-9][\\-][0-2][0-9][\\-][0-3][0-9][ ][0-2][0-9])",
                        str);
    }

    public static boolean isIP(String str, boolean empty) {
        if (isEmpty(str)) {
            return empty;
        }
        // Each of the four dot-separated parts is one to three digits, and a three-digit part
        // starts with 0, 1 or 2.
        return Pattern.matches(
                "[0-2]?[0-9]?[0-9][\\.][0-2]?[0-9]?[0-9][\\.][0-2]?[0-9]?[0-9][\\.][0-2]?[0-9]?[0-9]",
                str);
    }

    public static boolean isToken(String str, String delimiters, boolean empty) {
        if (isEmpty(str) || isEmpty(delimiters)) {
            return empty;
        }
        // Builds a pattern of alphanumeric runs, each optionally followed by one delimiter
        // character: delimiters ",;" accept "a,b;c" and also a trailing "a,".
        return Pattern.matches(
                new StringBuffer().append("(([0-9a-zA-Z]+)[").append(delimiters).append(
                        "]?)*").toString(), str);
    }

    /**
     * 判断两个字符串是否相等：当其中一个为null时返回false
     * 
     * @param first
     * @param second
     * @return
     */
    public static boolean isEqual(String first, String second) {

        // Two nulls also give false.
        if (first == null || second == null)
            return false;
        return first != null ? first.equals(second) : second.equals(first);

    }

}
