<%@ include file="/WEB-INF/jsp/taglibs.jspf" %>
<html>
<head><title><fmt:message key="parameter-title-list"/></title></head>
<body>
<%@ include file="/WEB-INF/jsp/menu.jspf" %>
<h3><fmt:message key="parameter-title-list"/></h3>
<a href="typeParameterForm.do?action=create"><fmt:message key="globe-operate-create"/></a>
<table border="1">
<tr><th><fmt:message key="parameter-field-typeCode"/></th><th><fmt:message key="parameter-field-typeValue"/></th><th><fmt:message key="parameter-field-typeValueEn"/></th><th><fmt:message key="parameter-field-typeDesc"/></th><th></th></tr>
<c:forEach items="${pagedListHolder.pageList}" var="type">
<tr>
<td><c:out value="${type.typeCode}"/></td>
<td><c:out value="${type.typeValue}"/></td>
<td><c:out value="${type.typeValueEn}"/></td>
<td><c:out value="${type.typeDesc}"/></td>
<td>
<a href="typeParameter.do?action=view&masterType=<c:out value="${type.masterType}"/>&typeCode=<c:out value="${type.typeCode}"/>"><fmt:message key="globe-operate-view"/></a>
<a href="typeParameterForm.do?action=update&masterType=<c:out value="${type.masterType}"/>&typeCode=<c:out value="${type.typeCode}"/>"><fmt:message key="globe-operate-update"/></a>
<a href="typeParameter.do?action=delete&masterType=<c:out value="${type.masterType}"/>&typeCode=<c:out value="${type.typeCode}"/>"><fmt:message key="globe-operate-delete"/></a>
</td>
</tr>
</c:forEach>
</table>
<%@ include file="/WEB-INF/jsp/pager.jspf" %>
</body>
</html>
