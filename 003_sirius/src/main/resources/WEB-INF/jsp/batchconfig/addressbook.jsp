<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    an address book section: the device's address book (or an empty one) as JSON text
--%><json:object>
    <json:property name="section" value="${section.id}"/>
    <json:property name="propertyId" value="${section.properties[0].id}"/>
    <json:property name="deviceId" value="${deviceId}"/>
    <json:property name="addressBook" value="${addressBook}" escapeXml="false"/>
</json:object>
