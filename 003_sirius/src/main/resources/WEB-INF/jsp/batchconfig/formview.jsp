<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    a form section's items with the values read from the device (none without a device or when it does not answer)
--%><json:object>
    <json:property name="section" value="${section.id}"/>
    <json:property name="text" value="${i18nMessages[section.text]}"/>
    <json:property name="deviceId" value="${deviceId}"/>
    <json:array name="elements" items="${elements}" var="element">
        <json:object>
            <json:property name="id" value="${element.id}"/>
            <json:property name="text" value="${i18nMessages[element.text]}"/>
            <json:property name="view" value="${element.view.type}"/>
            <json:property name="valueType" value="${element.valueType.type}"/>
            <json:property name="value" value="${element.value}" escapeXml="false"/>
            <json:array name="fields" items="${element.view.fields}" var="field">
                <json:object>
                    <json:property name="value" value="${field.value}"/>
                    <json:property name="text" value="${i18nMessages[field.text]}"/>
                </json:object>
            </json:array>
        </json:object>
    </json:array>
</json:object>
