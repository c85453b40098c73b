<%@ page contentType="text/html; charset=UTF-8" isELIgnored="true" %>
<%@ taglib uri="http://welnetor.cn/tags" prefix="w" %>
<html><body>
<h1><w:insert screen="home" parameter="title"/></h1>
<w:insert screen="home" parameter="body"/>
<w:insert screen="home" parameter="menu"/>
</body></html>
