package cn.torvidex.support.web.utils;

import cn.torvidex.support.utils.StringUtils;

import javax.servlet.http.HttpServletRequest;

import org.springframework.validation.BindException;
import org.springframework.web.bind.RequestUtils;

/**
 * <p>类描述
 *    系统基本验证工具类
 */

public final class ValidateUtils
{
    /** 验证错误时，无匹配messages.properties里的消息 */
    public static final String DEFUALT_MESSAGE = "can't find messages.properties";
    
    /** messages.properties里判断字符串非空的模板名 */
    private final static String NOT_EMPTY = "validator-error-notEmpty";
    
    /** messages.properties里判断整数模板名 */
    private final static String NOT_INTEGER = "validator-error-notInteger";
    
    /** messages.properties里判断正整数模板名 */
    private final static String NOT_PLUSINTEGER = "validator-error-notPlusInteger";
    
    /** messages.properties里判断浮点数模板名 */
    private final static String NOT_FLOAT = "validator-error-notFloat";
    
    /** messages.properties里判断正浮点数模板名 */
    private final static String NOT_PLUSFLOAT = "validator-error-notPlusFloat";
    
    /** messages.properties里判断模板名 */
    private final static String NOT_PATTERN = "validator-error-notPattern";
    
    /** messages.properties里判断相等模板名 */
    private final static String ONLY_EQUAL = "validator-error-objectOnlyEqual";
    
    /**
     * The class holds only static helpers, so it is never meant to be instantiated.
     */
    private ValidateUtils() {}

    /**
     * 判断是否为空引用
     *
     * @param obj - obj
     * @return true or false
     */
    public static final boolean isNull(Object obj)
    {
        return (obj == null);
    }

    /**
     * 判断是否空串
     *
     * @param str - str
     * @return true or false
     */
    public static final boolean isEmpty(String str)
    {
        // The null test must come first, since trim on null would throw. Because of trim, a string
        // of spaces such as "   " counts as empty, just like null and "".
        return ((str == null) || ("".equals(str.trim())));
    }
    
    /**
     * 判断请求参数是否空串
     *
     * @param request - 请求的request
     * @param paraName - 应用的参数名
     * @return true or false
     */
    public static final boolean isEmpty(HttpServletRequest request, String paraName)
    {
        // A parameter that is absent from the request comes back as the null default, which
        // isEmpty treats as empty, the same as a blank value.
        String str = RequestUtils.getStringParameter(request, paraName, null);
        return isEmpty(str);
    }
    
    /**
     * 判断String类型的数字内容是否合法整数
     * <p>empty = true 表示可以为空
     * <p>empty = false 表示不能为空
     * 
     * @param request - 请求的request
     * @param paraName - 应用的参数名
     * @param empty - 是否可以为空
     * @return true or false
     */
    public static boolean isInteger(HttpServletRequest request, String paraName, boolean empty)
    {
        // A missing parameter is passed on as null. Whether it is accepted depends only on the
        // empty flag handed to StringUtils.
        String str = RequestUtils.getStringParameter(request, paraName, null);
        return StringUtils.isInteger(str, empty);
    }
    
    public static boolean isPlusInteger(HttpServletRequest request, String paraName, boolean empty)
    {
        String str = RequestUtils.getStringParameter(request, paraName, null);
        return StringUtils.isPlusInteger(str, empty);
    }

    /**
     * 判断String类型的数字内容是否为浮点数
     *
     * @param request
     * @param paraName - 应用的参数名
     * @param empty - 是否可以为空
     * @return true or false
     */
    public static boolean isFloat(HttpServletRequest request, String paraName, boolean empty)
    {
        String str = RequestUtils.getStringParameter(request, paraName, null);
        return StringUtils.isFloat(str, empty);
    }

    /**
     * 判断String类型的数字内容是否为正浮点数
     *
     * @param request
     * @param paraName - 应用的参数名
     * @param empty - 是否可以为空
     * @return true or false
     */
    public static boolean isPlusFloat(HttpServletRequest request, String paraName, boolean empty)
    {
        String str = RequestUtils.getStringParameter(request, paraName, null);
        return StringUtils.isPlusFloat(str, empty);
    }

    /**
     * 判断String类型的字符串内容是否为邮件格式
     * <p>empty = true 表示可以为空
     * <p>empty = false 表示不能为空
     *
     * @param request
     * @param paraName - 应用的参数名
     * @param empty - 是否可以为空
     * @return true or false
     */
    public static boolean isEmail(HttpServletRequest request, String paraName, boolean empty)
    {
        String str = RequestUtils.getStringParameter(request, paraName, null);
        return StringUtils.isEmail(str, empty);
    }

    /**
     * 判断String类型的字符串内容是否为标准日期格式
     * <p>来自servlet
     *
     * @param request
     * @param paraName - 应用的参数名
     * @param empty - 是否可以为空
     * @return true or false
     */
    public static boolean isDate(HttpServletRequest request, String paraName, boolean empty)
    {
        String str = RequestUtils.getStringParameter(request, paraName, null);
        return StringUtils.isDate(str, empty);
    }

    /**
     * 判断String类型的字符串内容是否为标准时间格式
     * <p>来自servlet
     *
     * @param request
     * @param paraName - 应用的参数名
     * @param empty - 是否可以为空
     * @return true or false
     */
    public static boolean isTime(HttpServletRequest request, String paraName, boolean empty)
    {
        String str = RequestUtils.getStringParameter(request, paraName, null);
        return StringUtils.isTime(str, empty);
    }

    /**
     * 判断String类型的字符串内容是否为标准日期时间格式
     * <p>来自servlet
     *
     * @param request
     * @param paraName - 应用的参数名
     * @param empty - 是否可以为空
     * @return true or false
     */
    public static boolean isDatetime(HttpServletRequest request, String paraName, boolean empty)
    {
        String str = RequestUtils.getStringParameter(request, paraName, null);
        return StringUtils.isDatetime(str, empty);
    }

    /**
     * 判断String类型的字符串内容是否为标准IP格式
     *
     * @param request
     * @param paraName - 应用的参数名
     * @param empty - 是否可以为空
     * @return true or false
     */
    public static boolean isIP(HttpServletRequest request, String paraName, boolean empty)
    {
        String str = RequestUtils.getStringParameter(request, paraName, null);
        return StringUtils.isIP(str, empty);
    }

    /**
     * 判断String类型的字符串内容是否以指定字符串为分隔符的格式
     *
     * @param request
     * @param paraName - 需要判断的参数名
     * @param delimiters - 判断的分隔符
     * @param empty - 是否可以为空
     * @return true or false
     */
    public static boolean isToken(HttpServletRequest request, String paraName, String delimiters, boolean empty)
    {
        // As with the other checks, a missing parameter arrives at StringUtils as null.
        String value = RequestUtils.getStringParameter(request, paraName, null);
        return StringUtils.isToken(value, delimiters, empty);
    }
    
    /**
     * 判断两个String型的值是否相等。
     * 
     * @param request
     * @param firstkey
     * @param secondkey
     * @return true or false
     */
    public static boolean isEqual(HttpServletRequest request, String firstkey, String secondkey)
    {
        // The default here is "" rather than null, so a missing parameter reaches
        // StringUtils.isEqual as an empty string and null never comes from this path. Every other
        // request helper in this class defaults to null instead.
        String first = RequestUtils.getStringParameter(request, firstkey, "");
        String second = RequestUtils.getStringParameter(request, secondkey, "");
        return StringUtils.isEqual(first, second);
    }
    
    /**
     * 判断String类型的字符串内容是否空串
     * <p>不为空返回true
     * 
     * @param request
     * @param paraName - 应用的参数名
     * @param fieldName - 错误应用的域名
     * @param tipName - 错误显示名
     * @param errors
     * @return true or false
     */
    public static boolean validEmpty(HttpServletRequest request, String paraName, String fieldName, String tipName, BindException errors)
    {
        String value = RequestUtils.getStringParameter(request, paraName, null);
        // A missing parameter and a blank one both end in a NOT_EMPTY error, because both reach
        // isEmpty as null or as text that trims to "".
        return validEmpty(value, fieldName, tipName, errors);
    }
    
    /**
     * 判断String变量是否合法。
     * 
     * 不为空返回true
     * 
     * @param value - 变量内容
     * @param fieldName - 错误应用的域名
     * @param tipName - 错误显示名
     * @param errors
     * @return true or false
     */
    public static boolean validEmpty(String value, String fieldName, String tipName, BindException errors)
    {
        // errors is used only on the failure path. A null BindException therefore passes unnoticed
        // while the value is valid and fails only when a value is rejected. Errors build up across
        // calls and are never cleared here.
        if (isEmpty(value))
        {
            // A blank or missing fieldName records a global error through reject instead of a
            // field error through rejectValue, so the message is tied to the whole bound object
            // rather than one property. The same branch is repeated in every valid method below.
            if (! isEmpty(fieldName))
                errors.rejectValue(fieldName, NOT_EMPTY, new Object[] { tipName }, DEFUALT_MESSAGE);
            else
                errors.reject(NOT_EMPTY, new Object[] { tipName }, DEFUALT_MESSAGE);
            // false is returned only after the error is recorded, so callers may stop at the first
            // failure or keep going to collect every error.
            return false;
        }
        return true;
    }
    
    /**
     * 判断String类型的数字时内容是否合法
     * 
     * <p>true 表示可以为空
     * <p>false 表示不能为空
     * 
     * @param request
     * @param paraName - 需要判断的参数名
     * @param empty - 是否可以为空
     * @param fieldName - 错误应用的域名
     * @param tipName - 错误显示名
     * @param errors
     * @return true or false
     */
    public static boolean validInteger(HttpServletRequest request, String paraName, boolean empty, String fieldName, String tipName, BindException errors)
    {
        String value = RequestUtils.getStringParameter(request, paraName, null);
        return validInteger(value, empty, fieldName, tipName, errors);
    }

    /**
     * 判断String类型的数字时内容是否合法
     * 
     * <p>true 表示可以为空
     * <p>false 表示不能为空
     * 
     * @param value
     * @param empty
     * @param fieldName - 错误应用的域名
     * @param tipName - 错误显示名
     * @param errors
     * @return true or false
     */
    public static boolean validInteger(String value, boolean empty, String fieldName, String tipName, BindException errors)
    {
        // With empty set to true, the acceptance of null or blank input is decided by
        // StringUtils.isInteger, not by this class.
        if (! StringUtils.isInteger(value, empty))
        {
            if (! isEmpty(fieldName))
                errors.rejectValue(fieldName, NOT_INTEGER, new Object[] { tipName }, DEFUALT_MESSAGE);
            else
                errors.reject(NOT_INTEGER, new Object[] { tipName }, DEFUALT_MESSAGE);
            return false;
        }
        return true;
    }
    
    public static boolean validPlusInteger(HttpServletRequest request, String paraName, boolean empty, String fieldName, String tipName, BindException errors)
    {
        String value = RequestUtils.getStringParameter(request, paraName, null);
        return validPlusInteger(value, empty, fieldName, tipName, errors);
    }
    
    public static boolean validPlusInteger(String value, boolean empty, String fieldName, String tipName, BindException errors)
    {
        // On failure this records NOT_PLUSINTEGER, the positive-integer code, not NOT_INTEGER.
        if (! StringUtils.isPlusInteger(value, empty))
        {
            if (! isEmpty(fieldName))
                errors.rejectValue(fieldName, NOT_PLUSINTEGER, new Object[] { tipName }, DEFUALT_MESSAGE);
            else
                errors.reject(NOT_PLUSINTEGER, new Object[] { tipName }, DEFUALT_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * 判断String类型的数字时内容是否为浮点数
     *
     * @param request
     * @param paraName - 应用的参数名
     * @param empty - 是否可以为空
     * @param fieldName - 错误应用的域名
     * @param tipName - 错误显示名
     * @param errors
     * @return true or false
     */
    public static boolean validFloat(HttpServletRequest request, String paraName, boolean empty, String fieldName, String tipName, BindException errors)
    {
        String value = RequestUtils.getStringParameter(request, paraName, null);
        return validFloat(value, empty, fieldName, tipName, errors);
    }

    /**
     * 判断String类型的数字时内容是否为浮点数
     *
     * @param value
     * @param empty - 是否可以为空
     * @param fieldName - 错误应用的域名
     * @param tipName - 错误显示名
     * @param errors
     * @return true or false
     */
    public static boolean validFloat(String value, boolean empty, String fieldName, String tipName, BindException errors)
    {
        if (! StringUtils.isFloat(value, empty))
        {
            if (! isEmpty(fieldName))
                errors.rejectValue(fieldName, NOT_FLOAT, new Object[] { tipName }, DEFUALT_MESSAGE);
            else
                errors.reject(NOT_FLOAT, new Object[] { tipName }, DEFUALT_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * 判断String类型的数字时内容是否为正浮点数
     *
     * @param request
     * @param paraName - 应用的参数名
     * @param empty - 是否可以为空
     * @param fieldName - 错误应用的域名
     * @param tipName - 错误显示名
     * @param errors
     * @return true or false
     */
    public static boolean validPlusFloat(HttpServletRequest request, String paraName, boolean empty, String fieldName, String tipName, BindException errors)
    {
        String value = RequestUtils.getStringParameter(request, paraName, null);
        return validPlusFloat(value, empty, fieldName, tipName, errors);
    }

    /**
     * 判断String类型的数字时内容是否为正浮点数
     *
     * @param value
     * @param empty - 是否可以为空
     * @param fieldName - 错误应用的域名
     * @param tipName - 错误显示名
     * @param errors
     * @return true or false
     */
    public static boolean validPlusFloat(String value, boolean empty, String fieldName, String tipName, BindException errors)
    {
        // On failure this records NOT_PLUSFLOAT, the positive-float code, not NOT_FLOAT.
        if (! StringUtils.isPlusFloat(value, empty))
        {
            if (! isEmpty(fieldName))
                errors.rejectValue(fieldName, NOT_PLUSFLOAT, new Object[] { tipName }, DEFUALT_MESSAGE);
            else
                errors.reject(NOT_PLUSFLOAT, new Object[] { tipName }, DEFUALT_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * 判断String类型的字符串内容是否为邮件格式
     * 
     * <p>true 表示可以为空
     * <p>false 表示不能为空
     *
     * @param request
     * @param paraName - 应用的参数名
     * @param empty - 是否可以为空
     * @param fieldName - 错误应用的域名
     * @param tipName - 错误显示名
     * @param errors
     * @return true or false
     */
    public static boolean validEmail(HttpServletRequest request, String paraName, boolean empty, String fieldName, String tipName, BindException errors)
    {
        String value = RequestUtils.getStringParameter(request, paraName, null);
        return validEmail(value, empty, fieldName, tipName, errors);
    }

    /**
     * 判断String类型的字符串内容是否为邮件格式
     * 
     * <p>true 表示可以为空
     * <p>false 表示不能为空
     *
     * @param value
     * @param empty - 是否可以为空
     * @param fieldName - 错误应用的域名
     * @param tipName - 错误显示名
     * @param errors
     * @return true or false
     */
    public static boolean validEmail(String value, boolean empty, String fieldName, String tipName, BindException errors)
    {
        // Email, date, time, datetime, IP and token failures all share the NOT_PATTERN code. Their
        // messages can only be told apart by the tipName argument.
        if (! StringUtils.isEmail(value, empty))
        {
            if (! isEmpty(fieldName))
                errors.rejectValue(fieldName, NOT_PATTERN, new Object[] { tipName }, DEFUALT_MESSAGE);
            else
                errors.reject(NOT_PATTERN, new Object[] { tipName }, DEFUALT_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * 判断String类型的字符串内容是否为标准日期格式
     * <p>来自servlet
     * 
     * <p>true 表示可以为空
     * <p>false 表示不能为空
     *
     * @param request
     * @param paraName - 应用的参数名
     * @param empty - 是否可以为空
     * @param fieldName - 错误应用的域名
     * @param tipName - 错误显示名
     * @param errors
     * @return true or false
     */
    public static boolean validDate(HttpServletRequest request, String paraName, boolean empty, String fieldName, String tipName, BindException errors)
    {
        String value = RequestUtils.getStringParameter(request, paraName, null);
        return validDate(value, empty, fieldName, tipName, errors);
    }

    /**
     * 判断String类型的字符串内容是否为标准日期格式
     * 
     * <p>true 表示可以为空
     * <p>false 表示不能为空
     *
     * @param value
     * @param empty - 是否可以为空
     * @param fieldName - 错误应用的域名
     * @param tipName - 错误显示名
     * @param errors
     * @return true or false
     */
    public static boolean validDate(String value, boolean empty, String fieldName, String tipName, BindException errors)
    {
        if (! StringUtils.isDate(value, empty))
        {
            if (! isEmpty(fieldName))
                errors.rejectValue(fieldName, NOT_PATTERN, new Object[] { tipName }, DEFUALT_MESSAGE);
            else
                errors.reject(NOT_PATTERN, new Object[] { tipName }, DEFUALT_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * 判断String类型的字符串内容是否为标准时间格式
     * <p>来自servlet
     * 
     * <p>true 表示可以为空
     * <p>false 表示不能为空
     *
     * @param request
     * @param paraName - 应用的参数名
     * @param empty - 是否可以为空
     * @param fieldName - 错误应用的域名
     * @param tipName - 错误显示名
     * @param errors
     * @return true or false
     */
    public static boolean validTime(HttpServletRequest request, String paraName, boolean empty, String fieldName, String tipName, BindException errors)
    {
        String value = RequestUtils.getStringParameter(request, paraName, null);
        return validTime(value, empty, fieldName, tipName, errors);
    }

    /**
     * 判断String类型的字符串内容是否为标准时间格式
     * 
     * <p>true 表示可以为空
     * <p>false 表示不能为空
     *
     * @param value
     * @param empty - 是否可以为空
     * @param fieldName - 错误应用的域名
     * @param tipName - 错误显示名
     * @param errors
     * @return true or false
     */
    public static boolean validTime(String value, boolean empty, String fieldName, String tipName, BindException errors)
    {
        if (! StringUtils.isTime(value, empty))
        {
            if (! isEmpty(fieldName))
                errors.rejectValue(fieldName, NOT_PATTERN, new Object[] { tipName }, DEFUALT_MESSAGE);
            else
                errors.reject(NOT_PATTERN, new Object[] { tipName }, DEFUALT_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * 判断String类型的字符串内容是否为标准日期时间格式
     * <p>来自servlet
     * 
     * <p>true 表示可以为空
     * <p>false 表示不能为空
     *
     * @param request
     * @param paraName - 应用的参数名
     * @param empty - 是否可以为空
     * @param fieldName - 错误应用的域名
     * @param tipName - 错误显示名
     * @param errors
     * @return true or false
     */
    public static boolean validDatetime(HttpServletRequest request, String paraName, boolean empty, String fieldName, String tipName, BindException errors)
    {
        String value = RequestUtils.getStringParameter(request, paraName, null);
        return validDatetime(value, empty, fieldName, tipName, errors);
    }

    /**
     * 判断String类型的字符串内容是否为标准日期时间格式
     * 
     * <p>true 表示可以为空
     * <p>false 表示不能为空
     *
     * @param value
     * @param empty - 是否可以为空
     * @param fieldName - 错误应用的域名
     * @param tipName - 错误显示名
     * @param errors
     * @return true or false
     */
    public static boolean validDatetime(String value, boolean empty, String fieldName, String tipName, BindException errors)
    {
        if (! StringUtils.isDatetime(value, empty))
        {
            if (! isEmpty(fieldName))
                errors.rejectValue(fieldName, NOT_PATTERN, new Object[] { tipName }, DEFUALT_MESSAGE);
            else
                errors.reject(NOT_PATTERN, new Object[] { tipName }, DEFUALT_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * 判断String类型的字符串内容是否为标准IP格式
     * 
     * <p>true 表示可以为空
     * <p>false 表示不能为空
     *
     * @param request
     * @param paraName - 应用的参数名
     * @param empty - 是否可以为空
     * @param fieldName - 错误应用的域名
     * @param tipName - 错误显示名
     * @param errors
     * @return true or false
     */
    public static boolean validIP(HttpServletRequest request, String paraName, boolean empty, String fieldName, String tipName, BindException errors)
    {
        String value = RequestUtils.getStringParameter(request, paraName, null);
        return validIP(value, empty, fieldName, tipName, errors);
    }

    /**
     * 判断String类型的字符串内容是否为标准IP格式
     * 
     * <p>true 表示可以为空
     * <p>false 表示不能为空
     *
     * @param value
     * @param empty - 是否可以为空
     * @param fieldName - 错误应用的域名
     * @param tipName - 错误显示名
     * @param errors
     * @return true or false
     */
    public static boolean validIP(String value, boolean empty, String fieldName, String tipName, BindException errors)
    {
        if (! StringUtils.isIP(value, empty))
        {
            if (! isEmpty(fieldName))
                errors.rejectValue(fieldName, NOT_PATTERN, new Object[] { tipName }, DEFUALT_MESSAGE);
            else
                errors.reject(NOT_PATTERN, new Object[] { tipName }, DEFUALT_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * 判断String类型的字符串内容是否以指定字符串为分隔符的格式
     * 
     * <p>true 表示可以为空
     * <p>false 表示不能为空
     *
     * @param value
     * @param delimiters - 判断的分隔符
     * @param empty - 是否可以为空
     * @param fieldName - 错误应用的域名
     * @param tipName - 错误显示名
     * @param errors
     * @return true or false
     */
    public static boolean validToken(String value, String delimiters, boolean empty, String fieldName, String tipName, BindException errors)
    {
        // delimiters is passed unchanged to StringUtils.isToken, so its meaning comes entirely
        // from that method.
        if (! StringUtils.isToken(value, delimiters, empty))
        {
            if (! isEmpty(fieldName))
                errors.rejectValue(fieldName, NOT_PATTERN, new Object[] { tipName }, DEFUALT_MESSAGE);
            else
                errors.reject(NOT_PATTERN, new Object[] { tipName }, DEFUALT_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * 判断String类型的字符串内容是否以指定字符串为分隔符的格式
     * 
     * <p>true 表示可以为空
     * <p>false 表示不能为空
     *
     * @param request
     * @param paraName - 需要判断的参数名
     * @param delimiters - 判断的分隔符
     * @param empty - 是否可以为空
     * @param fieldName - 错误应用的域名
     * @param tipName - 错误显示名
     * @param errors
     * @return true or false
     */
    public static boolean validToken(HttpServletRequest request, String paraName, String delimiters, boolean empty, String fieldName, String tipName, BindException errors)
    {
        // Note the argument order, which places delimiters before empty. This differs from the
        // other request overloads, where empty directly follows paraName.
        String value = RequestUtils.getStringParameter(request, paraName, null);
        return validToken(value, delimiters, empty, fieldName, tipName, errors);
    }
    
    /**
     * Unlike the request overload, this one passes first and second on unchanged, so null values
     * reach StringUtils.isEqual as they are.
     */
    public static boolean validEqual(String first, String second, String firstName, String secondName, BindException errors)
    {
        boolean b = StringUtils.isEqual(first, second);
        if (!b) {
            // Equality failures are always recorded as global errors, never as field errors,
            // whatever the names are. firstName and secondName are the first and second message
            // arguments, in that order.
            errors.reject(ONLY_EQUAL, new Object[]{firstName, secondName}, DEFUALT_MESSAGE);
        }
        return b;
    }
    
    public static boolean validEqual(HttpServletRequest request, String firstkey, String secondkey, String firstName, String secondName, BindException errors)
    {
        // This takes its values from isEqual above, so a missing parameter counts as "" on this
        // path.
        boolean b = isEqual(request, firstkey, secondkey);
        if (!b) {
            errors.reject(ONLY_EQUAL, new Object[]{firstName, secondName}, DEFUALT_MESSAGE);
        }
        return b;
    }
}
