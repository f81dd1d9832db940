<%@ include file="/WEB-INF/jsp/taglibs.jspf" %>
<html>
<head><title><fmt:message key="user-title-signin"/></title></head>
<body>
<c:choose>
<c:when test="${signin == 'true'}">
<c:if test="${param.updatePwd == 'true'}"><p><fmt:message key="user-info-passwordchanged"/></p></c:if>
<p><fmt:message key="user-info-welcome"/><c:out value="${sessionScope.SessionUser_XXX.account}"/></p>
<%@ include file="/WEB-INF/jsp/menu.jspf" %>
</c:when>
<c:when test="${signin == 'false'}">
<p class="error"><c:out value="${errorInfo}"/></p>
<a href="index.jsp"><fmt:message key="globe-operate-signin"/></a>
</c:when>
<c:otherwise>
<p><fmt:message key="user-info-signout"/></p>
<a href="index.jsp"><fmt:message key="globe-operate-signin"/></a>
</c:otherwise>
</c:choose>
</body>
</html>
