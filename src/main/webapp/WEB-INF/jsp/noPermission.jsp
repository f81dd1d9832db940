<%@ include file="/WEB-INF/jsp/taglibs.jspf" %>
<html>
<head><title><fmt:message key="user-error-noauthentication"/></title></head>
<body>
<%@ include file="/WEB-INF/jsp/menu.jspf" %>
<h3><fmt:message key="user-error-noauthentication"/></h3>
</body>
</html>
