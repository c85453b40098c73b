package cn.welnetor.tags.util;

import cn.welnetor.jraf.util.JDomUtil;

import javax.servlet.jsp.PageContext;

import org.jdom.Document;
import org.jdom.Element;

public final class RootDocument {

	// javascript content for filling the first form
	private static String javascript = "<script language=\"JavaScript\" src=\"/js/fillForm.js\"></script>"
			+ "<script>if(document.forms[0]){fillform(document.forms[0]);}</script>";

	public static Document getDataElement(PageContext pageContext) {
		// Null when the request has no "xmlDoc" attribute.
		return (Document) pageContext.getRequest().getAttribute("xmlDoc");
	}

	/**
	 * 从request,session中获得数据对象
	 * @param pageContext JSP页面的上下文
	 * @param ref request或session作用域中的key
	 * @return 数据对象
	 */
	public static Object getDataElement(PageContext pageContext, String ref) {

		// Request scope is checked first; the session is read only when the request has no value.
		Object obj = pageContext.getRequest().getAttribute(ref);
		if (null == obj) {
			obj = pageContext.getSession().getAttribute(ref);
		}
		return obj;
	}

	/**
	 * @return 返回填充表单的javascript文字
	 */
	public static String getJavascript() {
		return javascript;
	}

	/**
	 * XML文档对象到字符串类型的转换
	 * @param root XML元素
	 * @return XML字符串
	 */
	public static String toXML(Element root) {
		return JDomUtil.toXML(root);
	}
}
