/*
 * Renders one HTML radio input from JSP tag attributes, following the same steps as the checkbox
 * tag in this package. doStartTag evaluates name, id, value and chosen as JSTL expressions, works
 * out whether the radio is checked and builds its opening markup in radioHtml. doEndTag closes the
 * element, adds an optional label, optionally resolved as a message key, and prints the whole
 * string. Nothing is written until doEndTag runs.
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

public class RadioTag extends TagSupport {
  private static final long serialVersionUID = -1L;
  private String name;
  private String id;
  private String value;
  /**
   * Set from the chosen attribute as a String; doStartTag replaces it with the evaluated object
   * or, in parameter mode, with value or an empty string.
   */
  private Object chosen;
  private String parameter;
  private String attribute;
  private String text;
  private boolean useLocale;
  /**
   * Pending markup built in doStartTag and printed in doEndTag, then reset to empty for the
   * handler's next use.
   */
  private String radioHtml = "";

  public int doStartTag() throws JspException {
    try {
      // Name and value must be non-empty as written in the page; an expression that later
      // evaluates to an empty string is not caught here.
      if (this.name == null || this.name.equals("") || this.value == null || this.value.equals(""))
        throw new JspTagException(
                "name,value 不能为空！");
      ServletRequest req = this.pageContext.getRequest();

      try {
        this.name = ((String) ExpressionUtil.evalNotNull("radio", "name",this.name, String.class, this, this.pageContext));
      } catch (NullAttributeException ex) {
        this.name = ((this.name == null) ? "" : this.name);
      }
      if (this.id != null) {
        try {
          this.id = ((String) ExpressionUtil.evalNotNull("radio", "id",this.id, String.class, this, this.pageContext));
        } catch (NullAttributeException ex) {
          this.id = ((this.id == null) ? "" : this.id);
        }
      }
      this.radioHtml = ("<input type=\"radio\" name=\"" + Util.quote(this.name));
      // When no id is given the name doubles as id, so radios of one group without ids share the
      // same id value.
      this.radioHtml += ((this.id != null) ? "\" id=\"" + Util.quote(this.id) + "\"" : "\" id=\"" + Util.quote(this.name) + "\"");
      try {
        this.value = ((String) ExpressionUtil.evalNotNull("radio", "value",this.value,         String.class, this, this.pageContext));
      } catch (NullAttributeException ex) {
        this.value = ((this.value == null) ? "" : this.value);
      }
      this.radioHtml += " value=\"" + Util.quote(this.value) + "\"";
      if (this.attribute != null) {
        this.radioHtml = (this.radioHtml + " " + this.attribute + " ");
      }
      if (this.parameter != null) {
        // The chosen text is read as a request parameter name. For a request with size=M,
        // chosen="size" and value "M", chosen becomes "M" and the radio is checked; a missing
        // parameter yields an empty array and so no match.
        String[] str = req.getParameterValues((String)this.chosen);
        if (str == null) {
          str = new String[0];
        }
        List list = Arrays.asList(str);
        this.chosen = (list.contains(this.value) ? this.value : "");
      } else {
        try {
          // The cast holds because setChosen stores only Strings; the evaluated result may be a
          // String, List or Boolean.
          this.chosen = ExpressionUtil.evalNotNull("radio", "chosen",(String)this.chosen, Object.class, this, this.pageContext);
        } catch (NullAttributeException ex) {
          this.chosen = ((this.chosen == null) ? "" : this.chosen);
        }
      }
      this.chosen = ((this.chosen == null) ? "" : this.chosen);
      // A List marks this radio checked when it contains the value, a Boolean only when true;
      // other types never check it.
      if ((this.chosen instanceof String)) {
        if (this.chosen.equals(this.value))
          this.radioHtml = (this.radioHtml + " checked ");
      }
      else if ((this.chosen instanceof List)) {
        if (((List)this.chosen).contains(this.value))
          this.radioHtml = (this.radioHtml + " checked ");
      }
      else if (((this.chosen instanceof Boolean)) && (((Boolean)this.chosen).booleanValue()))
        this.radioHtml = (this.radioHtml + " checked ");
      // Body output comes before the radio, which is printed only in doEndTag.
      return EVAL_BODY_INCLUDE;
    } catch (Exception ex) {
      throw new JspTagException(ex.getMessage(), ex);
    }
  }
  public int doEndTag() throws JspException {
    try {
      this.radioHtml += "/>";
      if (this.text != null) {
        try {
          this.text = ((String)ExpressionUtil.evalNotNull("radio", "text", this.text, String.class, this, this.pageContext));
        } catch (NullAttributeException ex) {
          this.text = ((this.text == null) ? "" : this.text);
        }
        if (true == this.useLocale)
          this.text =
            MessageUtils.getMessage(
            this.text, null, 
            RequestContextUtils.getLocale(
            (HttpServletRequest)this.pageContext.getRequest()));
        // The label is appended after the closing "/>" and so follows the radio element in the
        // output.
        this.radioHtml += this.text;
      }

      JspWriter out = this.pageContext.getOut();
      out.print(this.radioHtml);
      this.radioHtml = "";
      return EVAL_PAGE;
    } catch (Exception ex) {
      throw new JspTagException(ex.getMessage());
    }
  }

  public void setName(String x)
  {
    this.name = x;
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
