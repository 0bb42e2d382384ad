<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the registered portlets (their names are string ids, or texts)
--%><json:object>
    <json:property name="result" value="${result}"/>
    <json:property name="total" value="${total}"/>
    <json:array name="data" items="${data}" var="portlet">
        <json:object>
            <json:property name="className" value="${portlet.className}"/>
            <json:property name="name" value="${empty i18nMessages[portlet.name] ? portlet.name : i18nMessages[portlet.name]}"/>
            <json:property name="titleUrl" value="${portlet.titleUrl}"/>
            <json:property name="url" value="${portlet.url}"/>
            <json:property name="view" value="${portlet.view}"/>
            <json:property name="configureUrl" value="${portlet.configureUrl}"/>
            <json:property name="configureView" value="${portlet.configureView}"/>
            <json:property name="icon" value="${portlet.icon}"/>
            <json:property name="imageUrl" value="${portlet.imageUrl}"/>
        </json:object>
    </json:array>
</json:object>
