/*
 * Checks the three ways InsertTag writes a screen parameter: as printed text, as an included
 * resource, or as another screen's template included while CURRENT_SCREEN names that screen. The
 * request is replaced by one whose dispatchers only record each include, so a test can see what
 * was included and which screen was current at that moment. Screen definitions come from
 * screens.xml on the classpath, and its home screen matches the example given in ScreenConfigure.
 */
package cn.welnetor.tags.template.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.welnetor.tags.template.Screen;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockRequestDispatcher;
import org.springframework.mock.web.MockServletContext;

public class InsertTagTest {
    /** What each include saw: its path, the CURRENT_SCREEN's name, and what the included page printed. */
    private final List<String> includes = new ArrayList<String>();

    private final MockHttpServletRequest request = new MockHttpServletRequest() {
        @Override
        public RequestDispatcher getRequestDispatcher(String path) {
            return new MockRequestDispatcher(path) {
                @Override
                public void include(ServletRequest req, ServletResponse res) {
                    // an included screen template inserts its own parameter through CURRENT_SCREEN
                    String printed = "/menu.jsp".equals(path) ? insert(null, "items") : "";
                    // CURRENT_SCREEN is read after the nested insert, so each record shows the
                    // screen that was current during its include.
                    Screen current = (Screen) req.getAttribute("CURRENT_SCREEN");
                    includes.add(path + " " + (null == current ? null : current.getName()) + " " + printed);
                }
            };
        }
    };
    private final MockHttpServletResponse response = new MockHttpServletResponse();
    private final MockPageContext page = new MockPageContext(new MockServletContext(), request, response);

    /**
     * Turns checked exceptions into an unchecked one so it can be called from the dispatcher's
     * include, whose override declares none. It reads the response length before and after so only
     * this insert's output is returned.
     */
    private String insert(String screen, String parameter) {
        try {
            page.getOut().flush();
            int start = response.getContentAsString().length();
            InsertTag tag = new InsertTag();
            tag.setPageContext(page);
            tag.setScreen(screen);
            tag.setParameter(parameter);
            tag.doStartTag();
            tag.doEndTag();
            page.getOut().flush();
            return response.getContentAsString().substring(start);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void directParameterIsPrinted() {
        assertEquals("Welcome", insert("home", "title"));
        assertEquals(0, includes.size());
    }

    @Test
    public void resourceIsIncluded() {
        assertEquals("", insert("home", "body"));
        // A plain resource is included with no CURRENT_SCREEN set, and nothing is printed around
        // it.
        assertEquals("[/body.jsp null ]", includes.toString());
    }

    @Test
    public void targetScreenTemplateIsIncludedWithItsScreen() {
        insert("home", "menu");
        // menu's template /menu.jsp is included with menu as the current screen, and the insert
        // inside it, which is given no screen, reads items from menu and prints Orders.
        assertEquals("[/menu.jsp menu Orders]", includes.toString());
        // Afterwards, CURRENT_SCREEN names home, which is the screen the outer insert was asked
        // for.
        assertEquals("home", ((Screen) request.getAttribute("CURRENT_SCREEN")).getName());
    }

    @Test
    public void unknownParameterWritesNothing() {
        assertEquals("", insert("home", "footer"));
        // An unknown parameter or an unknown screen writes nothing, includes nothing and sets no
        // CURRENT_SCREEN.
        assertEquals("", insert("nowhere", "title"));
        assertEquals(0, includes.size());
        assertNull(request.getAttribute("CURRENT_SCREEN"));
    }
}
