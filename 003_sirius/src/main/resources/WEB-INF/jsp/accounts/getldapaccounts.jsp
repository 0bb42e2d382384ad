<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the accounts found on the LDAP server, not yet added
--%><json:object>
    <json:property name="accountsCount" value="${accountsCount}"/>
    <json:array name="accounts" items="${accounts}" var="account">
        <%@ include file="account.jspf" %>
    </json:array>
    <json:object name="errors">
        <json:property name="code" value="${errors.code}"/>
        <json:property name="info" value="${errors.info}"/>
        <json:property name="severityLevel" value="${errors.severityLevel}"/>
    </json:object>
</json:object>
