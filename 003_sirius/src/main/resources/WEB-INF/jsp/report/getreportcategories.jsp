<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the report categories under a node of the report tree
--%><json:array items="${reportCategories}" var="category">
    <json:object>
        <json:property name="id" value="${category.uniqueId}"/>
        <json:property name="text" value="${i18nMessages[category.name]}"/>
        <json:property name="leaf" value="${false}"/>
    </json:object>
</json:array>
