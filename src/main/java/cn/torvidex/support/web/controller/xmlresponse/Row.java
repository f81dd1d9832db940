/*
 * Builds one row of named cells and renders it as a row element with scope and id attributes and
 * one child element per cell. Cells are added one at a time or copied from a bean's properties,
 * with dates formatted by a pattern. Adding the same name twice keeps only the last cell.
 */
package cn.torvidex.support.web.controller.xmlresponse;

import cn.torvidex.support.utils.BeanUtils;
import cn.torvidex.support.utils.DateFormatUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.dom4j.Element;
import org.dom4j.tree.DefaultElement;

/**
 * @desc xml行对象
 */
public class Row {

	public final static String XML_E_ROW = "row";
	public final static String XML_A_ID = "id";
	public final static String XML_A_SCOPE = "scope";

	/**
	 * Cells are keyed by name in a HashMap, so getCells and toElement return them in no fixed
	 * order.
	 */
	private Map cells = new HashMap();
	private String scope;
	private String id;
	
	/**
	 * 构造函数
	 */
	public Row() {
	}

	/**
	 * 构造函数
	 * @param id
	 */
	public Row(String id) {
		this(id, "");
	}

	/**
	 * 构造函数
	 * @param id
	 * @param scope
	 */
	public Row(String id, String scope) {
		this.id = (id == null) ? "" : id;
		this.scope = (scope == null) ? "" : scope;
	}

	/**
	 * 获取关键字
	 * @return
	 */
	public String getKey() {
		// Joins id and scope with an underscore: id "7" and scope "" give "7_". After the no-arg
		// constructor both fields are null, and the key is "null_null".
		return new StringBuffer().append(id).append("_").append(scope)
				.toString();
	}

	/**
	 * 添加单元格
	 * @param cell
	 * @return
	 */
	public Row addCell(Cell cell) {
		cells.put(cell.getName(), cell);

		return this;
	}
 
	/**
	 * 添加单元格
	 * @param name
	 * @param value
	 * @return
	 */
	public Row addCell(String name, String value) {
		return addCell(name,value,false);
	}	
	
	/**
	 * 添加单元格
	 * @param name
	 * @param value
	 * @param asCData
	 * @return
	 */
	public Row addCell(String name, String value,boolean asCData) {
		return addCell(new Cell(name,value,asCData));
	}

	/**
	 * 转换java bean到xml元素属性，日期格式为yyyy-MM-dd
	 * @param bean
	 * @return
	 */
	public Row addCells(Object bean) {
		return addCells(bean,"yyyy-MM-dd");
	}

	/**
	 * 转换java bean到xml元素属性
	 * @param bean
	 * @param dateFormat
	 * @return
	 */
	public Row addCells(Object bean,String dateFormat) {
		Map map = new HashMap();
		// The bean's properties are first copied into this map; each entry then becomes one cell.
		BeanUtils.putProperties(bean,map);
		
		Iterator iter = map.keySet().iterator();
		while(iter.hasNext()) {
			String key = (String)iter.next();
			Object obj = map.get(key);
			if(obj != null) {
				// Dates are formatted with the pattern, other values use toString, and null values
				// give an empty cell, so every copied property yields a cell.
				if(obj instanceof Date) {
					addCell(key,DateFormatUtils.format((Date)obj,dateFormat));
				} else {
					addCell(key,obj.toString());
				}
			} else {
				addCell(key,"");
			}
		}
		
		return this;
	}	
	
	/**
	 * 获取单元格
	 * @return
	 */
	public List getCells() {
		Iterator iter = cells.values().iterator();
		// A new list is returned, so adding to or removing from it does not change the row's
		// cells.
		List rtnList = new ArrayList();
		while(iter.hasNext()) {
			Cell cell = (Cell)iter.next();
			rtnList.add(cell);
		}

		return rtnList;
	}

	/**
	 * 获取单元格
	 * @return
	 */
	public Cell getCell(String name) {
		return (Cell) cells.get(name);
	}

	/**
	 * 获取单元格文本
	 * @return
	 */
	public String getCellText(String name) {
		Cell cell = (Cell) cells.get(name);
		return (cell != null) ? cell.getText() : null;
	}

	/**
	 * 获取行id
	 * @return
	 */
	public String getId() {
		return id;
	}

	/**
	 * 获取scope
	 * @return
	 */
	public String getScope() {
		return scope;
	}

	/**
	 * toElement
	 * 主要用来设置row元素
	 * @return
	 */
	public Element toElement() {
		Element element = new DefaultElement(XML_E_ROW);
		element.addAttribute(XML_A_SCOPE, this.getScope());
		element.addAttribute(XML_A_ID, this.getId());

		Iterator iter = cells.values().iterator();
		while (iter.hasNext()) {
			Cell cell = (Cell) iter.next();
			element.add(cell.toElement());
		}

		return element;
	}

	/**
	 * toString
	 * 
	 * @return
	 */
	public String toString() {
		return new ToStringBuilder(this).append(this.getKey()).append(
				this.getScope()).append(this.getCells()).toString();
	}
}
