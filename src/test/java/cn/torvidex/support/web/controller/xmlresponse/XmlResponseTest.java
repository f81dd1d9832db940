/*
 * Builds an XmlResponse with an error and two rows, writes it to a byte stream and parses it back
 * with dom4j. The parsed layout has a response root whose first child carries the error text. It
 * is followed by row elements with id and scope attributes and named cell children, some filled
 * from bean getters.
 */
package cn.torvidex.support.web.controller.xmlresponse;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Date;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.junit.Test;

/**
 * An XML response written and read back.
 */
public class XmlResponseTest {

    public static class Bean {
        /**
         * Date(0) is the epoch instant, formatted by the "yyyy" pattern given to addCells.
         */
        public Date getDay() { return new Date(0); }
        public String getName() { return null; }
    }

    @Test
    public void writesErrorAndRows() throws Exception {
        XmlResponse response = new XmlResponse(new Error("failed"));
        response.addRow(new Row("7", "edit").addCell("a", "x < y").addCell("b", "<b>&</b>", true));
        // addCells makes one cell per bean getter, named after the property, such as day and name.
        response.addRow(new Row("8").addCells(new Bean(), "yyyy"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        response.write(out);

        Document document = new SAXReader().read(new ByteArrayInputStream(out.toByteArray()));
        Element root = document.getRootElement();
        assertEquals("response", root.getName());
        assertEquals("failed", ((Element) root.elements().get(0)).getText());
        Element row = (Element) root.elements("row").get(0);
        assertEquals("7", row.attributeValue("id"));
        assertEquals("edit", row.attributeValue("scope"));
        assertEquals("x < y", row.selectSingleNode("cell[@name='a']").getText());
        assertEquals("<b>&</b>", row.selectSingleNode("cell[@name='b']").getText());
        assertTrue(new String(out.toByteArray(), "UTF-8").indexOf("<![CDATA[<b>&</b>]]>") > 0);
        Element beanRow = (Element) root.elements("row").get(1);
        assertEquals("1970", beanRow.selectSingleNode("cell[@name='day']").getText());
        // A getter returning null yields an empty cell.
        assertEquals("", beanRow.selectSingleNode("cell[@name='name']").getText());
    }
}
