// Stand-in for the jraf library, which cannot be had: string helpers handed on to commons-lang.
package cn.welnetor.jraf.util;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public final class StringUtil {
    public static String escapeHTMLTags(String s) {
        return StringEscapeUtils.escapeHtml(s);
    }

    public static String escapeJS(String s) {
        return StringEscapeUtils.escapeJavaScript(s);
    }

    public static String escapeJsHtml(String s) {
        return escapeJS(escapeHTMLTags(s));
    }

    public static boolean isNotEmpty(String s) {
        return StringUtils.isNotEmpty(s);
    }
}
