<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    a grid section: its property (rows read by resetgridviewstore.djs: sopapiMappingType, csvPropertyName) and columns
--%><json:object>
    <json:property name="section" value="${section.id}"/>
    <json:property name="text" value="${i18nMessages[section.text]}"/>
    <json:property name="deviceId" value="${deviceId}"/>
    <json:property name="propertyId" value="${section.property.id}"/>
    <json:property name="sopapiMappingType" value="${section.property.sopapiMapping.type}"/>
    <json:property name="csvPropertyName" value="${section.property.sopapiMapping.propertyName}"/>
    <json:property name="capacity" value="${section.property.valueType.capacity}"/>
    <json:array name="columns" items="${elements}" var="column">
        <json:object>
            <json:property name="id" value="${column.id}"/>
            <json:property name="header" value="${column.header}"/>
            <json:property name="text" value="${i18nMessages[column.text]}"/>
            <json:property name="valueType" value="${column.valueType.type}"/>
        </json:object>
    </json:array>
</json:object>
