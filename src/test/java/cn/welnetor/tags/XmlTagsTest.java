/*
 * Drives the Value, With and Variable tags by hand against a Spring mock page whose request holds
 * one parsed order document under xmlDoc. Each test checks either the text a tag prints or the
 * request attribute it sets. The helpers build a tag, give it the page and a parent, and run only
 * doStartTag. A nested tag gets a started With as its parent, or a plain tag that sits under one.
 * The tags read the live document, so a test can change its text between calls.
 */
package cn.welnetor.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import cn.welnetor.tags.util.PropertyMsgBundle;

import java.io.StringReader;
import java.util.Locale;

import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

public class XmlTagsTest {
    private MockPageContext page;
    private Document doc;

    @Before
    public void setUp() throws Exception {
        // With the default locale fixed to US, money gives 1,234.50 with comma grouping and a dot
        // decimal on any machine.
        Locale.setDefault(Locale.US);
        page = new MockPageContext();
        // After parsing, the note reads it's "ok" \ <b>, because the Java \\ is one backslash and
        // &lt;b&gt; becomes <b>; this gives every escaping format in formats something to change.
        doc = new SAXBuilder().build(new StringReader("<order id=\"A-17\" status=\"open\"><customer>Li &amp; Sons</customer>"
                + "<total>1234.5</total><created>2026-12-01 09:30:00</created><note>it's \"ok\" \\ &lt;b&gt;</note>"
                + "<item sku=\"p1\"><name>Pen</name><qty>3</qty></item></order>"));
        // The tags are expected to find the document under this attribute: noDocumentPrintsNothing
        // removes it and then gets empty output.
        page.getRequest().setAttribute("xmlDoc", doc);
    }

    private String value(Tag parent, String name, String format, String pattern, String ref) throws Exception {
        Value tag = new Value();
        tag.setPageContext(page);
        tag.setParent(parent);
        tag.setName(name);
        tag.setFormat(format);
        tag.setPattern(pattern);
        tag.setRef(ref);
        return print(tag);
    }

    /**
     * Reads the response length before and after the tag, so only this tag's output is returned
     * even though the page output keeps growing. The first flush pushes earlier buffered text into
     * the response so that text is not counted here. Only doStartTag runs, so anything a tag
     * writes in doEndTag is not captured.
     */
    private String print(TagSupport tag) throws Exception {
        MockHttpServletResponse response = (MockHttpServletResponse) page.getResponse();
        page.getOut().flush();
        int start = response.getContentAsString().length();
        tag.doStartTag();
        page.getOut().flush();
        return response.getContentAsString().substring(start);
    }

    private With with(String name) throws Exception {
        With with = new With();
        with.setPageContext(page);
        with.setName(name);
        // Only doStartTag runs here, and the tests read getCurrent right after it, so the With is
        // expected to have chosen its node by then.
        with.doStartTag();
        return with;
    }

    private Variable variable(Tag parent, String name, String refname, String node) throws Exception {
        Variable tag = new Variable();
        tag.setPageContext(page);
        tag.setParent(parent);
        tag.setName(name);
        tag.setRefname(refname);
        tag.setNode(node);
        tag.doStartTag();
        return tag;
    }

    @Test
    public void valuePrintsElementAndAttribute() throws Exception {
        assertEquals("Li & Sons", value(null, "/order/customer", null, null, null));
        assertEquals("A-17", value(null, "/order/@id", null, null, null));
        // A path that matches nothing prints an empty string, not the word null.
        assertEquals("", value(null, "/order/missing", null, null, null));
    }

    @Test
    public void formats() throws Exception {
        // Under the US locale, 1234.5 is printed with two decimals and grouping as 1,234.50.
        assertEquals("1,234.50", value(null, "/order/total", "money", null, null));
        // The next tag sees this change because the tags read the document from the request each
        // time.
        doc.getRootElement().getChild("total").setText("-1234.5");
        assertEquals("-1,234.50", value(null, "/order/total", "money", null, null));
        // Text that is not a number passes through money unchanged, just as text that is not a
        // date passes through date below.
        assertEquals("Li & Sons", value(null, "/order/customer", "money", null, null));
        // The stored date-time is read again and printed with the dd.MM.yyyy pattern, day first.
        assertEquals("01.12.2026", value(null, "/order/created", "date", "dd.MM.yyyy", null));
        // DATE written in capitals, with no pattern, leaves the stored text as it is.
        assertEquals("2026-12-01 09:30:00", value(null, "/order/created", "DATE", null, null));
        assertEquals("Li & Sons", value(null, "/order/customer", "date", null, null));
        // html escapes the double quotes and the angle brackets but leaves the apostrophe and the
        // backslash alone.
        assertEquals("it's &quot;ok&quot; \\ &lt;b&gt;", value(null, "/order/note", "html", null, null));
        // js puts a backslash before the apostrophe, before each double quote and before the
        // backslash, and keeps the angle brackets.
        assertEquals("it\\'s \\\"ok\\\" \\\\ <b>", value(null, "/order/note", "js", null, null));
        // jshtml applies the HTML escape first and the JavaScript escape second; in the other
        // order, each double quote would come out as \&quot; instead of &quot;.
        assertEquals("it\\'s &quot;ok&quot; \\\\ &lt;b&gt;", value(null, "/order/note", "jshtml", null, null));
    }

    @Test
    public void translatesWithBundleAndPrefix() throws Exception {
        // rs names the session attribute that holds the bundle, and the prefix goes in front of
        // the value read, so open becomes the key status.open, which this bundle maps to Open.
        page.getSession().setAttribute("labels", new PropertyMsgBundle("site", "order"));
        Value tag = new Value();
        tag.setPageContext(page);
        tag.setName("/order/@status");
        tag.setRs("labels");
        tag.setPrefix("status.");
        assertEquals("Open", print(tag));
    }

    @Test
    public void scriptEscapesQuotesAndBackslashes() throws Exception {
        Value tag = new Value();
        tag.setPageContext(page);
        tag.setName("/order/note");
        // script escapes the same way js does, so the note comes out as the body of a JavaScript
        // string.
        tag.setJsp("script");
        assertEquals("it\\'s \\\"ok\\\" \\\\ <b>", print(tag));
        // Line breaks become the two-character sequences \r and \n, which keeps the text on one
        // line inside a script string; the same tag instance is printed a second time after the
        // change.
        doc.getRootElement().getChild("note").setText("one\r\ntwo\nthree");
        assertEquals("one\\r\\ntwo\\nthree", print(tag));
    }

    @Test
    public void refAndNameFromAttribute() throws Exception {
        // ref names a session attribute that holds an element, and name is then a path from that
        // element, so the item's name child gives Pen.
        page.getSession().setAttribute("firstItem", doc.getRootElement().getChild("item"));
        assertEquals("Pen", value(null, "name", null, null, "firstItem"));
        page.getSession().setAttribute("path", "/order/item/qty");
        // A name written as ${path} is replaced by the path attribute before lookup; only the
        // session has it here, which gives the qty path and 3.
        assertEquals("3", value(null, "${path}", null, null, null));
        page.getRequest().setAttribute("path", "/order/@id");
        // Once the request also holds path, its value wins over the session's, so the id attribute
        // A-17 is printed.
        assertEquals("A-17", value(null, "${path}", null, null, null));
    }

    @Test
    public void withGivesItsNodeToNestedTags() throws Exception {
        With with = with("/order/item");
        // The With keeps the item element its path matched, and it is the same object as the one
        // in the document.
        assertSame(doc.getRootElement().getChild("item"), with.getCurrent());
        // A relative name is read from the current node of the enclosing With.
        assertEquals("3", value(with, "qty", null, null, null));
        TagSupport conditional = new TagSupport();
        // A plain tag placed between the With and the value tag does not hide the With, so the
        // nested tags look past their direct parent.
        conditional.setParent(with);
        assertEquals("3", value(conditional, "qty", null, null, null));
        variable(conditional, "@sku", "skuInIf", null);
        assertEquals("p1", page.getRequest().getAttribute("skuInIf"));
        // When a With's path matches nothing, nested values are left empty instead of failing.
        assertEquals("", value(with("/order/none"), "qty", null, null, null));
    }

    @Test
    public void variableSetsRequestAttribute() throws Exception {
        With with = with("/order/item");
        // Without a refname, the attribute is named after name itself.
        variable(with, "name", null, null);
        variable(with, "@sku", "sku", null);
        // When node is true, the matched element itself is stored instead of its text, as the
        // assertSame below checks.
        variable(with, "qty", "qtyNode", "true");
        assertEquals("Pen", page.getRequest().getAttribute("name"));
        assertEquals("p1", page.getRequest().getAttribute("sku"));
        assertSame(((Element) with.getCurrent()).getChild("qty"), page.getRequest().getAttribute("qtyNode"));

        // An absolute path with no With and no refname is expected to set no attribute under the
        // path's own name.
        variable(null, "/order/customer", null, null);
        assertNull(page.getRequest().getAttribute("/order/customer"));
    }

    @Test
    public void noDocumentPrintsNothing() throws Exception {
        page.getRequest().removeAttribute("xmlDoc");
        // With no document, a top-level value and a value inside a With both print nothing instead
        // of failing.
        assertEquals("", value(null, "/order/customer", null, null, null));
        assertEquals("", value(with("/order/item"), "qty", null, null, null));
    }

    @Test
    public void bundleReadsPropertiesFile() {
        // The one-argument getLabel reads a properties file of its own, and an unknown key comes
        // back as the key.
        assertEquals("Orders", PropertyMsgBundle.getLabel("title"));
        assertEquals("nothing", PropertyMsgBundle.getLabel("nothing"));
        assertEquals("Open", new PropertyMsgBundle("site", "order").getMessage("status.open"));
        // With null as the second constructor argument, status.open is not found and the key is
        // returned.
        assertEquals("status.open", new PropertyMsgBundle("site", null).getMessage("status.open"));
        // When the named file cannot be found, the key is also given back.
        assertEquals("title", PropertyMsgBundle.getLabel("missing-file", "title"));
    }
}
