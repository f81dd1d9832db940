/*
 * Drives SelectTag, RadioTag and CheckboxTag through render, which runs a tag's start and end on a
 * MockPageContext and returns the text written to the mock response. Options come from three
 * sources: a page attribute holding String[] {value, text} pairs, a "${value=text}" literal list,
 * or a map keyed by a parent value. With useLocale the text is a message key looked up in the
 * application context handed to Context. The page is replaced between scenarios because output
 * builds up in its response.
 */
package cn.torvidex.support.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.torvidex.support.context.Context;
import cn.torvidex.support.web.taglib.input.CheckboxTag;
import cn.torvidex.support.web.taglib.input.RadioTag;
import cn.torvidex.support.web.taglib.input.SelectTag;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.jsp.tagext.TagSupport;

import org.junit.Test;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

/**
 * The input tags render form fields from a list and from a string mapping.
 */
public class InputTagsTest {

    /**
     * JUnit creates a fresh instance for each test method, so each test starts with an empty page
     * and response.
     */
    private MockPageContext page = new MockPageContext();

    private String render(TagSupport tag) throws Exception {
        tag.setPageContext(page);
        tag.doStartTag();
        tag.doEndTag();
        // Flushing pushes the page writer's buffer into the response; without it the content read
        // next could be missing.
        page.getOut().flush();
        // Returns the whole response body, not just this tag's output. The radio test relies on
        // this to see both tags.
        return ((MockHttpServletResponse) page.getResponse()).getContentAsString();
    }

    @Test
    public void selectFromListAndFromMapping() throws Exception {
        page.setAttribute("sexes", Arrays.asList(new Object[] { new String[] { "m", "Male" }, new String[] { "f", "F & \"Female\"" } }));
        SelectTag tag = new SelectTag();
        tag.setName("sex");
        tag.setOptions("${sexes}");
        // "${ =All}" adds a leading option with the value " " and the text All, ahead of the
        // list's options.
        tag.setOtherOptions("${ =All}");
        tag.setChosen("f");
        // The text F & "Female" is HTML-escaped in the output, and the chosen value f gets
        // selected="true".
        assertEquals("<select name=\"sex\" id=\"sex\"><option value=\" \">All</option><option value=\"m\">Male</option>"
                + "<option value=\"f\" selected=\"true\">F &amp; &quot;Female&quot;</option></select>", render(tag));

        page = new MockPageContext();
        tag = new SelectTag();
        tag.setName("n");
        tag.setOptions("${1=One}${2=Two}");
        tag.setChosen("2");
        assertEquals("<select name=\"n\" id=\"n\"><option value=\"1\">One</option>"
                + "<option value=\"2\" selected=\"true\">Two</option></select>", render(tag));
    }

    @Test
    public void selectReusedWithLocalizedArrays() throws Exception {
        StaticApplicationContext messages = new StaticApplicationContext();
        messages.getStaticMessageSource().addMessage("sex-m", Locale.ENGLISH, "Male");
        messages.refresh();
        // Registers the messages context, so useLocale can turn the key "sex-m" into "Male" for
        // the English locale.
        new Context().setApplicationContext(messages);
        List sexes = Arrays.asList(new Object[] { new String[] { "m", "sex-m" } });
        page.setAttribute("sexes", sexes);
        SelectTag tag = new SelectTag();
        tag.setName("a");
        tag.setOptions("${sexes}");
        tag.setUseLocale(true);
        // Output discarded: this first use only sets up the instance that is rendered again below.
        render(tag);
        // the container reuses the instance: no id attribute, another name
        page = new MockPageContext();
        page.setAttribute("sexes", sexes);
        tag.setName("b");
        tag.setOptions("${sexes}");
        // The second render on the same tag gives the new id "b" and still translates, though
        // setUseLocale was not called again.
        assertEquals("<select name=\"b\" id=\"b\"><option value=\"m\">Male</option></select>", render(tag));
        // Translation leaves the key in the caller's list as it was.
        assertEquals("sex-m", ((String[]) sexes.get(0))[1]);

        Map bySex = new HashMap();
        bySex.put("m", sexes);
        page = new MockPageContext();
        page.setAttribute("bySex", bySex);
        tag = new SelectTag();
        tag.setName("c");
        // With a parent id, the tag writes script entries named after this tag, one per option, as
        // OptionModel_c shows. The assertion checks that those entries also use the translated
        // text.
        tag.setParentId("b");
        tag.setOptions("${bySex}");
        tag.setUseLocale(true);
        assertTrue(render(tag).indexOf("optionModels[0] = new OptionModel_c('m','Male');") > 0);
    }

    @Test
    public void radioAndCheckboxCheckedFromList() throws Exception {
        page.setAttribute("chosen", Arrays.asList(new String[] { "a", "c" }));
        RadioTag radio = new RadioTag();
        radio.setName("r");
        radio.setValue("a");
        radio.setChosen("${chosen}");
        radio.setText("A");
        CheckboxTag box = new CheckboxTag();
        box.setName("c");
        box.setValue("b");
        box.setChosen("${chosen}");
        // Both tags write to the same page. "a" is in the chosen list, so the radio is checked;
        // "b" is not, so the checkbox stays unchecked.
        render(radio);
        assertEquals("<input type=\"radio\" name=\"r\" id=\"r\" value=\"a\" checked />A"
                + "<input type=\"checkbox\" name=\"c\" id=\"c\" value=\"b\"/>", render(box));
    }
}
