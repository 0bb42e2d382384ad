<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the items of a template: property id, value, text of the value and type (PLAIN or GRID)
--%><json:object>
    <json:array name="templateItems" items="${templateItems}" var="item">
        <json:object>
            <json:property name="id" value="${item.batchConfigProperty.id}"/>
            <json:property name="text" value="${i18nMessages[item.batchConfigProperty.text]}"/>
            <json:property name="value" value="${item.value}" escapeXml="false"/>
            <json:property name="valueText" value="${item.valueText}" escapeXml="false"/>
            <json:property name="type" value="${item.type}"/>
        </json:object>
    </json:array>
</json:object>
