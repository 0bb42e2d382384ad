<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the report types of a category of the report tree, with the link of their page
--%><json:array items="${reportTypes}" var="type">
    <json:object>
        <json:property name="id" value="${type.uniqueId}"/>
        <json:property name="text" value="${i18nMessages[type.name]}"/>
        <json:property name="link" value="${type.link}"/>
        <json:property name="leaf" value="${true}"/>
    </json:object>
</json:array>
