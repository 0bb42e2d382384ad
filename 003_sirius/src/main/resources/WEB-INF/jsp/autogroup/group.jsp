<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    a group with its filter's conditions
--%><json:object>
    <json:property name="id" value="${id}"/>
    <json:property name="name" value="${name}"/>
    <json:property name="description" value="${description}"/>
    <json:property name="enableFilter" value="${enableFilter}"/>
    <json:property name="conditionsAll" value="${conditionsAll}"/>
    <json:array name="conditions" items="${filters}" var="condition"><%@ include file="conditions.jspf" %></json:array>
</json:object>
