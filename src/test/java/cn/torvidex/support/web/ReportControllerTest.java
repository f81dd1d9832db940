/*
 * Compiles a small JasperReports template from inline JRXML into report/people.jasper under a
 * fresh temp directory. Requests then go through the dispatcher helpers of
 * SimpleDispatcherServletTest, with a servlet context rooted at that directory.
 * PeopleReportController supplies two Person beans as report rows, and the title request parameter
 * fills the report's title parameter. A PDF is expected for /people.do and CSV for /people.csv.do.
 */
package cn.torvidex.support.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.torvidex.support.web.controller.report.CollectionReportControllerSupport;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Collection;

import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.util.JRSaver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

/**
 * A CollectionReportControllerSupport reached through the dispatcher exports its collection,
 * with the request parameters as report parameters.
 */
public class ReportControllerTest {

    /**
     * One String parameter, title, is printed in the title band, and one field, name, is read from
     * each row's getName. The page is 200 wide with zero margins, so the single 200-wide text
     * field fits.
     */
    private static final String JRXML = "<jasperReport xmlns=\"http://jasperreports.sourceforge.net/jasperreports\""
            + " name=\"people\" pageWidth=\"200\" pageHeight=\"200\" columnWidth=\"200\" leftMargin=\"0\" rightMargin=\"0\""
            + " topMargin=\"0\" bottomMargin=\"0\"><parameter name=\"title\" class=\"java.lang.String\"/>"
            + "<field name=\"name\" class=\"java.lang.String\"/>"
            + "<title><band height=\"20\">" + text("$P{title}") + "</band></title>"
            + "<detail><band height=\"20\">" + text("$F{name}") + "</band></detail></jasperReport>";

    private static File root;

    /**
     * Wraps the expression in a full-width, 20-high text field at the band origin.
     */
    private static String text(String expression) {
        return "<textField><reportElement x=\"0\" y=\"0\" width=\"200\" height=\"20\"/>"
                + "<textFieldExpression class=\"java.lang.String\"><![CDATA[" + expression + "]]></textFieldExpression></textField>";
    }

    @BeforeClass
    public static void compileTemplate() throws Exception {
        // Loads the web-test.xml context that the dispatcher works with; JUnit runs only this
        // class's @BeforeClass here, not the other class's.
        SimpleDispatcherServletTest.startContext();
        // createTempFile followed by delete yields a unique unused path, which is then created as
        // a directory.
        root = File.createTempFile("report", "");
        root.delete();
        new File(root, "report").mkdirs();
        // The compiled template is saved under the name people, the same name the request paths
        // below use.
        JRSaver.saveObject(JasperCompileManager.compileReport(new ByteArrayInputStream(JRXML.getBytes("UTF-8"))),
                new File(root, "report/people.jasper"));
    }

    private static MockHttpServletResponse export(String path) throws Exception {
        // The "file:" resource base makes the mock servlet context look up resources in the temp
        // directory.
        MockHttpServletRequest request = new MockHttpServletRequest(new MockServletContext("file:" + root.getPath()), "GET", path);
        request.addParameter("title", "Staff");
        return SimpleDispatcherServletTest.run(request);
    }

    @Test
    public void exportsPdfAndCsv() throws Exception {
        MockHttpServletResponse pdf = export("/people.do");
        assertEquals("application/pdf", pdf.getContentType());
        // ISO-8859-1 maps each byte to one char, so the raw bytes can be checked for the %PDF
        // header.
        assertTrue(new String(pdf.getContentAsByteArray(), "ISO-8859-1").startsWith("%PDF"));

        MockHttpServletResponse csv = export("/people.csv.do");
        assertEquals("application/vnd.ms-excel", csv.getContentType());
        // The title line comes first, then one line per person in list order: Staff, Ann, Bob.
        assertEquals("Staff\nAnn\nBob\n", csv.getContentAsString());
    }

    public static class Person {
        private String name;

        public Person(String name) { this.name = name; }
        public String getName() { return name; }
    }

    public static class PeopleReportController extends CollectionReportControllerSupport {
        protected Collection getDataCollection(HttpServletRequest request) {
            return Arrays.asList(new Person[] { new Person("Ann"), new Person("Bob") });
        }
    }
}
