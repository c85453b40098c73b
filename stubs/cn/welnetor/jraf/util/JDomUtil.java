// Stand-in for the jraf library, which cannot be had: writes a JDOM element as XML text.
package cn.welnetor.jraf.util;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public final class JDomUtil {
    public static String toXML(Element root) {
        return new XMLOutputter().outputString(root);
    }
}
