/*
 * Holds one named value and renders it as a cell element with a name attribute. Its text is
 * written either as plain text or as a CDATA section; Row collects these cells by name.
 */
package cn.torvidex.support.web.controller.xmlresponse;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.dom4j.Element;
import org.dom4j.tree.DefaultElement;

/**
 * @desc 构建xml单元格式对象
 */
public class Cell {

	public final static String XML_E_CELL = "cell";
	public final static String XML_A_NAME = "name";

	private String name;

	private String text;
	
	private boolean asCData;
	
	/**
	 * 构造函数
	 */
	public Cell() {
	}

	/**
	 * 构造函数
	 * @param name
	 * @param text
	 * @param asCData
	 */
	public Cell(String name, String text,boolean asCData) {
		// Nulls become empty strings, so a cell built here never writes a null name or text. The
		// no-arg constructor leaves both fields null.
		this.name = (name == null) ? "" : name;
		this.text = (text == null) ? "" : text;
		this.asCData = asCData;
	}

	/**
	 * 获取名称
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * 获取内容
	 * @return
	 */
	public String getText() {
		return text;
	}
	
	/**
	 * 是否以CDATA方式输出内容
	 * @return
	 */
	public boolean isAsCData() {
		return asCData;
	}

	/**
	 * toElement
	 * @return
	 */
	public Element toElement() {
		Element element = new DefaultElement(XML_E_CELL);
		element.addAttribute(XML_A_NAME, this.getName());
		// CDATA keeps markup inside the text from being escaped.
		if(isAsCData()) {
			element.addCDATA(this.getText());
		} else {
			element.setText(this.getText());
		}
		
		return element;
	}

	/**
	 * toString
	 * 
	 * @return
	 */
	public String toString() {
		return new ToStringBuilder(this)
				.append(this.getName())
				.append(this.getText()).toString();
	}
}
