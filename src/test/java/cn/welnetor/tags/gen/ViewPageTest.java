/*
 * Runs a ViewPage on a mock page with its six part tags as children, in a fixed order, then checks
 * the whole output and the request attribute the view leaves behind. The expected text must show
 * the request parameters ___tp and ___tabId, the order of the parts, and the main tag's name and
 * render.
 */
package cn.welnetor.tags.gen;

import static org.junit.Assert.assertEquals;

import javax.servlet.jsp.tagext.Tag;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

public class ViewPageTest {
    @Test
    public void writesPageThenScriptOfItsParts() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setParameter("___tp", "list");
        request.setParameter("___tabId", "tab1");
        MockHttpServletResponse response = new MockHttpServletResponse();
        MockPageContext page = new MockPageContext(new MockServletContext(), request, response);

        ViewPage view = new ViewPage();
        view.setPageContext(page);
        view.setFile("/views/test.xml");
        view.doStartTag();
        ViewMain main = new ViewMain();
        main.setName("orders");
        main.setRender("panel");
        // Each part is started and ended under the view before the view itself ends, and the
        // expected script lists their pieces in this same order.
        Tag[] parts = {new ViewRecord(), new ViewStore(), new ViewPanel(), new ViewFunc(), new ViewLoad(), main};
        for (Tag part : parts) {
            part.setPageContext(page);
            part.setParent(view);
            part.doStartTag();
            part.doEndTag();
        }
        view.doEndTag();
        page.getOut().flush();

        // The page piece, filled with list and tab1, is written first; the parts' pieces follow
        // inside one script element, and main has nothing after its last comma because no viewport
        // is set.
        assertEquals("page list tab1\r\n<script language=\"javascript\" type=\"text/javascript\">"
                + "record;store;panel;func;load;main(orders,panel,);</script>", response.getContentAsString());
        assertEquals("/views/test.xml", request.getAttribute("__gjfile__"));
    }
}
