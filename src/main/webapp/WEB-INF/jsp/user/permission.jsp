<%@ include file="/WEB-INF/jsp/taglibs.jspf" %>
<html>
<head><title><fmt:message key="user-title-permission"/></title></head>
<body>
<%@ include file="/WEB-INF/jsp/menu.jspf" %>
<h3><fmt:message key="user-title-permission"/></h3>
<c:if test="${notsetrole == 'true'}"><p class="error"><c:out value="${notsetrolemessage}"/></p></c:if>
<c:if test="${notset == 'true'}"><p class="error"><c:out value="${notsetpermforself}"/></p></c:if>
<form method="post" action="userPermission.do">
<input type="hidden" name="user_pkno" value="<c:out value="${param.user_pkno}"/>"/>
<c:forEach items="${command.permissions}" var="permission">
<input:checkbox name="${permission.permission_code}" value="Y" chosen="${permission.ischecked_flag}" text="${permission.permission_name}"/><br/>
</c:forEach>
<c:if test="${notset != 'true' && notsetrole != 'true'}"><input type="submit" value="<fmt:message key="globe-operate-save"/>"/></c:if>
</form>
</body>
</html>
