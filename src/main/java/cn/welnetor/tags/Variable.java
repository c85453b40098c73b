/*
 * Stores the node selected by an XPath expression as a request attribute for later page code,
 * instead of writing it out. Context comes from ref or from the nearest enclosing Looper's current
 * node. With neither, the tag does nothing. The selected text may be translated through a
 * MessageBundle, or when node is true the matched node object itself is stored. The pooled XPath
 * is returned in a finally block and errors are printed and swallowed.
 */
package cn.welnetor.tags;

import cn.welnetor.jraf.pool.XPathStackKeyedObjectPool;
import cn.welnetor.tags.util.MessageBundle;
import cn.welnetor.tags.util.RootDocument;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.pool.KeyedObjectPool;
import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.xpath.XPath;

public final class Variable extends TagSupport {
    private String name;
    /**
     * Request attribute name for the result, trimmed; a null, empty or blank value falls back to
     * the expression string.
     */
    private String refname;
    private String rs;
    private String prefix;
    /**
     * Exactly true stores the matched JDOM object instead of its text.
     */
    private String node;
    private String ref;

    public Variable() {
    }

    /**
     * Returns TagSupport's default SKIP_BODY, so the body is never evaluated.
     */
    public int doStartTag() throws JspException {
        Looper looper = null;
        Object parent = null;
        XPath xpath = null;

        String name = this.getName();

        if (name == null) {
            return SKIP_BODY;
        }

        if (null == ref) {
            looper = (Looper) findAncestorWithClass (this, Looper.class);
            // No root-document fallback here: outside a Looper and without ref, parent is null and
            // nothing is set.
            parent = (looper == null) ? null : looper.getCurrent();
        } else {
            parent = RootDocument.getDataElement (pageContext, ref);
        }

        if (parent == null) {
            return SKIP_BODY;
        }

        KeyedObjectPool pool = XPathStackKeyedObjectPool.getPool();

        try {
            xpath = (XPath) pool.borrowObject (name);

            Object obj = xpath.selectSingleNode (parent);
            if (obj != null) {
                // Declared as Object so it can later hold the matched node itself.
                Object value = "";
                if (obj instanceof Element) {
                    value = ((Element) obj).getText();
                } else if (obj instanceof Attribute) {
                    value = ((Attribute) obj).getValue();
                } else {
                    value = obj.toString();
                }

                // i18n
                if (rs != null) {

                    if (this.prefix == null) {
                        this.prefix = "";
                    }
                    try {
                        MessageBundle bundle = (MessageBundle) pageContext.getRequest().getAttribute (rs);
                        if (null == bundle) {
                            bundle = (MessageBundle) pageContext.getSession().getAttribute (rs);
                        }
                        if (null != bundle) {
                            // The key is the prefix joined with the text, e.g. prefix code. and
                            // text A give code.A; a missing message keeps the text.
                            String msg = bundle.getMessage (this.prefix + value);
                            if (msg != null) {
                                value = msg;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Applied after translation, so node mode discards any translated text.
                if ("true".equals (this.node)) {
                    value = obj;
                }

                // change tag var to request var.
                if (null != refname && refname.trim().length() > 0) {
                    // Overwrites any request attribute of the same name; a query matching nothing
                    // leaves earlier values in place.
                    pageContext.getRequest().setAttribute (refname.trim(), value);
                } else {
                    // Without refname the expression string itself becomes the attribute name.
                    pageContext.getRequest().setAttribute (name, value);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (null != xpath) {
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

    public String getRefname() {
        return refname;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getRs() {
        return rs;
    }

    public String getNode() {
        return node;
    }

    /**
     * A ${x} value is resolved once from the request, then the session, attribute x; if
     * unresolved, name becomes null and the tag does nothing.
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

    public void setRefname (String refname) {
        this.refname = refname;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }
}
