<%@ page contentType="text/html; charset=UTF-8" isELIgnored="true" %>
<%@ taglib uri="http://welnetor.cn/tags" prefix="w" %>
<html><body>
<w:viewpage file="/views/orders.xml">
<w:viewrecord/>
<w:viewstore/>
<w:viewpanel/>
<w:viewfunc/>
<w:viewload/>
<w:viewmain name="orders" render="panel" viewport="body"/>
</w:viewpage>
</body></html>
