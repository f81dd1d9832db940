<%@ include file="/WEB-INF/jsp/taglibs.jspf" %>
<html>
<head><title><fmt:message key="user-title-role"/></title></head>
<body>
<%@ include file="/WEB-INF/jsp/menu.jspf" %>
<h3><fmt:message key="user-title-role"/></h3>
<c:if test="${notset == 'true'}"><p class="error"><c:out value="${notsetroleforself}"/></p></c:if>
<form method="post" action="userRole.do">
<input type="hidden" name="user_pkno" value="<c:out value="${param.user_pkno}"/>"/>
<c:forEach items="${command.roles}" var="role">
<input:checkbox name="${role.role_code}" value="Y" chosen="${role.ischecked_flag}" text="${role.role_name}"/><br/>
</c:forEach>
<c:if test="${notset != 'true'}"><input type="submit" value="<fmt:message key="globe-operate-save"/>"/></c:if>
</form>
</body>
</html>
