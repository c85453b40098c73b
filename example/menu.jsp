<%@ page contentType="text/html; charset=UTF-8" isELIgnored="true" %>
<%@ taglib uri="http://welnetor.cn/tags" prefix="w" %>
<div>Menu template: <w:insert parameter="items"/></div>
