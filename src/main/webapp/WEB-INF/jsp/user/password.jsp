<%@ include file="/WEB-INF/jsp/taglibs.jspf" %>
<html>
<head><title><fmt:message key="user-title-password"/></title></head>
<body>
<%@ include file="/WEB-INF/jsp/menu.jspf" %>
<h3><fmt:message key="user-title-password"/></h3>
<%@ include file="/WEB-INF/jsp/errors.jspf" %>
<form method="post" action="userPassword.do">
<table>
<tr><td><fmt:message key="user-field-account"/></td><td><c:out value="${account}"/></td></tr>
<tr><td><fmt:message key="user-field-oPassword"/></td><td><input type="password" name="oPassword"/></td></tr>
<tr><td><fmt:message key="user-field-nPassword"/></td><td><input type="password" name="nPassword"/></td></tr>
<tr><td><fmt:message key="user-field-dPassword"/></td><td><input type="password" name="dPassword"/></td></tr>
<tr><td></td><td><input type="submit" value="<fmt:message key="globe-operate-save"/>"/></td></tr>
</table>
</form>
</body>
</html>
