/*
 * Writes into the page the text of one node selected by an XPath expression, after optional
 * formatting, translation and escaping. The context node comes from the data element named by ref
 * when set; otherwise it comes from the nearest enclosing Looper's current node, or from the
 * page's root data element when there is no Looper. The compiled XPath is borrowed from a shared
 * keyed pool under the expression string and handed back in a finally block. The text passes
 * through format, then the i18n lookup, then script escaping, in that order, before it is written.
 * Any exception is printed and swallowed.
 */
package cn.welnetor.tags;

import cn.welnetor.jraf.pool.XPathStackKeyedObjectPool;
import cn.welnetor.jraf.util.StringUtil;
import cn.welnetor.tags.util.MessageBundle;
import cn.welnetor.tags.util.RootDocument;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.pool.KeyedObjectPool;
import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.xpath.XPath;

public final class Value extends TagSupport {
    /**
     * XPath expression, used both as the query and as the pool key; when null the tag outputs
     * nothing.
     */
    private String name;
    /**
     * Compared ignoring case against money, date, html, js and jshtml; any other value, or null,
     * leaves the text unformatted.
     */
    private String format;
    /**
     * Output SimpleDateFormat pattern for the date format; when null the fixed source pattern is
     * reused.
     */
    private String pattern;
    /**
     * Name of a request or session attribute holding the MessageBundle used for translation; null
     * turns translation off.
     */
    private String rs;
    /**
     * Prepended to the value to build the message key; replaced by an empty string on first
     * translation if null.
     */
    private String prefix;
    /**
     * Only the exact, case-sensitive value script turns on escaping for a quoted JavaScript
     * string.
     */
    private String jsp;
    /**
     * Name handed to RootDocument to pick a data element as context, taking precedence over any
     * enclosing Looper.
     */
    private String ref;

    public Value() {

    }

    public int doAfterBody() throws JspException {
        return super.doAfterBody();
    }

    public int doEndTag() throws JspException {
        return super.doEndTag();
    }

    /**
     * Finishes through TagSupport's doStartTag, which returns SKIP_BODY, and the early returns
     * also skip the body, so body content is never evaluated.
     */
    public int doStartTag() throws JspException {
        Looper looper = null;
        Object parent = null;
        String value = null;
        XPath xpath = null;

        String name = this.getName();

        if (name == null) {
            return SKIP_BODY;
        }

        if (null == ref) {
            // Inside a With or another Looper, the enclosing tag's current node becomes the
            // context, so relative expressions resolve against it.
            looper = (Looper) findAncestorWithClass (this, Looper.class);
            parent = (looper == null) ? RootDocument.getDataElement (pageContext) :
                    looper.getCurrent();
        } else {
            parent = RootDocument.getDataElement (pageContext, ref);
        }

        // Covers a missing data element, or a Looper whose own selection matched nothing.
        if (parent == null) {
            return SKIP_BODY;
        }

        KeyedObjectPool pool = XPathStackKeyedObjectPool.getPool();

        try {
            // Borrowing per expression lets repeated tags reuse a compiled XPath; it must go back
            // under the same key.
            xpath = (XPath) pool.borrowObject (name);

            Object obj = xpath.selectSingleNode (parent);
            // A query that matches nothing writes nothing at all, not even an empty string.
            if (obj != null) {
                value = "";
                // Elements give their text content, attributes their value, and any other result
                // its toString form.
                if (obj instanceof Element) {
                    value = ((Element) obj).getText();
                } else if (obj instanceof Attribute) {
                    value = ((Attribute) obj).getValue();
                } else {
                    value = obj.toString();
                }

                // format
                if ("money".equalsIgnoreCase (this.getFormat())) {
                    try {
                        // the currency's grouping and decimals, without its symbol
                        NumberFormat currency = NumberFormat.getCurrencyInstance();
                        NumberFormat money = NumberFormat.getNumberInstance();
                        money.setMinimumFractionDigits (currency.getMinimumFractionDigits());
                        money.setMaximumFractionDigits (currency.getMaximumFractionDigits());
                        // Both formats use the JVM default locale; e.g. with a two-decimal
                        // currency the text 1234.5 becomes 1,234.50 where commas group digits, and
                        // non-numeric text throws NumberFormatException and stays as it is.
                        value = money.format (Double.parseDouble (value));
                    } catch (java.lang.NumberFormatException nfe) {
                        // don't format it
                    }
                } else if ("date".equalsIgnoreCase (this.getFormat())) {
                    // Stored values are parsed in this fixed form; with no pattern the output
                    // keeps the same form, so the value is only normalised.
                    String sourcePattern = "yyyy-MM-dd HH:mm:ss";
                    String targetPattern = this.pattern == null ? sourcePattern : this.pattern;
                    try {
                        SimpleDateFormat sourceFormat = new SimpleDateFormat (sourcePattern);
                        SimpleDateFormat targetFormat = new SimpleDateFormat (targetPattern);

                        // Text that fails to parse raises ParseException and is written unchanged.
                        java.util.Date d = sourceFormat.parse (value);
                        value = targetFormat.format (d);
                    } catch (ParseException pe) {
                        // don't format it
                    }
                } else if ("html".equalsIgnoreCase (this.getFormat())) {
                    value = StringUtil.escapeHTMLTags (value);
                } else if ("js".equalsIgnoreCase (this.getFormat())) {
                    value = StringUtil.escapeJS (value); // use jraf's util function.
                } else if ("jshtml".equalsIgnoreCase (this.getFormat())) {
                    value = StringUtil.escapeJsHtml (value);
                }

                // i18n
                if (rs != null) {

                    // The field itself is changed, so the empty prefix stays for later uses of
                    // this handler instance.
                    if (this.prefix == null) {
                        this.prefix = "";
                    }
                    try {
                        // A request attribute takes precedence over a session attribute of the
                        // same name.
                        MessageBundle bundle = (MessageBundle) pageContext.getRequest().getAttribute (rs);
                        if (null == bundle) {
                            bundle = (MessageBundle) pageContext.getSession().getAttribute (rs);
                        }
                        if (null != bundle) {
                            // The key is prefix plus the already formatted value, e.g. prefix
                            // status. and value 1 give status.1; a null message keeps the value.
                            String msg = bundle.getMessage (this.prefix + value);
                            if (msg != null) {
                                value = msg;
                            }
                        }
                    } catch (Exception e) {
                        // A failed lookup, such as an attribute of another type, is printed and
                        // the untranslated value is still written.
                        e.printStackTrace();
                    }
                }

                // process string
                if ("script".equals (this.getJsp())) {
                    // Backslashes are doubled first so the backslashes added by the later
                    // replacements are not doubled again; e.g. it's becomes it\'s and a line break
                    // becomes the two characters \n.
                    value = value.replaceAll ("\\\\", "\\\\\\\\");
                    value = value.replaceAll ("'", "\\\\'");
                    value = value.replaceAll ("\"", "\\\\\"");
                    value = value.replaceAll ("\\r", "\\\\r");
                    value = value.replaceAll ("\\n", "\\\\n");
                }

                pageContext.getOut().write (value);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (null != xpath) {
                    // Returned in finally so the pool gets the object back even when selection or
                    // writing fails; the null check covers a failed borrow.
                    pool.returnObject (name, xpath);
                }
            } catch (Exception ex0) {
            }
        }

        // 继续处理其它部分
        return super.doStartTag();
    }

    public String getName() {
        return name;
    }

    /**
     * A value of the form ${x} is resolved once, here, to the request attribute x or else the
     * session attribute x; if neither exists name becomes null and doStartTag writes nothing,
     * while a null argument leaves the previous name in place.
     */
    public void setName(String name) {
        if (null == name) {
            return;
        }
        if (name.startsWith ("${") && name.endsWith ("}")) {
            String n = name.substring (2, name.length() - 1);
            this.name = (String) pageContext.getRequest().getAttribute (n);
            if (null == this.name) {
                this.name = (String) pageContext.getSession().getAttribute (n);
            }
        } else {
            this.name = name;
        }
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getPattern() {
        return pattern;
    }

    public String getRs() {
        return rs;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setJsp(String jsp) {
        this.jsp = jsp;
    }

    public String getJsp() {
        return jsp;
    }

    public String getRef() {
        return ref;
    }

    public void setRef (String ref) {
        this.ref = ref;
    }

}
