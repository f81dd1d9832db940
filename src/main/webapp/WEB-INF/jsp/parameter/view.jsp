<%@ include file="/WEB-INF/jsp/taglibs.jspf" %>
<html>
<head><title><fmt:message key="parameter-title-view"/></title></head>
<body>
<%@ include file="/WEB-INF/jsp/menu.jspf" %>
<h3><fmt:message key="parameter-title-view"/></h3>
<table>
<tr><td><fmt:message key="parameter-field-masterType"/></td><td><c:out value="${command.masterType}"/></td></tr>
<tr><td><fmt:message key="parameter-field-typeCode"/></td><td><c:out value="${command.typeCode}"/></td></tr>
<tr><td><fmt:message key="parameter-field-typeValue"/></td><td><c:out value="${command.typeValue}"/></td></tr>
<tr><td><fmt:message key="parameter-field-typeValueEn"/></td><td><c:out value="${command.typeValueEn}"/></td></tr>
<tr><td><fmt:message key="parameter-field-typeDesc"/></td><td><c:out value="${command.typeDesc}"/></td></tr>
<tr><td><fmt:message key="parameter-field-typeDescEn"/></td><td><c:out value="${command.typeDescEn}"/></td></tr>
</table>
<a href="typeParameterForm.do?action=update&masterType=<c:out value="${command.masterType}"/>&typeCode=<c:out value="${command.typeCode}"/>"><fmt:message key="globe-operate-update"/></a>
</body>
</html>
