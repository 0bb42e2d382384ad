<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the columns a device list may show: id, title in the user's language, rendering type, category
--%><json:object>
    <json:array name="columns" items="${columns}" var="column">
        <json:object>
            <json:property name="id" value="${column.id}"/>
            <json:property name="text" value="${i18nMessages[column.text]}"/>
            <json:property name="type" value="${column.type}"/>
            <json:property name="category" value="${column.category}"/>
        </json:object>
    </json:array>
</json:object>
