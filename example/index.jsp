<%@ page contentType="text/html; charset=UTF-8" isELIgnored="true"
    import="org.jdom.*,org.jdom.input.SAXBuilder,cn.welnetor.tags.util.*" %>
<%@ taglib uri="http://welnetor.cn/tags" prefix="w" %>
<%
    Document doc = new SAXBuilder().build(application.getResourceAsStream("/WEB-INF/order.xml"));
    request.setAttribute("xmlDoc", doc);
    request.setAttribute("labels", new PropertyMsgBundle("site", "order"));
    request.setAttribute("customerPath", "/order/customer");
    request.setAttribute("firstItem", doc.getRootElement().getChild("item"));
%>
<html><head><title><%= PropertyMsgBundle.getLabel("title") %></title></head><body>
<h1><%= PropertyMsgBundle.getLabel("title") %></h1>
<ul>
<li>element: <w:value name="/order/customer"/></li>
<li>attribute: <w:value name="/order/@id"/></li>
<li>money: <w:value name="/order/total" format="money"/></li>
<li>date: <w:value name="/order/created" format="date" pattern="dd.MM.yyyy HH:mm"/></li>
<li>html: <w:value name="/order/customer" format="html"/></li>
<li>js: <w:value name="/order/note" format="js"/></li>
<li>jshtml: <w:value name="/order/customer" format="jshtml"/></li>
<li>rs with prefix: <w:value name="/order/@status" rs="labels" prefix="status."/></li>
<li>jsp="script": <span id="note"></span>
    <script>document.getElementById('note').textContent = '<w:value name="/order/note" jsp="script"/>';</script></li>
<li>ref: <w:value ref="firstItem" name="name"/></li>
<li>name from ${customerPath}: <w:value name="${customerPath}"/></li>
<w:with name="/order/item">
<li>value in with: <w:value name="qty"/></li>
<w:variable name="name"/>
<w:variable name="qty" refname="quantity"/>
<w:variable name="." refname="itemNode" node="true"/>
</w:with>
<li>variable: <%= request.getAttribute("name") %>, with refname: <%= request.getAttribute("quantity") %></li>
<li>variable with node="true", RootDocument.toXML: <%= RootDocument.toXML((Element) request.getAttribute("itemNode")).replace("<", "&lt;") %></li>
<li>getLabel: <%= PropertyMsgBundle.getLabel("order.status.open") %></li>
</ul>
<p><a href="screen.jsp">screens</a> | <a href="view.jsp?___tp=list&amp;___tabId=tab1">view</a></p>
</body></html>
