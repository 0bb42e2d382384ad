<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    a page of the accounts, their number, and the selection the list keeps
--%><json:object>
    <json:property name="accountsCount" value="${accountsCount}"/>
    <json:array name="accounts" items="${accounts}" var="account">
        <%@ include file="account.jspf" %>
    </json:array>
    <json:property name="selection" value="${selection}"/>
    <json:property name="selectedCount" value="${selectedCount}"/>
    <json:array name="selectedIds" items="${selectedIds}"/>
</json:object>
