/*
 * Renders an HTML select element from a JSP tag, building its choices from a List, a key=value
 * mapping string, or a Map from parent keys to option lists. doStartTag evaluates the attributes
 * and takes the chosen value from a request parameter or the chosen attribute. It then appends the
 * opening tag and options to the selectHtml buffer through outputOption; for a Map it calls
 * outputOptions instead, which writes a script into optionsScript that refills the select on the
 * client whenever the parentId element changes. doEndTag prints selectHtml and then optionsScript,
 * and resets both, so each use needs doStartTag before doEndTag.
 */
package cn.torvidex.support.web.taglib.input;

import cn.torvidex.support.context.Context;
import cn.torvidex.support.log.LogUtils;
import cn.torvidex.support.utils.BeanUtils;
import cn.torvidex.support.utils.MessageUtils;
import cn.torvidex.support.web.taglib.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.taglibs.standard.tag.common.core.NullAttributeException;
import org.apache.taglibs.standard.tag.el.core.ExpressionUtil;
import org.springframework.web.servlet.support.RequestContextUtils;

/**
 * cn.torvidex.support.web.taglib.input.SelectTag.java
 */
public class SelectTag extends TagSupport {
    /**
     * The serialVersionUID
     */
    private static final long serialVersionUID = -1L;

    /**
     * 名称
     */
    private String name;

    /**
     * 唯一标识
     */
    private String id;

    /**
     * 父节点Id
     */
    private String parentId;

    /**
     * 选中值
     */
    private String chosen;

    /**
     * request参数名
     */
    private String parameter;

    /**
     * 可选项
     */
    private Object options;

    /**
     * 扩展属性
     */
    private String attribute;

    /**
     * Extra entries that come before the regular options. They are split on the delimiters '}${'
     * into entries, and each entry is split on '=' into a value [0] and a text [1]; with useLocale
     * the text is a message key.
     */
    private String otherOptions;

    /**
     * otherOptions语言
     */
    private boolean useLocale;

    /**
     * 值名
     */
    private String valueName;

    /**
     * 文本名
     */
    private String textName;

    /**
     * 英文文本名
     */
    private String textEnName;

    /**
     * Holds the select markup from doStartTag until doEndTag prints it, because outputOption
     * appends here rather than writing to the page.
     */
    private StringBuffer selectHtml = new StringBuffer("");
    /**
     * Filled only for Map options by outputOptions; doEndTag prints it after the select so that
     * the script runs once the element exists.
     */
    private StringBuffer optionsScript = new StringBuffer("");

    /**
     * Output start tag and options
     */
    @Override
    public int doStartTag() throws JspException {
        // When the request locale is not the base locale, a third array element or the textEnName
        // property supplies the option text instead of the base text.
        boolean baseLocale = Context.getBaseLocaleResolver().isBaseLocale(
                RequestContextUtils.getLocale((HttpServletRequest) pageContext.getRequest()));
        try {
            // This check runs on the raw attribute before evaluation, so an empty name fails
            // before any markup is buffered.
            if (name == null || name.equals(""))
                throw new JspTagException("name 不能为空！");
            ServletRequest req = pageContext.getRequest();
            try {
                // If evaluation yields null, the catch keeps the unevaluated attribute text as the
                // name, since name is known to be non-null here.
                name = (String) ExpressionUtil.evalNotNull("select", "name", name, String.class, this, pageContext);
            } catch (NullAttributeException ex) {
                name = name == null ? "" : name;
            }
            if (id != null) {
                try {
                    id = (String) ExpressionUtil.evalNotNull("select", "id", id, String.class, this, pageContext);
                } catch (NullAttributeException ex) {
                    id = id == null ? "" : id;
                }
            } else {
                // Without an id attribute the element id follows the evaluated name, so name
                // "city" also gives id "city".
                id = name;
            }
            // 开始输出html标签
            selectHtml.append("<select " + "name=\"" + Util.quote(name) + "\"");
            selectHtml.append(" id=\"" + Util.quote(id) + "\"");
            if (attribute != null) {
                // The attribute text is appended without quoting, so it can carry several HTML
                // attributes at once, such as a class and an event handler.
                selectHtml.append(" " + attribute + " ");
            }
            if (otherOptions == null) {
                // Set to "" so that outputOptions can call otherOptions.length() without a null
                // check.
                otherOptions = "";
            }

            selectHtml.append(">");

            if (parameter != null) {
                // A request parameter takes precedence over the chosen attribute; a parameter
                // missing from the request gives "", so no option matches.
                chosen = req.getParameter(parameter) == null ? "" : req.getParameter(parameter);
            } else {
                try {
                    chosen = (String) ExpressionUtil.evalNotNull("select", "chosen", chosen, String.class, this, pageContext);
                } catch (NullAttributeException ex) {
                    // chosen keeps its value; a null one becomes "" below.
                }
            }
            // chosen is never left null, which outputOption relies on when it calls chosen.equals;
            // without a chosen attribute, or when it evaluates to null, it becomes "".
            chosen = chosen == null ? "" : chosen;

            if (options instanceof String) {
                // A string that does not pass the mapping check is treated as an expression and
                // evaluated to an object, which the branches below then handle as a List, String
                // or Map.
                if (!Util.verifyMapping((String) options)) {
                    try {
                        options = ExpressionUtil.evalNotNull("select", "options", (String) options, Object.class, this, pageContext);
                    } catch (NullAttributeException ex) {
                        throw new JspException("options == null");
                    }
                }
            }

            // Checked before the type dispatch so that a parentId with List or String options
            // fails with a clear message.
            if (parentId != null) { // 有父节点
                if (!(options instanceof Map)) {
                    throw new JspTagException("when parentId不为空时，options参数类型只能为java.util.Map！");
                }
            }

            if (options instanceof List) { // 对于列表的处理方法
                // 首先取出List值
                List optionList = (List) options;
                if (optionList == null)
                    optionList = new ArrayList();

                // These entries are output before the list items, so they appear first in the
                // select.
                if (otherOptions != null && otherOptions.length() > 0) {
                    String[] optionArray = Util.tokenizeToStringArray(otherOptions, "}${");
                    for (int i = 0; i < optionArray.length; i++) {
                        String[] option = Util.tokenizeToStringArray(optionArray[i], "=");
                        if (useLocale) {
                            // With useLocale the text part is a message key, resolved against the
                            // request locale.
                            option[1] = MessageUtils.getMessage(option[1], null,
                                    RequestContextUtils.getLocale((HttpServletRequest) pageContext.getRequest()));
                        }
                        outputOption(pageContext.getOut(), option[0], option[1]);
                    }
                }
                for (int i = 0; i < optionList.size(); i++) {
                    Object object = optionList.get(i);
                    // Array items use [0] as the value and [1] as the text; for example, ["M",
                    // "base", "alt"] gives text "alt" when the locale is not the base locale, and
                    // "base" otherwise.
                    if (object instanceof Object[]) { // 数组格式
                        Object keyValue[] = (Object[]) object;
                        // With useLocale, [1] is a message key and any [2] is ignored.
                        if (useLocale) {
                            String text = MessageUtils.getMessage((String) keyValue[1], null,
                                    RequestContextUtils.getLocale((HttpServletRequest) pageContext.getRequest()));
                            outputOption(pageContext.getOut(), (String) keyValue[0], text);
                        } else {
                            // 英文描述
                            if (keyValue.length > 2) {
                                if (baseLocale) {
                                    outputOption(pageContext.getOut(), (String) keyValue[0], (String) keyValue[1]);
                                } else {
                                    outputOption(pageContext.getOut(), (String) keyValue[0], (String) keyValue[2]);
                                }
                            } else {
                                outputOption(pageContext.getOut(), (String) keyValue[0], (String) keyValue[1]);
                            }
                        }
                    } else {
                        // Any other item is read as a bean through the property names in valueName
                        // and textName.
                        String valueValue = BeanUtils.getSimpleProperty(object, getValueName());
                        String text = BeanUtils.getSimpleProperty(object, getTextName());
                        // 英文描述
                        if (Util.isEmpty(this.getTextEnName())) {
                            outputOption(pageContext.getOut(), valueValue, text);
                        } else {
                            if (baseLocale) {
                                outputOption(pageContext.getOut(), valueValue, text);
                            } else {
                                String textEn = BeanUtils.getSimpleProperty(object, getTextEnName());
                                outputOption(pageContext.getOut(), valueValue, textEn);
                            }
                        }
                    }
                }
            } else if (options instanceof String) { // 对于字符串的处理方法
                // The two-argument check is given the attribute name "options", which it can use
                // when reporting a bad mapping.
                Util.verifyMapping((String) options, "options");
                String[] optionArray = Util.parseMapping((String) options);
                for (int i = 0; i < optionArray.length; i++) {
                    // Each mapping entry "key=value" gives the option value [0] and the text [1].
                    String[] option = Util.tokenizeToStringArray(optionArray[i], "="); // 取出Key=Value
                                                                                       // 中的Key与Value
                    if (useLocale) {
                        option[1] = MessageUtils.getMessage(option[1], null,
                                RequestContextUtils.getLocale((HttpServletRequest) pageContext.getRequest()));
                    }
                    outputOption(pageContext.getOut(), option[0], option[1]);
                }
            } else if (options instanceof Map) {
                if (parentId == null) {
                    throw new IllegalArgumentException("when options参数类型为java.util.Map时，parentId不能为空！");
                }
                // No option elements are added to selectHtml here; on the client, the script from
                // outputOptions creates all options inside the empty select.
                outputOptions(pageContext.getOut(), (Map) options, chosen);
            } else {
                throw new IllegalArgumentException("options参数类型不对，只能为List或String或Map!");
            }

            // Body output is written straight to the page while the select markup stays buffered,
            // so anything the body writes appears ahead of the select.
            return EVAL_BODY_INCLUDE;
        } catch (Exception ex) {
            // Every failure, including the IllegalArgumentException type checks, is logged and
            // then rethrown as a JspTagException that carries the original cause.
            LogUtils.error(this.getClass(), ex.getMessage(), ex);
            throw new JspTagException(ex.getMessage(), ex);
        }
    }

    /**
     * Output end tag
     */
    @Override
    public int doEndTag() throws JspException {
        try {
            selectHtml.append("</select>");
            JspWriter out = pageContext.getOut();
            // The select is printed before the script, because the script's final call looks up
            // this element by id.
            out.print(selectHtml);
            // Buffers are cleared after printing so a reused tag instance does not repeat earlier
            // markup. The id is cleared too: the container sets it again where the tag has an id
            // attribute, and otherwise the next use defaults it to its own name.
            selectHtml = new StringBuffer("");
            id = null;
            out.print(optionsScript);
            optionsScript = new StringBuffer("");
            return EVAL_PAGE;
        } catch (Exception ex) {
            throw new JspTagException(ex.getMessage());
        }
    }

    /**
     * Set the name of the select. This value will be used to key the select
     * 
     * @param x
     *            name of the <select></select> object
     */
    public void setName(String x) {
        name = x;
    }

    /**
     * Set the option values for this select
     * 
     * @param x
     *            {@link List}{@link String} or {@link Map} object containing values that this select will display
     */
    public void setOptions(Object x) {
        options = x;
    }

    /**
     * Sets attribute used for optional additional html attributes
     * 
     * @param attribute
     *            The attribute to set.
     */
    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    /**
     * Set the value that is initially selected in this select
     * 
     * @param chosen
     *            selected value of this select
     */
    public void setChosen(String chosen) {
        this.chosen = chosen;
    }

    /**
     * @param otherOptions
     *            The otherOptions to set.
     */
    public void setOtherOptions(String otherOptions) {
        this.otherOptions = otherOptions;
    }

    /**
     * Set the name of a selected value in the relevant request attribute
     * 
     * @param parameter
     *            name of parameter that contains the selected value
     */
    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    /**
     * A null id makes doStartTag fall back to the evaluated name.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * The id of the element whose value selects an option list; it must be set exactly when
     * options is a Map, and the script reads it with $F.
     */
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * When true, option texts from mapping strings, otherOptions and the first array form are
     * treated as message keys, not as display text.
     */
    public void setUseLocale(boolean useLocale) {
        this.useLocale = useLocale;
    }

    public String getValueName() {
        return valueName;
    }

    /**
     * The bean property read for each option's value when list items are not arrays; it is also
     * used for the lists inside a Map.
     */
    public void setValueName(String valueName) {
        this.valueName = valueName;
    }

    /**
     * @return the text English Name
     */
    public String getTextEnName() {
        return textEnName;
    }

    /**
     * @param textEnName
     *            the textEnName to set.
     */
    public void setTextEnName(String textEnName) {
        this.textEnName = textEnName;
    }

    public String getTextName() {
        return textName;
    }

    /**
     * The bean property read for each option's base text.
     */
    public void setTextName(String textName) {
        this.textName = textName;
    }

    /**
     * Appends one option to selectHtml; the writer argument is not used. A null text falls back to
     * the key. The option is selected only when chosen equals the key exactly, so a key " 2" does
     * not match a chosen value "2", unlike the trimmed comparison in the client script.
     */
    private void outputOption(JspWriter out, String key, String value) throws IOException {
        if (value == null)
            value = key;
        selectHtml.append("<option");
        selectHtml.append(" value=\"" + Util.quote(key) + "\"");
        if (chosen.equals(key))
            selectHtml.append(" selected=\"true\"");
        selectHtml.append(">");
        selectHtml.append(Util.quote(value));
        selectHtml.append("</option>");
    }

    /**
     * Emits one script that defines per-id constructors and update functions, a {selectModel}
     * array with one SelectModel per map key holding that key's option models, and a final call
     * that hooks the parent's change event. Placeholders such as {id} and {parentId} are written
     * literally and then replaced all at once at the end, after the whole script has been built.
     */
    private void outputOptions(JspWriter out, Map options, String value) throws Exception {
        boolean baseLocale = Context.getBaseLocaleResolver().isBaseLocale(
                RequestContextUtils.getLocale((HttpServletRequest) pageContext.getRequest()));
        optionsScript.append("<SCRIPT>");

        optionsScript.append("function OptionModel_{id}(value,text) {");
        optionsScript.append("   this.value = value;");
        optionsScript.append("   this.text = text;");
        optionsScript.append("}");

        optionsScript.append("function SelectModel_{id}(key,oMs) {");
        optionsScript.append("   this.key = key;");
        optionsScript.append("   this.optionModels = oMs;");
        optionsScript.append("}");

        // 更新选择节点的选项
        optionsScript.append("function updateSelectOptions_{id}(selectObject,oMs,selected) {");
        // Removes every existing option before adding the new ones, so options from an earlier
        // parent value do not remain.
        optionsScript.append("   while(selectObject.length > 0) {");
        optionsScript.append("\t\t\tselectObject.remove(selectObject.length - 1);");
        optionsScript.append("\t  }");
        optionsScript.append("\t  var selIndex = 0;");
        optionsScript.append("   for(var i = 0 ;i < oMs.length ; i ++) {");
        optionsScript.append("      var oOption = document.createElement(\"OPTION\");");
        optionsScript.append("      oOption.value = oMs[i].value;");
        optionsScript.append("      oOption.text = oMs[i].text;");
        // The comparison is trimmed, and the last match wins; with no match the first option is
        // selected.
        optionsScript.append("      if(oOption.value.trim() == selected.trim()) {");
        optionsScript.append("         selIndex = i;");
        optionsScript.append("      }");
        optionsScript.append("      selectObject.add(oOption);");
        optionsScript.append("   }");
        optionsScript.append("   selectObject.selectedIndex = selIndex;");
        // fireEvent exists only in old Internet Explorer; other browsers dispatch a change event.
        optionsScript.append("   if(selectObject.fireEvent) {");
        optionsScript.append("      selectObject.fireEvent(\"onchange\");");
        optionsScript.append("   } else {");
        optionsScript.append("      var oEvent = document.createEvent(\"HTMLEvents\");");
        optionsScript.append("      oEvent.initEvent(\"change\", true, true);");
        optionsScript.append("      selectObject.dispatchEvent(oEvent);");
        optionsScript.append("   }");
        optionsScript.append("}");

        // 给父节点添加onchange事件
        optionsScript.append("function cmd_{parentId}_onchange(){");
        // Assigning onchange replaces any handler already set on the parent element. The call that
        // follows fills the select once for the parent's current value.
        optionsScript.append("    $('{parentId}').onchange = cmd_update_{id};");
        optionsScript.append("    cmd_update_{id}();");
        optionsScript.append("}");

        // 父节点onchange事件的回调函数
        optionsScript.append("function cmd_update_{id}(){");
        optionsScript.append("    var parentValue = $F('{parentId}');");
        // 标识是否能找到相应的选项
        optionsScript.append("    var flag = false;");
        // A linear search in which the first model whose trimmed key equals the parent value is
        // used.
        optionsScript.append("    for(var i = 0 ; i < {selectModel}.length; i ++) {");
        optionsScript.append("        var key = {selectModel}[i].key;");
        optionsScript.append("        if(key.trim() == parentValue.trim()) {");
        optionsScript.append("           updateSelectOptions_{id}($('{id}'),{selectModel}[i].optionModels, '{value}');");
        optionsScript.append("           flag = true;");
        optionsScript.append("           break;");
        optionsScript.append("        }");
        optionsScript.append("    }");
        optionsScript.append("    if(!flag) {");
        // 输出其他可选项
        if (otherOptions.length() > 0) {
            String[] optionArray = Util.tokenizeToStringArray(otherOptions, "}${");
            optionsScript.append("var otherOptionModels = new Array(" + optionArray.length + ");");
            for (int i = 0; i < optionArray.length; i++) {
                String[] option = Util.tokenizeToStringArray(optionArray[i], "=");
                if (useLocale) {
                    option[1] = MessageUtils.getMessage(option[1], null,
                            RequestContextUtils.getLocale((HttpServletRequest) pageContext.getRequest()));
                }
                optionsScript
                        .append("otherOptionModels[" + i + "] = new OptionModel_{id}('" + escapeScript(option[0]) + "','"
                                + escapeScript(option[1]) + "');");
            }
        } else {
            optionsScript.append("var otherOptionModels = new Array(1);");
            optionsScript.append("otherOptionModels[0] = new OptionModel_{id}('','');");
        }
        optionsScript.append("           updateSelectOptions_{id}($('{id}'),otherOptionModels, '{value}');");
        optionsScript.append("    }");
        optionsScript.append("}");

        // j indexes the models in the map's key iteration order, which therefore sets the order of
        // the select models in the script.
        int j = 0;
        Iterator iter = options.keySet().iterator();
        optionsScript.append(" var {selectModel} = new Array(" + options.size() + ");");
        while (iter.hasNext()) {
            String key = (String) iter.next();
            // Keys must be Strings and values must be Lists; any other type fails at these casts
            // and ends in the JspTagException from doStartTag.
            List l = (List) options.get(key);
            int otherLen = 0;
            if (otherOptions.length() > 0) {
                otherLen = Util.tokenizeToStringArray(otherOptions, "}${").length;
            }
            // The otherOptions entries take the first slots and the list items follow at i +
            // otherLen; with two extra entries and three items, the array has 5 slots, the extras
            // at 0–1 and the items at 2–4.
            optionsScript.append(" var optionModels = new Array(" + (l.size() + otherLen) + ");");
            // 输出其他可选项
            if (otherOptions.length() > 0) {
                String[] optionArray = Util.tokenizeToStringArray(otherOptions, "}${");
                for (int i = 0; i < optionArray.length; i++) {
                    String[] option = Util.tokenizeToStringArray(optionArray[i], "=");
                    if (useLocale) {
                        option[1] = MessageUtils.getMessage(option[1], null,
                                RequestContextUtils.getLocale((HttpServletRequest) pageContext.getRequest()));
                    }
                    optionsScript.append("optionModels[" + i + "] = new OptionModel_{id}('" + escapeScript(option[0]) + "','"
                            + escapeScript(option[1]) + "');");
                }
            }
            for (int i = 0; i < l.size(); i++) {
                Object object = l.get(i);
                String optionScript = "";
                if (object instanceof Object[]) { // 数组格式
                    Object keyValue[] = (Object[]) object;
                    if (useLocale) {
                        // As in the List form: [1] is a message key and [2] is ignored.
                        keyValue = new Object[] { keyValue[0], MessageUtils.getMessage((String) keyValue[1], null,
                                RequestContextUtils.getLocale((HttpServletRequest) pageContext.getRequest())) };
                    }
                    // The choice of text follows the array form in doStartTag: [2] is used when
                    // the locale is not the base locale and the array has more than two elements.
                    if (keyValue.length > 2) {
                        if (baseLocale) {
                            optionScript += "optionModels[" + (i + otherLen) + "] = new OptionModel_{id}('{optionValue}','{optionText}');";
                            optionScript = Util.replace(optionScript, "{optionValue}", escapeScript(keyValue[0].toString()));
                            optionScript = Util.replace(optionScript, "{optionText}", escapeScript(keyValue[1].toString()));
                        } else {
                            optionScript += "optionModels[" + (i + otherLen) + "] = new OptionModel_{id}('{optionValue}','{optionText}');";
                            optionScript = Util.replace(optionScript, "{optionValue}", escapeScript(keyValue[0].toString()));
                            optionScript = Util.replace(optionScript, "{optionText}", escapeScript(keyValue[2].toString()));
                        }
                    } else {
                        optionScript += "optionModels[" + (i + otherLen) + "] = new OptionModel_{id}('{optionValue}','{optionText}');";
                        optionScript = Util.replace(optionScript, "{optionValue}", escapeScript(keyValue[0].toString()));
                        optionScript = Util.replace(optionScript, "{optionText}", escapeScript(keyValue[1].toString()));
                    }
                    optionsScript.append(optionScript);
                } else {
                    // Bean items are read through the same valueName, textName and textEnName
                    // properties as in the List form.
                    String valueValue = BeanUtils.getSimpleProperty(object, getValueName());
                    String text = BeanUtils.getSimpleProperty(object, getTextName());
                    if (Util.isEmpty(this.getTextEnName())) {
                        optionsScript.append("optionModels[" + (i + otherLen) + "] = new OptionModel_{id}('" + escapeScript(valueValue)
                                + "','" + escapeScript(text) + "');");
                    } else {
                        if (baseLocale) {
                            optionsScript.append("optionModels[" + (i + otherLen) + "] = new OptionModel_{id}('"
                                    + escapeScript(valueValue) + "','" + escapeScript(text) + "');");
                        } else {
                            String textEn = BeanUtils.getSimpleProperty(object, getTextEnName());
                            optionsScript.append("optionModels[" + (i + otherLen) + "] = new OptionModel_{id}('"
                                    + escapeScript(valueValue) + "','" + escapeScript(textEn) + "');");
                        }
                    }
                }
            }
            // A new optionModels array is created for each key, so each SelectModel keeps its own
            // list even though the variable name is reused.
            optionsScript.append("{selectModel}[" + (j++) + "] = new SelectModel_{id}('" + escapeScript(key) + "',optionModels);\n");
        }
        // Runs when the browser reaches the script, after the select printed before it, so the
        // parent element must already be on the page.
        optionsScript.append("cmd_{parentId}_onchange();");
        String optionsScriptStr = optionsScript.toString();
        // For example, id "city" and parentId "province" give OptionModel_city,
        // cmd_province_onchange and the array city_selectModels.
        optionsScriptStr = Util.replace(optionsScriptStr, "{id}", id);
        optionsScriptStr = Util.replace(optionsScriptStr, "{parentId}", parentId);
        optionsScriptStr = Util.replace(optionsScriptStr, "{selectModel}", getSelectModelName());
        // The chosen value sits inside single quotes in the script, so it is escaped the same way
        // as option values and texts.
        optionsScriptStr = Util.replace(optionsScriptStr, "{value}", escapeScript(value));
        // The buffer is replaced with the substituted script, and the closing tag is added after
        // the replacement.
        optionsScript = new StringBuffer();
        optionsScript.append(optionsScriptStr);
        optionsScript.append("</SCRIPT>");
    }

    // 转义脚本字符串中的特殊字符
    private static String escapeScript(String s) {
        if (s == null)
            return null;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '\\': sb.append("\\\\"); break;
            case '\'': sb.append("\\'"); break;
            case '"': sb.append("\\\""); break;
            case '<': sb.append("\\x3c"); break;
            case '>': sb.append("\\x3e"); break;
            case '\n': sb.append("\\n"); break;
            case '\r': sb.append("\\r"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * For example, id "city" gives "city_selectModels", so several selects on one page keep
     * separate model arrays.
     */
    private String getSelectModelName() {
        StringBuffer sb = new StringBuffer();
        return sb.append(id).append("_selectModels").toString();
    }
}
