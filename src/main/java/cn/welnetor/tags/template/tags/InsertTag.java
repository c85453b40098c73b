/*
 * A JSP tag that writes one named parameter of a Screen into the page. doStartTag finds the screen
 * in the request attribute CURRENT_SCREEN, or by the configured screen name when that screen is
 * missing or lacks the parameter, and keeps the parameter and its direct flag in fields. doEndTag
 * then uses those fields in one of three ways: it prints the value as is, includes the value as a
 * resource, or switches CURRENT_SCREEN to a nested screen while that screen's template is
 * included.
 */
package cn.welnetor.tags.template.tags;

import cn.welnetor.jraf.util.StringUtil;
import cn.welnetor.tags.template.Parameter;
import cn.welnetor.tags.template.Screen;
import cn.welnetor.tags.template.ScreenConfigure;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 内嵌标记:加载自定义属性
 * 
 */
public final class InsertTag extends TagSupport {

	/**
	 * 是否直接显示属性
	 */
	private boolean direct = false;
	/**
	 * 需要插入的页面参数名
	 */
	private String parameterName = null;

	/**
	 * 需要插入的页面参数
	 */
	private Parameter parameter = null;
	private Screen currentScreen = null;

	/**
	 * @param param 需要插入的页面参数名
	 */
	public void setParameter(String param) {
		parameterName = param;
	}

	/**
	 * 当前Screen的名称
	 */
	private String screenName = null;

	/**
	 * @param name 页面的名称
	 */
	public void setScreen(String name) {
		screenName = name;
	}

	@Override
	public int doStartTag() throws JspTagException {

		// flush anything waiting in the JspWriter to the client
		try {
			// Pending page output is flushed first, so it reaches the client before anything an
			// include writes to the response.
			pageContext.getOut().flush();
		} catch (Exception ignored) {
		}

		/* get access to the current screen */
		try {
			currentScreen = (Screen) pageContext.getRequest().getAttribute("CURRENT_SCREEN");
			// 当前页面不存在或不含该参数时,按指定的页面名称重新查找页面
			if (null == currentScreen || (null != parameterName && null == currentScreen.getParameter(parameterName))) {
				// With no screen name set, currentScreen may stay null and no parameter is found.
				if (StringUtil.isNotEmpty(screenName)) {
					currentScreen = ScreenConfigure.getScreens().getScreen(screenName);
				}
			}
		} catch (NullPointerException npe) {
			throw new JspTagException("Error extracting Screen from session: " + npe);
		}
		/* extract the parameter from the current screen */
		if (currentScreen != null && parameterName != null) {
			parameter = currentScreen.getParameter(parameterName);
		} else {
			parameter = null;
			System.err.println("InsertTag: screenManager is null");
		}

		if (parameter != null) {
			// doEndTag tests parameter as well as direct, so direct only matters when a parameter
			// was found.
			direct = parameter.isDirect();
		}
		return (SKIP_BODY);
	}

	@Override
	public int doEndTag() throws JspTagException {

		try {
			if (direct && parameter != null) {
				pageContext.getOut().print(parameter.getValue());
			} else if (parameter != null) {
				String tScreen = parameter.getScreen();
				// A null or empty screen means the parameter value itself is the path to include.
				if (null == tScreen || "".equals(tScreen)) {
					// 包含参数值指定的资源
					if (parameter.getValue() != null) {
						pageContext.getRequest().getRequestDispatcher(parameter.getValue()).include(pageContext.getRequest(),
								pageContext.getResponse());
					}
				} else {
					Screen scrn = ScreenConfigure.getScreens().getScreen(tScreen);
					String strTemplate = ScreenConfigure.getScreens().getTemplate(scrn.getName());
					if (strTemplate != null) {
						// Pointing CURRENT_SCREEN at the nested screen lets InsertTags inside its
						// template look up their parameters there.
						pageContext.getRequest().setAttribute("CURRENT_SCREEN", scrn);
						pageContext.getRequest().getRequestDispatcher("/" + strTemplate).include(pageContext.getRequest(),
								pageContext.getResponse());
					}
				}
			}
		} catch (Exception e) {
			System.err.println("InsertTag:doEndTag caught: " + e);
			e.printStackTrace();
		} finally {
			// This runs in finally, so tags after this one see the outer screen again even when
			// the include failed.
			if (!direct && parameter != null) {
				// 恢复回当前页面对象
				pageContext.getRequest().setAttribute("CURRENT_SCREEN", currentScreen);
			}
		}

		return EVAL_PAGE;
	}

}
