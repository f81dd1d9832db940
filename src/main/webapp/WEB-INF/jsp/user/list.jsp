<%@ include file="/WEB-INF/jsp/taglibs.jspf" %>
<html>
<head><title><fmt:message key="user-title-list"/></title></head>
<body>
<%@ include file="/WEB-INF/jsp/menu.jspf" %>
<h3><fmt:message key="user-title-list"/></h3>
<form method="get" action="user.do">
<input type="hidden" name="action" value="list"/>
<fmt:message key="user-field-keyWords"/> <input type="text" name="keyWords" value="<c:out value="${param.keyWords}"/>"/>
<input type="submit" value="<fmt:message key="globe-operate-search"/>"/>
<a href="userForm.do?action=create&department_pkno=0"><fmt:message key="globe-operate-create"/></a>
</form>
<table border="1">
<tr><th><fmt:message key="user-field-account"/></th><th><fmt:message key="user-field-user_name"/></th><th><fmt:message key="user-field-email"/></th><th></th></tr>
<c:forEach items="${pagedListHolder.pageList}" var="user">
<tr>
<td><c:out value="${user.account}"/></td>
<td><c:out value="${user.user_name}"/></td>
<td><c:out value="${user.email}"/></td>
<td>
<a href="user.do?action=view&user_pkno=<c:out value="${user.user_pkno}"/>"><fmt:message key="globe-operate-view"/></a>
<a href="userForm.do?action=update&user_pkno=<c:out value="${user.user_pkno}"/>"><fmt:message key="globe-operate-update"/></a>
<a href="userRole.do?user_pkno=<c:out value="${user.user_pkno}"/>"><fmt:message key="user-title-role"/></a>
<a href="userPermission.do?user_pkno=<c:out value="${user.user_pkno}"/>"><fmt:message key="user-title-permission"/></a>
<security:authentication permission="userManage">
<a href="user.do?action=delete&department_pkno=<c:out value="${user.department_pkno}"/>&user_pkno=<c:out value="${user.user_pkno}"/>"><fmt:message key="globe-operate-delete"/></a>
</security:authentication>
</td>
</tr>
</c:forEach>
</table>
<%@ include file="/WEB-INF/jsp/pager.jspf" %>
</body>
</html>
