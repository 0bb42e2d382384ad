<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    a custom filter
--%><json:object>
    <json:property name="id" value="${id}"/>
    <json:property name="name" value="${name}"/>
</json:object>
