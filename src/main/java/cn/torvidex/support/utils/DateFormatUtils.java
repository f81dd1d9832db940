package cn.torvidex.support.utils;

import java.util.Date;

/**
 * Exposes the commons-lang DateFormatUtils statics under this package, plus the project's
 * date and datetime formats.
 */
public class DateFormatUtils extends org.apache.commons.lang.time.DateFormatUtils {

    /**
     * @return yyyy-MM-dd
     */
    public static String formatDate(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    /**
     * @param style "hm" gives yyyy-MM-dd HH:mm, "hms" adds the seconds
     */
    public static String formatDatetime(Date date, String style) {
        return format(date, style.indexOf('s') >= 0 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm");
    }
}
