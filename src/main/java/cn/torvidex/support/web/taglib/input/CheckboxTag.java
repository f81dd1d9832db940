/*
 * Renders one HTML checkbox input from JSP tag attributes, resolving name, id, value, chosen and
 * text as JSTL expressions. doStartTag evaluates them, decides the checked state and builds the
 * opening markup in checkboxHtml without printing it. doEndTag then closes the element, appends
 * the optional label and writes the result. doEndTag relies on the string that doStartTag built.
 */
package cn.torvidex.support.web.taglib.input;

import cn.torvidex.support.utils.MessageUtils;
import cn.torvidex.support.web.taglib.utils.Util;

import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.taglibs.standard.tag.common.core.NullAttributeException;
import org.apache.taglibs.standard.tag.el.core.ExpressionUtil;
import org.springframework.web.servlet.support.RequestContextUtils;

public class CheckboxTag extends TagSupport {
	private static final long serialVersionUID = -1L;
	private String name;
	private String id;
	private String value;
	/**
	 * Holds the raw chosen text until doStartTag replaces it. The replacement is an evaluated
	 * String, List or Boolean, or, in parameter mode, either value or an empty string.
	 */
	private Object chosen;
	private String parameter;
	private String text;
	private String attribute;
	private boolean useLocale;
	/**
	 * Markup shared by doStartTag and doEndTag; doEndTag empties it after printing so the next use
	 * of this handler starts fresh.
	 */
	private String checkboxHtml = "";

	public int doStartTag() throws JspException {
		try {
			if (name == null || name.equals("") || value == null || value.equals(""))
				throw new JspTagException("name,value 不能为空！");
			ServletRequest req = pageContext.getRequest();

			try {
				// The evaluated result replaces the field; if evaluation yields null the raw text
				// is kept.
				name = (String) ExpressionUtil.evalNotNull("checkbox", "name", name, String.class, this, pageContext);
			} catch (NullAttributeException ex) {
				name = name == null ? "" : name;
			}
			if (id != null) {
				try {
					id = (String) ExpressionUtil.evalNotNull("checkbox", "id", id, String.class, this, pageContext);
				} catch (NullAttributeException ex) {
					id = id == null ? "" : id;
				}
			}
			checkboxHtml = "<input type=\"checkbox\" name=\"" + Util.quote(name);
			// Without an id the id repeats the name; this line also closes the name attribute's
			// quote.
			checkboxHtml = checkboxHtml + (id != null ? "\" id=\"" + Util.quote(id) + "\"" : "\" id=\"" + Util.quote(name) + "\"");
			try {
				value = (String) ExpressionUtil.evalNotNull("checkbox", "value", value, String.class, this, pageContext);
			} catch (NullAttributeException ex) {
				value = value == null ? "" : value;
			}
			checkboxHtml = checkboxHtml + " value=\"" + Util.quote(value) + "\"";
			if (attribute != null) {
				// Extra attribute text goes in verbatim, without Util.quote, so it can hold
				// several attributes at once.
				checkboxHtml = checkboxHtml + " " + attribute + " ";
			}
			if (parameter != null) {
				// In parameter mode the chosen text names a request parameter. For chosen="colors"
				// and a request with colors=red&colors=blue, value "red" is found and chosen
				// becomes "red"; otherwise it becomes "".
				String[] str = req.getParameterValues((String) chosen);
				if (str == null) {
					str = new String[0];
				}
				List list = Arrays.asList(str);
				chosen = list.contains(value) ? value : "";
			} else {
				try {
					chosen = ExpressionUtil.evalNotNull("checkbox", "chosen", (String) chosen, Object.class, this, pageContext);
				} catch (NullAttributeException ex) {
					chosen = chosen == null ? "" : chosen;
				}
			}
			// Null becomes "" so the checks below see a String; a chosen of any type other than
			// String, List or true Boolean leaves the box unchecked.
			chosen = chosen == null ? "" : chosen;
			if ((chosen instanceof String)) {
				if (chosen.equals(value)) {
					checkboxHtml = checkboxHtml + " checked ";
				}
			} else if ((chosen instanceof List)) {
				if (((List) chosen).contains(value)) {
					checkboxHtml = checkboxHtml + " checked ";
				}
			} else if (((chosen instanceof Boolean)) && (((Boolean) chosen).booleanValue()))
				checkboxHtml = checkboxHtml + " checked ";
			// Nothing has been printed yet, so any body output appears before the input element.
			return EVAL_BODY_INCLUDE;
		} catch (Exception ex) {
			throw new JspTagException(ex.getMessage(), ex);
		}
	}

	public int doEndTag() throws JspException {
		try {
			// The element is closed first so any label text lands after the input.
			checkboxHtml = checkboxHtml + "/>";
			if (text != null) {
				try {
					text = (String) ExpressionUtil.evalNotNull("checkbox", "text", text, String.class, this, pageContext);
				} catch (NullAttributeException ex) {
					text = text == null ? "" : text;
				}
				if (true == useLocale) {
					// With useLocale the text is treated as a message key and resolved for the
					// request's locale.
					text = MessageUtils.getMessage(text, null, RequestContextUtils.getLocale((HttpServletRequest) this.pageContext.getRequest()));
				}
				checkboxHtml = checkboxHtml + text;
			}

			JspWriter out = pageContext.getOut();
			out.print(checkboxHtml);
			checkboxHtml = "";
			return EVAL_PAGE;
		} catch (Exception ex) {
			throw new JspTagException(ex.getMessage());
		}
	}

	public void setName(String x) {
		name = x;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public void setChosen(String chosen) {
		this.chosen = chosen;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setUseLocale(boolean useLocale) {
		this.useLocale = useLocale;
	}

	public void setText(String text) {
		this.text = text;
	}
}
