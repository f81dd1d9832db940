package cn.torvidex.support.utils;

import cn.torvidex.support.log.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

/**
 * DateUtils is a layer between commons-lang's DateUtils.
 */
public class DateUtils extends org.apache.commons.lang.time.DateUtils {

  /**
   * constuctor.
   */
  public DateUtils() {
  }

  /**
   * parse date from string.
   * 
   * @param str
   *            the string to parse, which form must be yyyy-MM-dd
   * @param defaultValue
   *            defaultValue
   * @return Date
   */
  public static final Date parseDate(String str, Date defaultValue) {
    // Only ParseException falls back to defaultValue. A null str fails at str.length() with a
    // NullPointerException, which is not caught.
    try {
      // A new SimpleDateFormat is made per call because the class is not thread-safe. It is
      // lenient by default, so out-of-range fields roll over instead of failing.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      // Pads shorter input up to the full pattern: "2004-10-04" (10 chars) gets " 00:00:00",
      // "2004-10-04 08" (13) gets ":00:00", "2004-10-04 08:30" (16) gets ":00". Longer input is
      // parsed as is.
      if (str.length() < 11) {
        str += " 00:00:00";
      } else if (str.length() < 14) {
        str += ":00:00";
      } else if (str.length() < 17) {
        str += ":00";
      }
      return sdf.parse(str);
    } catch (ParseException ex) {
      LogUtils.error(DateUtils.class, ex.getMessage(), ex);
    }
    return defaultValue;
  }

  /**
   * parse date from string.
   * 
   * @param str
   *            the string to parse
   * @param pattern
   *            pattern
   * @param defaultValue
   *            defaultValue
   * 
   * @return Date
   */
  public static final Date parseDate(String str, String pattern, Date defaultValue) {
    try {
      SimpleDateFormat sdf = new SimpleDateFormat(pattern);
      return sdf.parse(str);
    } catch (ParseException ex) {
      LogUtils.error(DateUtils.class, ex.getMessage(), ex);
    }
    return defaultValue;
  }

  /**
   * get year of date.
   * 
   * @param someday
   *            dateTime
   * @return int
   */
  public static final int getYearOfSomeDay(Date someday) {
    if (someday == null) return 1971;
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(someday);
    return calendar.get(Calendar.YEAR);
  }

  /**
   * get month of date(0-11).
   * 
   * @param someday
   *            dateTime
   * @return int
   */
  public static final int getMonthOfSomeDay(Date someday) {
    // The month is 0-based (0-11), so a null date gives 0, the same as January.
    if (someday == null) return 0;
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(someday);
    return calendar.get(Calendar.MONTH);
  }

  /**
   * get day of date(1-31).
   * 
   * @param someday
   *            dateTime
   * @return int
   */
  public static final int getDayOfSomeDay(Date someday) {
    if (someday == null) return 1;
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(someday);
    return calendar.get(Calendar.DATE);
  }

  /**
   * get hour of date.
   * 
   * @param someday
   *            dateTime
   * @return int
   */
  public static final int getHourOfSomeDay(Date someday) {
    if (someday == null) return 0;
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(someday);
    return calendar.get(Calendar.HOUR_OF_DAY);
  }

  /**
   * get minute of date.
   * 
   * @param someday
   *            dateTime
   * @return int
   */
  public static final int getMinuteOfSomeDay(Date someday) {
    if (someday == null) return 0;
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(someday);
    return calendar.get(Calendar.MINUTE);
  }

  /**
   * get second of date.
   * 
   * @param someday
   *            dateTime
   * @return int
   */
  public static final int getSecondOfSomeDay(Date someday) {
    if (someday == null) return 0;
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(someday);
    return calendar.get(Calendar.SECOND);
  }

  /**
   * get day of week(1-7) , Calendar.SUNDAY is 1 .
   * 
   * @param someday
   *            dateTime
   * @return int
   */
  public static final int getDayOfWeek(Date someday) {
    // A null date gives 0, which lies outside the 1-7 range of real weekdays.
    if (someday == null) return 0;
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(someday);
    return calendar.get(Calendar.DAY_OF_WEEK);
  }

  /**
   * get day of month(1-31).
   * 
   * @param someday
   *            dateTime
   * @return int
   */
  public static final int getDayOfMonth(Date someday) {
    if (someday == null) return 1;
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(someday);
    return calendar.get(Calendar.DAY_OF_MONTH);
  }

  /**
   * get days of month.
   * 
   * @param someday
   *            dateTime
   * @return int
   */
  public static final int getDaysOfMonth(Date someday) {
    if (someday == null) return 30;
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(someday);
    int month = calendar.get(Calendar.MONTH);
    int year = calendar.get(Calendar.YEAR);
    return getDaysOfMonth(year, month);
  }

  /**
   * get days of month.
   * 
   * @param year
   *            int year
   * @param month
   *            month(0 base)
   * @return int
   */
  public static final int getDaysOfMonth(int year, int month) {
    // month is 0-based, and 1 is February. The calendar only supplies isLeapYear, which follows
    // Gregorian rules after the 1582 cutover and Julian rules before it.
    GregorianCalendar calendar = new GregorianCalendar(year, month, 1);
    int day = 0;
    // Any month not in these two lists, including values outside 0..11, gets February's length.
    if (month == 0 || month == 2 || month == 4 || month == 6 || month == 7 || month == 9
        || month == 11) {
      day = 31;
    } else if (month == 3 || month == 5 || month == 8 || month == 10) {
      day = 30;
    } else {
      if (calendar.isLeapYear(year)) {
        day = 29;
      } else {
        day = 28;
      }
    }
    return day;
  }

  /**
   * get the last day of month.
   * 
   * @param someday
   *            dateTime
   * @return Date
   */
  public static final Date getLastDayOfMonth(Date someday) {
    // Only year and month are kept, so the result is at midnight whatever the time of someday.
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(someday);
    int month = calendar.get(Calendar.MONTH);
    int year = calendar.get(Calendar.YEAR);
    return getLastDayOfMonth(year, month);
  }

  /**
   * get the last day of month.
   * 
   * @param year
   *            int
   * @param month
   *            month
   * @return Date
   */
  public static final Date getLastDayOfMonth(int year, int month) {
    GregorianCalendar calendar = new GregorianCalendar(year, month, 1);
    // Moves on from the 1st by the month length minus one. Example February 2004: 29 - 1 = 28 days
    // on lands on the 29th, at midnight.
    calendar.add(Calendar.DAY_OF_YEAR, getDaysOfMonth(year, month) - 1);
    return calendar.getTime();
  }

  /**
   * get the first day of month.
   * 
   * @param someday
   *            dateTime
   * @return Date
   */
  public static final Date getFirstDayOfMonth(Date someday) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(someday);
    // Steps back DATE - 1 days, e.g. the 14th moves back 13 days. The time of day of someday is
    // kept.
    calendar.add(Calendar.DAY_OF_YEAR, 1 - calendar.get(Calendar.DATE));
    return calendar.getTime();
  }

  /**
   * get the first day of month.
   * 
   * @param year
   *            int
   * @param month
   *            month
   * @return Date
   */
  public static final Date getFirstDayOfMonth(int year, int month) {
    GregorianCalendar calendar = new GregorianCalendar(year, month, 1);
    return getFirstDayOfMonth(calendar.getTime());
  }

  /**
   * 得到当前周的最后一天. 一周按照第一天为星期天算起
   * 
   * @param someday
   *            dateTime
   * @return Date
   */
  public static final Date getLastDayOfWeek(Date someday) {
    Date firstday = getFirstDayOfWeek(someday);
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(firstday);
    // Sunday plus six days is the Saturday of the same week.
    calendar.add(Calendar.DAY_OF_YEAR, 6);
    return calendar.getTime();
  }

  /**
   * 得到当前周的最后一天.一周按照第一天为星期天算起
   * 
   * @param year
   *            int
   * @param month
   *            month
   * @param day
   *            day
   * @return Date
   */
  public static final Date getLastDayOfWeek(int year, int month, int day) {
    GregorianCalendar calendar = new GregorianCalendar(year, month, day);
    return getLastDayOfWeek(calendar.getTime());
  }

  /**
   * get first day of week.
   * 
   * @param someday
   *            dateTime
   * @return Date
   */
  public static final Date getFirstDayOfWeek(Date someday) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(someday);
    // Steps back DAY_OF_WEEK - 1 days, so the result is always the Sunday on or before someday,
    // whatever the default locale's first day of week. The time of day is kept. Example: a
    // Wednesday (4) moves back 3 days.
    calendar.add(Calendar.DAY_OF_YEAR, 1 - calendar.get(Calendar.DAY_OF_WEEK));
    return calendar.getTime();
  }

  /**
   * get first day of week.
   * 
   * @param year
   *            int
   * @param month
   *            month
   * @param day
   *            day
   * @return Date
   */
  public static final Date getFirstDayOfWeek(int year, int month, int day) {
    GregorianCalendar calendar = new GregorianCalendar(year, month, day);
    return getFirstDayOfWeek(calendar.getTime());
  }

  /**
   * convert 年 月 日 时 分 秒 to datetime.
   * 
   * @param year
   *            int
   * @param month
   *            month
   * @param day
   *            day
   * @param hour
   *            hour
   * @param minute
   *            minute
   * @param second
   *            second
   * @return Date
   */
  public static final Date toDate(int year, int month, int day, int hour, int minute, int second) {
    // GregorianCalendar is lenient, so month 12 or day 0 roll into the neighbouring year or month
    // instead of failing.
    GregorianCalendar calendar = new GregorianCalendar(year, month, day, hour, minute, second);
    return calendar.getTime();
  }

  /**
   * 将年月日时分秒转换成日期.
   * 
   * @param year
   *            int
   * @param month
   *            month
   * @param day
   *            day
   * @param hour
   *            hour
   * @param minute
   *            minute
   * @param second
   *            second
   * @return Date
   */
  public static final Date toDate(String year, String month, String day, String hour,
      String minute, String second) {
    // The month string is passed through unchanged, so it is 0-based as well: "10" means November.
    int intYear = NumberUtils.parseInt(year, 0);
    int intMonth = NumberUtils.parseInt(month, 0);
    int intDay = NumberUtils.parseInt(day, 0);
    int intHour = NumberUtils.parseInt(hour, 0);
    int intMinute = NumberUtils.parseInt(minute, 0);
    int intSecond = NumberUtils.parseInt(second, 0);
    return toDate(intYear, intMonth, intDay, intHour, intMinute, intSecond);
  }

  /**
   * 将年月日转换成日期.
   * 
   * @param year
   *            int
   * @param month
   *            month
   * @param day
   *            day
   * 
   * @return Date
   */
  public static final Date toDate(int year, int month, int day) {
    GregorianCalendar calendar = new GregorianCalendar(year, month, day);
    return calendar.getTime();
  }

  /**
   * 将年月日转换成日期.
   * 
   * @param year
   *            int
   * @param month
   *            month
   * @param day
   *            day
   * 
   * @return Date
   */
  public static final Date toDate(String year, String month, String day) {
    int intYear = NumberUtils.parseInt(year, 0);
    int intMonth = NumberUtils.parseInt(month, 0);
    int intDay = NumberUtils.parseInt(day, 0);
    return toDate(intYear, intMonth, intDay);
  }

  /**
   * get after years of someday.
   * 
   * @param someday
   *            dateTime
   * @param years
   *            int
   * @return Date
   */
  public static final Date afterYear(Date someday, int years) {
    if (someday == null) return null;
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(someday);
    // Adding years to February 29 lands on February 28 in a non-leap year.
    calendar.add(Calendar.YEAR, years);
    return calendar.getTime();
  }

  /**
   * get before years of someday.
   * 
   * @param somday
   *            dateTime
   * @param years
   *            int
   * @return Date
   */
  public static final Date beforeYear(Date somday, int years) {
    return afterYear(somday, -years);
  }

  /**
   * get after months of someday.
   * 
   * @param someday
   *            dateTime
   * @param months
   *            int
   * @return Date
   */
  public static final Date afterMonth(Date someday, int months) {
    if (someday == null) return null;
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(someday);
    // Calendar.add clamps the day when the target month is shorter, e.g. January 31 plus one month
    // gives the last day of February.
    calendar.add(Calendar.MONTH, months);
    return calendar.getTime();
  }

  /**
   * get before months of someday.
   * 
   * @param somday
   *            dateTime
   * @param months
   *            int
   * @return Date
   */
  public static final Date beforeMonth(Date somday, int months) {
    return afterMonth(somday, -months);
  }

  /**
   * get after days of someday.
   * 
   * @param someday
   *            dateTime
   * @param days
   *            int
   * @return Date
   */
  public static final Date afterDay(Date someday, int days) {
    if (someday == null) return null;
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(someday);
    // Adding to DAY_OF_YEAR still carries into the next or previous year.
    calendar.add(Calendar.DAY_OF_YEAR, days);
    return calendar.getTime();
  }

  /**
   * get before day of someday.
   * 
   * @param somday
   *            dateTime
   * @param days
   *            int
   * @return Date
   */
  public static final Date beforeDay(Date somday, int days) {
    return afterDay(somday, -days);
  }

  /**
   * get after hours of someday.
   * 
   * @param someday
   *            dateTime
   * @param hours
   *            int
   * @return Date
   */
  public static Date afterHour(Date someday, int hours) {
    // Unlike afterDay, afterMonth and afterYear, the hour, minute and second variants do not
    // return null for a null someday; Calendar.setTime fails instead.
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(someday);
    calendar.add(Calendar.HOUR, hours);
    return calendar.getTime();
  }

  /**
   * get before hours of someday.
   * 
   * @param someday
   *            dateTime
   * @param hours
   *            int
   * @return Date
   */
  public static Date beforeHour(Date someday, int hours) {
    return afterHour(someday, -hours);
  }

  /**
   * get after minutes of someday.
   * 
   * @param someday
   *            dateTime
   * @param minutes
   *            int
   * @return Date
   */
  public static Date afterMinute(Date someday, int minutes) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(someday);
    calendar.add(Calendar.MINUTE, minutes);
    return calendar.getTime();
  }

  /**
   * get before minutes of someday.
   * 
   * @param someday
   *            dateTime
   * @param minutes
   *            int
   * @return Date
   */
  public static Date beforeMinute(Date someday, int minutes) {
    return afterMinute(someday, -minutes);
  }

  /**
   * get after seconds of someday.
   * 
   * @param someday
   *            dateTime
   * @param seconds
   *            int
   * @return Date
   */
  public static Date afterSecond(Date someday, int seconds) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(someday);
    calendar.add(Calendar.SECOND, seconds);
    return calendar.getTime();
  }

  /**
   * get before seconds of someday.
   * 
   * @param someday
   *            dateTime
   * @param seconds
   *            int
   * @return Date
   */
  public static Date beforeSecond(Date someday, int seconds) {
    return afterSecond(someday, -seconds);
  }

  /**
   * is the some year equal.
   * 
   * @param first
   *            dateTime
   * @param second
   *            dateTime
   * @return boolean
   */
  public static final boolean isDateYearEqual(Date first, Date second) {
    // Either argument null gives false, so two nulls are not equal.
    if (first == null || second == null) return false;
    // truncate zeroes every field below YEAR, so only the calendar year is compared.
    first = DateUtils.truncate(first, Calendar.YEAR);
    second = DateUtils.truncate(second, Calendar.YEAR);
    return first.equals(second);
  }

  /**
   * is the some month equal.
   * 
   * @param first
   *            dateTime
   * @param second
   *            dateTime
   * @return boolean
   */
  public static final boolean isDateMonthEqual(Date first, Date second) {
    if (first == null || second == null) return false;
    first = DateUtils.truncate(first, Calendar.MONTH);
    second = DateUtils.truncate(second, Calendar.MONTH);
    return first.equals(second);
  }

  /**
   * 比较两个日期是否相同.
   * 
   * @param first
   *            dateTime
   * @param second
   *            dateTime
   * @return boolean
   */
  public static final boolean isDateEqual(Date first, Date second) {
    if (first == null || second == null) return false;
    first = DateUtils.truncate(first, Calendar.DATE);
    second = DateUtils.truncate(second, Calendar.DATE);
    return first.equals(second);
  }

  /**
   * 比较两个具体时间(包括时分秒)是否相同.
   * 
   * @param first
   *            dateTime
   * @param second
   *            dateTime
   * @return boolean
   */
  public static final boolean isDatetimeEqual(Date first, Date second) {
    if (first == null || second == null) return false;
    first = DateUtils.truncate(first, Calendar.SECOND);
    second = DateUtils.truncate(second, Calendar.SECOND);
    return first.equals(second);
  }

  /**
   * 比较两个具体时间(时)是否相同.
   * 
   * @param first
   *            dateTime
   * @param second
   *            dateTime
   * @return boolean
   */
  public static final boolean isDatetimeHourEqual(Date first, Date second) {
    if (first == null || second == null) return false;
    // Truncating at Calendar.HOUR clears minutes, seconds and milliseconds, keeping the date and
    // the hour.
    first = DateUtils.truncate(first, Calendar.HOUR);
    second = DateUtils.truncate(second, Calendar.HOUR);
    return first.equals(second);
  }

  /**
   * 比较两个具体时间(时分)是否相同.
   * 
   * @param first
   *            dateTime
   * @param second
   *            dateTime
   * @return boolean
   */
  public static final boolean isDatetimeMinuteEqual(Date first, Date second) {
    if (first == null || second == null) return false;
    first = DateUtils.truncate(first, Calendar.MINUTE);
    second = DateUtils.truncate(second, Calendar.MINUTE);
    return first.equals(second);
  }

  /**
   * 比较两个年份的大小.
   * 
   * @param first
   *            dateTime
   * @param second
   *            dateTime
   * @return boolean
   */
  public static final boolean isDateYearAfter(Date first, Date second) {
    // Either argument null gives false.
    if (first == null || second == null) return false;
    first = DateUtils.truncate(first, Calendar.YEAR);
    second = DateUtils.truncate(second, Calendar.YEAR);
    return first.after(second);
  }

  /**
   * 比较两个月份的大小.
   * 
   * @param first
   *            dateTime
   * @param second
   *            dateTime
   * @return boolean
   */
  public static final boolean isDateMonthAfter(Date first, Date second) {
    if (first == null || second == null) return false;
    first = DateUtils.truncate(first, Calendar.MONTH);
    second = DateUtils.truncate(second, Calendar.MONTH);
    return first.after(second);
  }

  /**
   * 比较两个日期的大小.
   * 
   * @param first
   *            dateTime
   * @param second
   *            dateTime
   * @return boolean
   */
  public static final boolean isDateAfter(Date first, Date second) {
    if (first == null || second == null) return false;
    first = DateUtils.truncate(first, Calendar.DATE);
    second = DateUtils.truncate(second, Calendar.DATE);
    return first.after(second);
  }

  /**
   * 比较两个日期的大小(具体到时间).
   * 
   * @param first
   *            dateTime
   * @param second
   *            dateTime
   * @return boolean
   */
  public static final boolean isDatetimeAfter(Date first, Date second) {
    if (first == null || second == null) return false;
    first = DateUtils.truncate(first, Calendar.SECOND);
    second = DateUtils.truncate(second, Calendar.SECOND);
    return first.after(second);
  }

  /**
   * 比较两个日期的大小(具体到时).
   * 
   * @param first
   *            dateTime
   * @param second
   *            dateTime
   * @return boolean
   */
  public static final boolean isDatetimeHourAfter(Date first, Date second) {
    if (first == null || second == null) return false;
    first = DateUtils.truncate(first, Calendar.HOUR);
    second = DateUtils.truncate(second, Calendar.HOUR);
    return first.after(second);
  }

  /**
   * 比较两个日期的大小(具体到时分).
   * 
   * @param first
   *            dateTime
   * @param second
   *            dateTime
   * @return boolean
   */
  public static final boolean isDatetimeMinuteAfter(Date first, Date second) {
    if (first == null || second == null) return false;
    first = DateUtils.truncate(first, Calendar.MINUTE);
    second = DateUtils.truncate(second, Calendar.MINUTE);
    return first.after(second);
  }

  /**
   * 比较两个年份的大小.
   * 
   * @param first
   *            dateTime
   * @param second
   *            dateTime
   * @return boolean
   */
  public static final boolean isDateYearBefore(Date first, Date second) {
    // Swapping the arguments keeps the null rule. The result is false when either is null, and
    // also when both fall in the same year.
    return isDateYearAfter(second, first);
  }

  /**
   * 比较两个月份的大小.
   * 
   * @param first
   *            dateTime
   * @param second
   *            dateTime
   * @return boolean
   */
  public static final boolean isDateMonthBefore(Date first, Date second) {
    return isDateMonthAfter(second, first);
  }

  /**
   * 比较两个日期的大小.
   * 
   * @param first
   *            dateTime
   * @param second
   *            dateTime
   * @return boolean
   */
  public static final boolean isDateBefore(Date first, Date second) {
    return isDateAfter(second, first);
  }

  /**
   * 比较两个日期的大小(具体到时间).
   * 
   * @param first
   *            dateTime
   * @param second
   *            dateTime
   * @return boolean
   */
  public static final boolean isDatetimeBefore(Date first, Date second) {
    return isDatetimeAfter(second, first);
  }

  /**
   * 比较两个日期的大小(具体到时).
   * 
   * @param first
   *            dateTime
   * @param second
   *            dateTime
   * @return boolean
   */
  public static final boolean isDatetimeHourBefore(Date first, Date second) {
    return isDatetimeHourAfter(second, first);
  }

  /**
   * 比较两个日期的大小(具体到时分).
   * 
   * @param first
   *            dateTime
   * @param second
   *            dateTime
   * @return boolean
   */
  public static final boolean isDatetimeMinuteBefore(Date first, Date second) {
    return isDatetimeMinuteAfter(second, first);
  }

  /**
   * get date list.
   * 
   * @param first
   *            dateTime
   * @param second
   *            dateTime
   * @return List
   */
  public static final List getDateStage(Date first, Date second) {
    List rtnList = new ArrayList();
    // Returns midnight dates from first's day up to but not including second's day, and the same
    // day gives an empty list. Example: March 1 10:00 to March 3 yields March 1 and March 2.
    if (first == null || second == null) return rtnList;
    // This check also makes the loop end, since first only moves forward toward second's day.
    if (isDateAfter(first, second)) return rtnList;
    while (!isDateEqual(first, second)) {
      // Rebuilding from year, month and day drops the time of day, while first itself keeps its
      // time as it advances.
      Date date = toDate(getYearOfSomeDay(first), getMonthOfSomeDay(first), getDayOfSomeDay(first));
      first = afterDay(first, 1);
      rtnList.add(date);
    }
    return rtnList;
  }

  /**
   * get week Date & row
   * 
   * @param someday
   *            dateTime
   * @return Object[][]
   */
  public static Object[][] getWeekCalendar(Date someday) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(someday);
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DATE);
    return getWeekCalendar(year, month, day);
  }

  /**
   * get week Date & row
   * 
   * @param year
   *            int
   * @param month
   *            month
   * @param day
   *            day
   * @return Object[][]
   */
  public static Object[][] getWeekCalendar(int year, int month, int day) {
    // Seven rows of {date at midnight, Boolean whether it is today}, starting on Sunday.
    Object[][] object = new Object[7][2];
    Date firstday = getFirstDayOfWeek(year, month, day);
    // Read once, so every row is compared against the same moment.
    Date today = new Date();
    for (int i = 0; i < 7; i++) {
      object[i][0] = afterDay(firstday, i);
      object[i][1] = new Boolean(isDateEqual(today, (Date) object[i][0]));
    }
    return object;
  }

  /**
   * get Month Date & row & col
   * 
   * @param someday
   *            dateTime
   * @return Object[][][]
   */
  public static Object[][][] getMonthCalendar(Date someday) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(someday);
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    return getMonthCalendar(year, month);
  }

  /**
   * get Month Date & row & col
   * 
   * @param year
   *            int
   * @param month
   *            month
   * @return Object[][][]
   */
  public static Object[][][] getMonthCalendar(int year, int month) {
    // The helper's array need not be a multiple of 7 long; a partial last row is rounded up to a
    // whole row here.
    int[] dayArray = getMonthCalendar(year, month, 1);
    int length = 0;
    if (dayArray.length % 7 == 0) {
      length = dayArray.length / 7;
    } else {
      length = dayArray.length / 7 + 1;
    }
    // Cells beyond dayArray are never written and keep null in both slots, so in the last row slot
    // 1 can be null instead of Boolean.FALSE.
    Object[][][] object = new Object[length][7][2];
    Date today = new Date();
    int row = 0;
    int col = 0;
    for (int i = 0; i < dayArray.length; i++, col++) {
      int day = dayArray[i];
      // col has already been advanced by the loop header, so every seventh cell moves to the next
      // row and restarts at column 0.
      if (i != 0 && i % 7 == 0) {
        row++;
        col = 0;
      }
      // For blank cells day is 0, which the lenient calendar turns into the previous month's last
      // day; the date is dropped below, and the short-circuit keeps it out of the today check.
      Date date = toDate(year, month, day);
      object[row][col][0] = (day == 0) ? null : date;
      object[row][col][1] = new Boolean(day != 0 && (isDateEqual(date, today)));
    }
    return object;
  }

  /**
   * get month calendar.
   * 
   * @param year
   *            year
   * @param month
   *            month
   * @param day
   *            int
   * @return int[]
   */
  private static final int[] getMonthCalendar(int year, int month, int day) {
    int days = getDaysOfMonth(year, month);
    if (day < 0) throw new IllegalArgumentException(" day must more 0 !");
    if (day > days) throw new IllegalArgumentException("when year is " + year + " and month is "
        + month + " day is wrong , day must less equal " + days);
    // With day 1 this is 42 cells, six weeks of seven, enough for up to six leading blanks plus 31
    // days.
    int[] dayArray = new int[43 - day];
    GregorianCalendar calendar = new GregorianCalendar(year, month, day);
    // Calendar.SUNDAY is 1, so firstday - 1 is the number of blank cells before the given day, and
    // column 0 is always Sunday.
    int firstday = calendar.get(Calendar.DAY_OF_WEEK);// 当前日期为一周的第几天
    int lastday = getDaysOfMonth(year, month);
    for (int i = 0; i < firstday - 1; i++) {
      dayArray[i] = 0;
    }
    int count = day;
    for (int i = firstday - 1; i < lastday + firstday - day; i++) {
      dayArray[i] = count;
      count++;
    }
    for (int i = lastday + firstday - day; i < dayArray.length; i++) {
      dayArray[i] = 0;
    }
    // idx is the cell holding the month's last day, and the array is cut at the row containing it.
    // Example March 2004: the 1st is a Monday (2), so idx = 31 + 2 - 2 = 31, 31 % 7 = 3, length =
    // 35, five full rows.
    int idx = ArrayUtils.indexOf(dayArray, lastday);
    int length = 0;
    // When idx is a multiple of 7 the last day opens a new row, and length becomes idx + 1, so
    // that row holds only one cell.
    if (idx % 7 != 0) {
      length = idx + (7 - idx % 7);
    } else {
      length = idx + 1;
    }
    int[] rtnArray = new int[length];
    for (int i = 0; i < rtnArray.length; i++) {
      rtnArray[i] = dayArray[i];
    }
    return rtnArray;
  }

  /**
   * Prints sample results. Month arguments are 0-based, so "10" is November and 2 is March.
   */
  public static void main(String[] args) {
    Date date = toDate("2004", "10", "4", "0", "0", "1");
    System.out.println(getFirstDayOfWeek(date));
    System.out.println(getLastDayOfWeek(date));
    System.out.println(getLastDayOfMonth(date));
    System.out.println(afterDay(date, 12));
    System.out.println(afterMonth(date, 12));
    System.out.println(afterYear(date, 12));
    System.out.println(afterHour(date, 25));
    System.out.println(afterMinute(date, 105));
    System.out.println(afterSecond(date, 205));
    System.out.println(beforeDay(date, 12));
    System.out.println(getFirstDayOfMonth(date));
    System.out.println(getYearOfSomeDay(date));
    System.out.println(getMonthOfSomeDay(date));
    System.out.println(getDayOfSomeDay(date));
    System.out.println(isDateEqual(new Date(), toDate(2004, 9, 14, 23, 1, 2)));
    System.out.println(new Date().equals(toDate(2004, 9, 14, 23, 1, 2)));
    System.out.println(isDatetimeEqual(toDate(2004, 9, 14, 23, 1, 2), toDate(2004, 9, 14, 23, 1, 2)));
    System.out.println(isDatetimeEqual(toDate(2004, 9, 14, 23, 1, 2), toDate(2004, 9, 14, 23, 1, 3)));
    int[] yy = getMonthCalendar(2004, 2, 1);
    for (int i = 0; i < yy.length; i++) {
      if (i % 7 == 0) System.out.println();
      System.out.print(" " + yy[i]);
    }
    Object[][][] xx = getMonthCalendar(2004, 2);
    for (int i = 0; i < xx.length; i++) {
      for (int j = 0; j < 7; j++) {
        if (xx[i][j][0] != null) {
          System.out.print("  " + DateFormatUtils.formatDate((Date) xx[i][j][0]));
        } else {
          System.out.print("xxx ");
        }
      }
      System.out.println();
    }

    System.out.println(isDateMonthAfter(toDate(2005, 8, 15, 16, 17, 0), new Date()));
  }
}
