<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    a page of the roles, their number, and the roles of an account when one was asked for
--%><json:object>
    <json:property name="totalCount" value="${totalCount}"/>
    <json:array name="roles" items="${roles}" var="role">
        <json:object>
            <json:property name="id" value="${role.id}"/>
            <json:property name="name" value="${role.name}"/>
            <json:property name="numberOfPermissions" value="${role.numberOfPermissions}"/>
        </json:object>
    </json:array>
    <json:array name="accountRoles" items="${accountRoles}" var="role">
        <json:property value="${role.id}"/>
    </json:array>
</json:object>
