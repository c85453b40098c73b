/*
 * Parses the screen file on the first getScreens call into two maps: screens by name, and template
 * paths by screen name. Every later caller gets the same instance. Each screen element becomes a
 * Screen holding one Parameter per parameter child, while its template attribute is kept apart
 * from the Screen. Only the constructor writes the maps, and getScreens is synchronized so the
 * first build runs once.
 */
package cn.welnetor.tags.template;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * The screen definitions, read once from /screens.xml on the classpath:
 * &lt;screens&gt;&lt;screen name="home" template="template.jsp"&gt;&lt;parameter name="title" value="Welcome" direct="true"/&gt;
 * &lt;parameter name="body" value="/body.jsp"/&gt;&lt;parameter name="menu" screen="menu"/&gt;&lt;/screen&gt;&lt;/screens&gt;
 */
public final class ScreenConfigure {
	private static ScreenConfigure screens = null;

	private Map<String, Screen> screenMap = new HashMap<String, Screen>();
	private Map<String, String> templates = new HashMap<String, String>();

	private ScreenConfigure() throws Exception {
		Element root = new SAXBuilder().build(ScreenConfigure.class.getResource("/screens.xml")).getRootElement();
		// JDOM's getChildren returns a raw list, which is why the casts are needed; children not
		// named screen are skipped.
		for (Iterator it = root.getChildren("screen").iterator(); it.hasNext();) {
			Element s = (Element) it.next();
			Screen screen = new Screen(s.getAttributeValue("name"));
			for (Iterator ip = s.getChildren("parameter").iterator(); ip.hasNext();) {
				Element p = (Element) ip.next();
				// direct is true only for the exact text true, so a missing or differently written
				// value gives false.
				screen.putParameter(p.getAttributeValue("name"), new Parameter(p.getAttributeValue("value"),
						p.getAttributeValue("screen"), "true".equals(p.getAttributeValue("direct"))));
			}
			// If a screen name appears twice, the later screen and its template replace the
			// earlier ones.
			screenMap.put(screen.getName(), screen);
			templates.put(screen.getName(), s.getAttributeValue("template"));
		}
	}

	public static synchronized ScreenConfigure getScreens() {
		if (null == screens) {
			try {
				screens = new ScreenConfigure();
			} catch (Exception e) {
				// screens stays null when this fails, so the next call tries to read the file
				// again.
				throw new IllegalStateException("cannot read /screens.xml: " + e, e);
			}
		}
		return screens;
	}

	public Screen getScreen(String name) {
		return screenMap.get(name);
	}

	/**
	 * @return the template page of that screen, or null
	 */
	public String getTemplate(String screenName) {
		return templates.get(screenName);
	}
}
