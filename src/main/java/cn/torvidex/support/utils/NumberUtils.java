/*
 * Static number helpers built on Commons Lang NumberUtils: parsing and unboxing with caller
 * defaults for null or empty input, splitting a double's printed text into integer and fractional
 * digits, sign flipping through strings, zero-padded formatting, and a random permutation of an
 * int range. The Object overloads of doubleValue and intValue dispatch by runtime type to the
 * typed overloads. The String paths differ on bad text: parseDouble, parseInt and parseLong throw,
 * while doubleValue and intValue log the error and return the default. No state is kept, and the
 * private constructor leaves static calls as the only use.
 */
package cn.torvidex.support.utils;

import cn.torvidex.support.log.LogUtils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.apache.commons.lang.math.RandomUtils;

public class NumberUtils extends org.apache.commons.lang.math.NumberUtils {

    private NumberUtils() {
    }

    /**
     * Returns the numbers from min (inclusive) to max (exclusive) in random order.
     */
    public static int[] random(int min, int max) {

        if (min < 0 || max < 0) {
            throw new IllegalArgumentException("min or max must >= 0");
        } else if (min >= max) {
            throw new IllegalArgumentException("min must less max !");
        }
        // Each of the length slots gets one distinct value, so min=2, max=5 yields the values 2, 3
        // and 4 in shuffled order.
        int length = max - min;
        int[] xx = new int[length];
        for (int i = 0; i < xx.length; i++) {
            // min-1 lies below the accepted range, so it marks slots not yet filled.
            xx[i] = min-1;
        }
        for (int i = 0; i < xx.length; i++) {
            // nextInt(max) draws from 0 to max-1; a draw below min or already placed is rejected
            // and slot i is retried via i--, so the loop ends only once every value in range is
            // placed.
            int y = RandomUtils.nextInt(max);
            // Only the slots already filled, 0 to i-1, are copied and searched for duplicates.
            int[] yy = new int[i];
            for (int j = 0; j < yy.length; j++) {
                yy[j] = xx[j];
            }
            if (y >= min && !isExist(y, yy)) {
                xx[i] = y;
            } else {
                i--;
                continue;
            }

        }
        return xx;
    }

    /**
     * Scans in order and returns true on the first equal element; an empty array gives false.
     */
    public static boolean isExist(int y, int[] xx) {
        for (int i = 0; i < xx.length; i++) {
            if (xx[i] == y) {
                return true;
            }
        }
        return false;
    }

    public static int getIntPartOfDouble(double d) {
        // Keeps the text before the first ".", so 2.78 gives 2 and -2.78 gives -2. The value is
        // printed without an exponent, so 12345678.9 gives 12345678; past the int range it throws.
        String str = BigDecimal.valueOf(d).toPlainString();
        // Values that Double.toString prints in exponent form, such as 1.0E10, come back from
        // toPlainString with no point and are parsed whole.
        if (str.indexOf(".") == -1) {
            return Integer.parseInt(str);
        }
        return Integer.parseInt(str.substring(0, str.indexOf(".")));
    }

    /**
     * A null Double counts as 0 and gives 0.
     */
    public static int getIntPartOfDouble(Double d) {
        double d1 = d == null ? 0 : d.doubleValue();
        return getIntPartOfDouble(d1);
    }

    /**
     * Directly parse the String to a double, if String null or "", return the defaultValue
     * 
     * @param str
     * @param defaultValue
     * @return
     */
    public static double parseDouble(String str, double defaultValue) {
        if (str == null || str.length() == 0)
            return defaultValue;
        // Blank or non-numeric text such as " " throws NumberFormatException; doubleValue(String,
        // double) logs that case and returns the default instead.
        return Double.parseDouble(str);
    }

    /**
     * Directly parse the String to a Integer, if String null or "", return the defaultValue
     * 
     * @param str
     * @param defaultValue
     * @return
     */
    public static int parseInt(String str, int defaultValue) {
        if (str == null || str.length() == 0)
            return defaultValue;
        // Text such as "1.5", or digits beyond int range, throws NumberFormatException rather than
        // returning the default.
        return Integer.parseInt(str);
    }

    /**
     * Directly parse the String to a long, if String null or "", return the defaultValue
     * 
     * @param str
     * @param defaultValue
     * @return
     */
    public static long parseLong(String str, long defaultValue) {
        if (str == null || str.length() == 0)
            return defaultValue;
        return Long.parseLong(str);
    }

    /**
     * The sign is dropped because only the digits after the point are read: -2.78 gives 78.
     */
    public static int getDecPartOfDouble(double d) {
        // Printed without an exponent or trailing zeros, so 0.00001 gives 1 and 2.0 gives 0.
        String str = BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
        if (str.indexOf(".") == -1) {
            return 0;
        }
        // The digits after "." are parsed as an int: 2.78 gives 78, and 2.05 gives 5 because the
        // leading zero drops. Only leading digits that fit an int are kept: 1/3 gives 333333333.
        String part = str.substring(str.indexOf(".") + 1);
        // Both strings compared here are ten digits long, so text order equals numeric order: a
        // ten-digit head above int max falls back to nine digits, while 0.1234567891234 keeps
        // 1234567891.
        if (part.length() > 9 && part.substring(0, 10).compareTo("2147483647") > 0) {
            return Integer.parseInt(part.substring(0, 9));
        }
        return Integer.parseInt(part.length() > 10 ? part.substring(0, 10) : part);
    }

    /**
     * A null Double counts as 0 and gives 0.
     */
    public static int getDecPartOfDouble(Double d) {
        double d1 = d == null ? 0 : d.doubleValue();
        return getDecPartOfDouble(d1);
    }

    /**
     * Flips the sign by editing the printed text: 2.5 becomes "-2.5", and -2.5 loses its first
     * character to give 2.5.
     */
    public static double getReverseDouble(double d) {
        String str = String.valueOf(d);
        // Both 0.0 and -0.0 compare equal to 0 and are returned unchanged.
        if (d == 0) {
            return d;
        } else {
            if (d > 0) {
                return parseDouble(new StringBuffer().append("-").append(str).toString(), 0.0);
            } else {
                return parseDouble(str.substring(1), 0.0);
            }
        }
    }

    /**
     * The same text-based sign flip for ints: 7 gives -7 and -7 gives 7.
     */
    public static int getReverseInt(int i) {
        String str = String.valueOf(i);
        if (i == 0) {
            return i;
        } else {
            if (i > 0) {
                return parseInt(new StringBuffer().append("-").append(str).toString(), 0);
            } else {
                return parseInt(str.substring(1), 0);
            }
        }
    }

    public static double doubleValue(Double d, double defaultValue) {
        if (d == null)
            return defaultValue;
        return d.doubleValue();
    }

    public static double doubleValue(BigDecimal d, double defaultValue) {
        if (d == null)
            return defaultValue;
        return d.doubleValue();
    }

    /**
     * An empty or non-numeric string is logged as an error and yields defaultValue instead of
     * throwing.
     */
    public static double doubleValue(String d, double defaultValue) {
        if (d == null)
            return defaultValue;
        try {
            return Double.parseDouble(d);
        } catch (NumberFormatException e) {
            LogUtils.error(NumberUtils.class, e.getMessage(), e);
            return defaultValue;
        }
    }

    /**
     * Accepts only Double, BigDecimal and String; an Integer or any other type throws
     * IllegalArgumentException.
     */
    public static double doubleValue(Object d, double defaultValue) {
        if (d instanceof Double) {
            return doubleValue((Double) d, defaultValue);
        } else if (d instanceof BigDecimal) {
            return doubleValue((BigDecimal) d, defaultValue);
        } else if (d instanceof String) {
            return doubleValue((String) d, defaultValue);
        } else {
            throw new IllegalArgumentException(new StringBuffer().append("the type of object i :").append(
                    d.getClass()).append("  is wrong!").toString());
        }
    }

    public static int intValue(Integer i, int defaultValue) {
        if (i == null)
            return defaultValue;
        return i.intValue();
    }

    /**
     * BigInteger.intValue keeps only the low 32 bits, so values beyond int range wrap instead of
     * failing.
     */
    public static int intValue(BigInteger i, int defaultValue) {
        if (i == null)
            return defaultValue;
        return i.intValue();
    }

    /**
     * Double.intValue truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
     */
    public static int intValue(Double i, int defaultValue) {
        if (i == null)
            return defaultValue;
        return i.intValue();
    }

    public static int intValue(BigDecimal i, int defaultValue) {
        if (i == null)
            return defaultValue;
        return i.intValue();
    }

    /**
     * There is no null check, but Integer.parseInt throws NumberFormatException on null, so null
     * is also logged and mapped to defaultValue.
     */
    public static int intValue(String i, int defaultValue) {
        try {
            return Integer.parseInt(i);
        } catch (NumberFormatException e) {
            LogUtils.error(NumberUtils.class, e.getMessage(), e);
            return defaultValue;
        }
    }

    /**
     * Accepts only Integer, BigInteger, Double, BigDecimal and String; any other type throws.
     */
    public static int intValue(Object i, int defaultValue) {
        if (i instanceof Integer) {
            return intValue((Integer) i, defaultValue);
        } else if (i instanceof BigInteger) {
            return intValue((BigInteger) i, defaultValue);
        } else if (i instanceof Double) {
            return intValue((Double) i, defaultValue);
        } else if (i instanceof BigDecimal) {
            return intValue((BigDecimal) i, defaultValue);
        } else if (i instanceof String) {
            return intValue((String) i, defaultValue);
        } else {
            throw new IllegalArgumentException(new StringBuffer().append("the type of object i :").append(
                    i.getClass()).append("  is wrong!").toString());
        }
    }

    /**
     * A null format gives an empty string.
     */
    public static String formatNumber(double value, NumberFormat format) {
        if (format == null)
            return "";
        return format.format(value);
    }

    /**
     * Builds a pattern of length zeros, so length 3 formats 7 as "007" and 3.6 as "004", because
     * the pattern has no fraction digits and the value is rounded.
     */
    public static String formatNumber(double value, int length) {
        String f = "";
        for (int i = 0; i < length; i++) {
            f = new StringBuffer().append(f).append("0").toString();
        }
        NumberFormat format = new DecimalFormat(f);
        return formatNumber(value, format);
    }

    /**
     * Prints "==78" for 2.78.
     */
    public static void main(String[] args) {
        System.out.println(new StringBuffer().append("==")
                .append(NumberUtils.getDecPartOfDouble(2.78)).toString());
    }
}
