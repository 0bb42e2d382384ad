<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    one account
--%><json:object>
    <json:property name="success" value="${true}"/>
    <json:object name="account">
        <json:property name="id" value="${account.id}"/>
        <json:property name="account" value="${account.account}"/>
        <json:property name="name" value="${account.name}"/>
        <json:property name="email" value="${account.email}"/>
        <json:property name="type" value="${account.type}"/>
        <json:property name="uri" value="${account.uri}"/>
    </json:object>
</json:object>
