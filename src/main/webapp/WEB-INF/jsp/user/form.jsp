<%@ include file="/WEB-INF/jsp/taglibs.jspf" %>
<html>
<head><title><fmt:message key="user-title-form"/></title></head>
<body>
<%@ include file="/WEB-INF/jsp/menu.jspf" %>
<h3><fmt:message key="user-title-form"/></h3>
<%@ include file="/WEB-INF/jsp/errors.jspf" %>
<form method="post" action="userForm.do">
<input type="hidden" name="action" value="<c:out value="${param.action}"/>"/>
<c:if test="${param.action == 'update'}"><input type="hidden" name="user_pkno" value="<c:out value="${command.user_pkno}"/>"/></c:if>
<table>
<tr><td><fmt:message key="user-field-account"/></td><td><input type="text" name="account" value="<c:out value="${command.account}"/>"/></td></tr>
<tr><td><fmt:message key="user-field-user_name"/></td><td><input type="text" name="user_name" value="<c:out value="${command.user_name}"/>"/></td></tr>
<tr><td><fmt:message key="user-field-department"/></td><td><input:select name="department_pkno" options="${treeNodes}" chosen="${command.department_pkno}"/></td></tr>
<tr><td><fmt:message key="user-field-email"/></td><td><input type="text" name="email" value="<c:out value="${command.email}"/>"/></td></tr>
<tr><td><fmt:message key="user-field-birthday"/></td><td><input type="text" name="birthday" value="<fmt:formatDate value="${command.birthday}" pattern="yyyy-MM-dd"/>"/> yyyy-MM-dd</td></tr>
<c:if test="${param.action == 'update'}">
<tr><td><fmt:message key="user-field-resetpwd"/></td><td>
<input:radio name="isresetpwd_flag" id="isresetpwd_y" value="Y" chosen="N" text="globe-yes" useLocale="true"/>
<input:radio name="isresetpwd_flag" id="isresetpwd_n" value="N" chosen="N" text="globe-no" useLocale="true"/>
</td></tr>
</c:if>
<tr><td></td><td><input type="submit" value="<fmt:message key="globe-operate-save"/>"/></td></tr>
</table>
</form>
</body>
</html>
