/*
 * Wraps one message and renders it as an error element, which XmlResponse places ahead of any
 * rows.
 */
package cn.torvidex.support.web.controller.xmlresponse;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.dom4j.Element;
import org.dom4j.tree.DefaultElement;

/**
 * @desc 操作错误信息，主要用来显示操作时不正常的信息
 */
public class Error {

	public final static String XML_E_VALUE = "error";

	private String text;
	
	/**
	 * 构造函数
	 */
	public Error() {
	}

	/**
	 * 构造函数
	 * @param value
	 */
	public Error(String value) {
		// Unlike Cell, a null value is stored as it is. The no-arg constructor also leaves the
		// text null.
		this.text = value;
	}

	/**
	 * 获取文本
	 * @return
	 */
	public String getText() {
		return text;
	}
	
	/**
	 * toElement
	 * 
	 * @return
	 */
	public Element toElement() {
		Element element = new DefaultElement(XML_E_VALUE);
		element.setText(this.getText());
		
		return element;
	}

	/**
	 * toString
	 * 
	 * @return
	 */
	public String toString() {
		return new ToStringBuilder(this).append(this.getText()).toString();
	}
}
