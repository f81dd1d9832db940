<%@ include file="/WEB-INF/jsp/taglibs.jspf" %>
<html>
<head><title><fmt:message key="parameter-title-form"/></title></head>
<body>
<%@ include file="/WEB-INF/jsp/menu.jspf" %>
<h3><fmt:message key="parameter-title-form"/></h3>
<%@ include file="/WEB-INF/jsp/errors.jspf" %>
<form method="post" action="typeParameterForm.do">
<input type="hidden" name="action" value="<c:out value="${param.action}"/>"/>
<input type="hidden" name="masterType" value="<c:out value="${command.masterType}"/>"/>
<c:if test="${param.action == 'update'}"><input type="hidden" name="typeCode" value="<c:out value="${command.typeCode}"/>"/></c:if>
<table>
<tr><td><fmt:message key="parameter-field-masterType"/></td><td><c:out value="${command.masterType}"/></td></tr>
<tr><td><fmt:message key="parameter-field-typeCode"/></td><td><c:out value="${command.typeCode}"/></td></tr>
<tr><td><fmt:message key="parameter-field-typeValue"/></td><td><input type="text" name="typeValue" value="<c:out value="${command.typeValue}"/>"/></td></tr>
<tr><td><fmt:message key="parameter-field-typeValueEn"/></td><td><input type="text" name="typeValueEn" value="<c:out value="${command.typeValueEn}"/>"/></td></tr>
<tr><td><fmt:message key="parameter-field-typeDesc"/></td><td><input type="text" name="typeDesc" value="<c:out value="${command.typeDesc}"/>"/></td></tr>
<tr><td><fmt:message key="parameter-field-typeDescEn"/></td><td><input type="text" name="typeDescEn" value="<c:out value="${command.typeDescEn}"/>"/></td></tr>
<tr><td></td><td><input type="submit" value="<fmt:message key="globe-operate-save"/>"/></td></tr>
</table>
</form>
</body>
</html>
