<%@ include file="/WEB-INF/jsp/taglibs.jspf" %>
<html>
<head><title><fmt:message key="user-title-signin"/></title></head>
<body>
<h3><fmt:message key="user-title-signin"/></h3>
<form method="post" action="sign.do">
<input type="hidden" name="action" value="signin"/>
<table>
<tr><td><fmt:message key="user-field-account"/></td><td><input type="text" name="account"/></td></tr>
<tr><td><fmt:message key="user-field-password"/></td><td><input type="password" name="password"/></td></tr>
<tr><td></td><td><input type="submit" value="<fmt:message key="globe-operate-signin"/>"/></td></tr>
</table>
</form>
</body>
</html>
