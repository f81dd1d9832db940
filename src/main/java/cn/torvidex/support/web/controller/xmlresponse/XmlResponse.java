package cn.torvidex.support.web.controller.xmlresponse;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.XMLWriter;
import org.dom4j.tree.DefaultElement;

/**
 * @desc xml response
 */
public class XmlResponse {
	
	final static String XML_E_RESPONSE = "response";
 
	private Error error;
	
	/**
	 * Rows keep the order in which they were added, unlike the cells inside each row.
	 */
	private List rows = new ArrayList();

	/**
	 * 构造函数
	 */
	public XmlResponse() {
	}

	/**
	 * 构造函数
	 * @param error
	 */
	public XmlResponse(Error error) {
		this.error = error;
	}

	/**
	 * 添加行
	 * @param row
	 * @return
	 */
	public XmlResponse addRow(Row row) {
		rows.add(row);

		return this;
	}

	/**
	 * 转成元素
	 * @return
	 */
	public Element toElement() {
		Element element = new DefaultElement(XML_E_RESPONSE);
		// The error, when set, is written before the rows, so one response can carry both.
		if (error != null) {
			element.add(error.toElement());
		}
		for (Iterator iter=rows.iterator(); iter.hasNext(); ) {
			Row row = (Row) iter.next();
			element.add(row.toElement());
		}

		return element;
	}
	
	/**
	 * toDocument
	 * 
	 * @return
	 */
	public Document toDocument() {
		Document document = DocumentHelper.createDocument(toElement());
		
		//return document
		return document;
	}

	/**
	 * write
	 * 
	 * @param outputStream
	 * @throws IOException
	 */
	public void write(OutputStream outputStream) throws IOException {
		// The writer is closed after the single write, which flushes its buffered output to the
		// stream.
		XMLWriter writer = new XMLWriter(outputStream);
		
		//write document
		writer.write(this.toDocument());
		
		//writer close
		writer.close();
	}

	/**
	 * toString
	 * 
	 * @return
	 */
	public String toString() {
		return new ToStringBuilder(this).append(this.error).append(this.rows)
				.toString();
	}
}
