<%@ include file="/WEB-INF/jsp/taglibs.jspf" %>
<html>
<head><title><fmt:message key="user-title-view"/></title></head>
<body>
<%@ include file="/WEB-INF/jsp/menu.jspf" %>
<h3><fmt:message key="user-title-view"/></h3>
<table>
<tr><td><fmt:message key="user-field-account"/></td><td><c:out value="${command.account}"/></td></tr>
<tr><td><fmt:message key="user-field-user_name"/></td><td><c:out value="${command.user_name}"/></td></tr>
<tr><td><fmt:message key="user-field-email"/></td><td><c:out value="${command.email}"/></td></tr>
<tr><td><fmt:message key="user-field-birthday"/></td><td><fmt:formatDate value="${command.birthday}" pattern="yyyy-MM-dd"/></td></tr>
</table>
<a href="userForm.do?action=update&user_pkno=<c:out value="${command.user_pkno}"/>"><fmt:message key="globe-operate-update"/></a>
</body>
</html>
