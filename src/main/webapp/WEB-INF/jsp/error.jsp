<%@ include file="/WEB-INF/jsp/taglibs.jspf" %>
<html>
<head><title><fmt:message key="globe-title-error"/></title></head>
<body>
<h3><fmt:message key="globe-title-error"/></h3>
<p class="error"><c:out value="${exception.message}"/></p>
<a href="index.jsp"><fmt:message key="globe-operate-signin"/></a>
</body>
</html>
