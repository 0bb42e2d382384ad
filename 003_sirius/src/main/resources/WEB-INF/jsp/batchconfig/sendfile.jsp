<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    a section of a file to send (uploaded by uploadfile.djs, sent as {"fileId", "sendType"})
--%><json:object>
    <json:property name="section" value="${section.id}"/>
    <json:property name="propertyId" value="${section.properties[0].id}"/>
    <json:property name="deviceId" value="${deviceId}"/>
</json:object>
