/*
 * Selects one node by XPath and exposes it through getCurrent as the context for nested tags,
 * which find this tag with findAncestorWithClass. Its own context comes from ref, an enclosing
 * Looper, or the root data element, as in Value. The body is included once and never repeated,
 * because doAfterBody always returns SKIP_BODY.
 */
package cn.welnetor.tags;

import cn.welnetor.jraf.pool.XPathStackKeyedObjectPool;
import cn.welnetor.tags.util.RootDocument;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.pool.KeyedObjectPool;
import org.jdom.xpath.XPath;

public final class With
        extends BodyTagSupport
        implements Looper {
    private String name = null;
    /**
     * Set in doStartTag and read by nested tags; null when nothing matched, which makes nested
     * Value and Variable tags skip.
     */
    private Object current = null;
    private String ref;

    public With() {
    }

    public int doAfterBody() throws JspException {
        return SKIP_BODY;
    }

    public int doEndTag() throws JspException {
        return super.doEndTag();
    }

    public int doStartTag() throws JspException {
        Object parent = null;
        Looper loop = null;
        XPath xpath = null;

        String name = this.getName();
        if (name == null) {
            return SKIP_BODY;
        }

        if (null == ref) {
            loop = (Looper) findAncestorWithClass (this, Looper.class);
            parent = (loop == null) ? RootDocument.getDataElement (pageContext) :
                    loop.getCurrent();
        } else {
            parent = RootDocument.getDataElement (pageContext, ref);
        }

        KeyedObjectPool pool = XPathStackKeyedObjectPool.getPool();

        try {
            // A failed borrow or selection skips the whole body rather than rendering it with no
            // context.
            xpath = (XPath) pool.borrowObject (name);
            current = xpath.selectSingleNode (parent);
            // The body goes straight to the page output, unbuffered, so nested tags' output
            // appears in place.
            return EVAL_BODY_INCLUDE;
        } catch (Exception ex) {
            return SKIP_BODY;
        } finally {
            try {
                if (null != xpath) {
                    // Runs in finally after the return value is computed, so the pooled XPath
                    // comes back on both paths.
                    pool.returnObject (name, xpath);
                }
            } catch (Exception ex0) {
            }
        }

    }

    public String getName() {
        return name;
    }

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

    public Object getCurrent() {
        return current;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }
}
