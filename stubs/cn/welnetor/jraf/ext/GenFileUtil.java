// Stand-in for the jraf library's view generator, which cannot be had and is not rebuilt.
// It writes the pieces of a view file: a path from the classpath root (such as /views/orders.xml)
// holding <view> with the children page, record, store, panel, func, load and main, whose text
// is written as it is, but for ${tp} and ${tabId} in page and ${name}, ${render} and ${viewport} in main.
package cn.welnetor.jraf.ext;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public final class GenFileUtil {
    private static final ThreadLocal<String> current = new ThreadLocal<String>();

    private static String piece(String file, String name) throws Exception {
        Element view = new SAXBuilder().build(GenFileUtil.class.getResource(file)).getRootElement();
        String text = view.getChildText(name);
        return null == text ? "" : text;
    }

    private static String fill(String text, String key, String value) {
        return text.replace("${" + key + "}", null == value ? "" : value);
    }

    public static String genPage(String file, String tp, String tabId) throws Exception {
        String page = fill(fill(piece(file, "page"), "tp", tp), "tabId", tabId);
        current.set(file);
        return page;
    }

    public static String genRecord(String file) throws Exception {
        return piece(file, "record");
    }

    public static String genStore(String file) throws Exception {
        return piece(file, "store");
    }

    public static String genPanel(String file) throws Exception {
        return piece(file, "panel");
    }

    public static String genFunc(String file) throws Exception {
        return piece(file, "func");
    }

    public static String genLoad(String file) throws Exception {
        return piece(file, "load");
    }

    public static String genMain(String file, String name, String render, String viewport) throws Exception {
        return fill(fill(fill(piece(file, "main"), "name", name), "render", render), "viewport", viewport);
    }

    public static String genJsFile() {
        return current.get();
    }

    public static void close() {
        current.remove();
    }
}
