/*
 * Boots the context on a bare data source for its message source. With it, the test checks that
 * ValidateUtils records errors in a BindException that resolve to Chinese messages. It also checks
 * edge cases of StringUtils, DateUtils, DateFormatUtils and NumberUtils, and localized exception
 * messages whose arguments are themselves message keys.
 */
package cn.torvidex.support.utils;

import static org.junit.Assert.*;

import cn.torvidex.TestDatabase;
import cn.torvidex.support.exception.ExceptionMessage;
import cn.torvidex.support.exception.HasLinkException;
import cn.torvidex.support.web.utils.ValidateUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.validation.BindException;

/**
 * Validation, string, date and number utilities, and localized messages through the context.
 */
public class UtilsTest {

    /**
     * Gives the BindException a target bean whose email property the rejected field error can
     * refer to.
     */
    public static class Form {
        public String getEmail() { return "a@b"; }
    }

    private static GenericApplicationContext context;

    @BeforeClass
    public static void setUp() {
        context = TestDatabase.context(new DriverManagerDataSource(),
            new String[] { "classpath:context/applicationContext.xml" });
    }

    @AfterClass
    public static void tearDown() {
        context.close();
    }

    @Test
    public void validation() {
        BindException errors = new BindException(new Form(), "command");
        assertTrue(ValidateUtils.validEmail("john.doe@mail.example.com", false, "email", "邮箱", errors));
        assertTrue(ValidateUtils.validEmail("", true, "email", "邮箱", errors));
        assertFalse(ValidateUtils.validEmail("a@b", true, "email", "邮箱", errors));
        assertEquals("邮箱格式不正确", context.getMessage(errors.getFieldError("email"), Locale.CHINA));

        MockHttpServletRequest request = new MockHttpServletRequest();
        // Neither parameter is present, and two missing values count as equal, so no error is
        // added.
        assertTrue(ValidateUtils.validEqual(request, "p1", "p2", "密码", "确认密码", errors));
        request.addParameter("p1", "a");
        request.addParameter("p2", "b");
        // "a" and "b" differ, which adds the global error resolved on the next line.
        assertFalse(ValidateUtils.validEqual(request, "p1", "p2", "密码", "确认密码", errors));
        assertEquals("密码与确认密码必须相同", context.getMessage(errors.getGlobalError(), Locale.CHINA));
        assertFalse(ValidateUtils.validEmpty(" ", null, "名称", errors));
    }

    @Test
    public void stringsDatesNumbers() {
        assertTrue(StringUtils.isEmpty(" "));
        // The empty token between the two commas is dropped, so only "a" and "b" remain.
        assertEquals(Arrays.asList(new String[] { "a", "b" }), Arrays.asList(StringUtils.split("a,,b", ",")));
        // Two nulls are not equal.
        assertFalse(StringUtils.isEqual(null, null));
        // A lone sign or a lone dot is not a number for these checks.
        assertFalse(StringUtils.isInteger("-", false));
        assertFalse(StringUtils.isFloat("-", false));
        assertFalse(StringUtils.isPlusFloat(".", false));
        // The input has no seconds but still parses, and the "hms" output adds ":00".
        assertEquals("2004-10-04 08:30:00",
            DateFormatUtils.formatDatetime(DateUtils.parseDate("2004-10-04 08:30", (Date) null), "hms"));
        // A slash-separated date does not parse, so the given default, null, comes back.
        assertNull(DateUtils.parseDate("10/04/2004", (Date) null));
        assertEquals(5, NumberUtils.parseInt("", 5));
        assertEquals(3, NumberUtils.intValue(new Integer(3), 0));
        assertEquals(5.0, NumberUtils.doubleValue((String) null, 5.0), 0);
        // The integer part truncates: 12345678.9 gives 12345678.
        assertEquals(12345678, NumberUtils.getIntPartOfDouble(12345678.9));
        // The fraction is returned as digits: 1/3 gives 333333333, and 0.00001 gives 1, so leading
        // zeros are lost.
        assertEquals(333333333, NumberUtils.getDecPartOfDouble(1.0 / 3));
        assertEquals(1, NumberUtils.getDecPartOfDouble(0.00001));
    }

    @Test
    public void localizedExceptionMessage() {
        // The first and last arguments are message keys, resolved before substitution; "X" is
        // inserted as given.
        HasLinkException e = new HasLinkException("parameter-field-typeCode", "X", "parameter-field-typeValue");
        assertEquals("类型代码“X”存在关联的类型名称，不能删除", e.getMessage(Locale.CHINA));
        assertEquals("类型代码", MessageUtils.getMessage("parameter-field-typeCode", Locale.CHINA));
        // formatting leaves the caller's arguments as given
        Object[] arguments = { "parameter-field-typeCode" };
        // The key passed as the argument is resolved to its field name before it fills the
        // notEmpty message.
        assertEquals("类型代码不能为空", new ExceptionMessage("validator-error-notEmpty", arguments).getErrorMessage(Locale.CHINA));
        assertEquals("parameter-field-typeCode", arguments[0]);
    }
}
