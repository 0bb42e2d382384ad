<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the accounts found in the Windows domain, not yet added
--%><json:object>
    <json:property name="accountsCount" value="${accountsCount}"/>
    <json:array name="accounts" items="${accounts}" var="account">
        <%@ include file="account.jspf" %>
    </json:array>
</json:object>
