<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    a page of the devices with the troubles they opened per severity level, their number, and the sums of the group
--%><json:object>
    <json:property name="total" value="${count}"/>
    <json:array name="data" items="${history}" var="row">
        <json:object>
            <json:property name="deviceId" value="${row.deviceId}"/>
            <json:property name="serialNumber" value="${row.serialNumber}"/>
            <json:property name="networkName" value="${row.networkName}"/>
            <json:property name="modelName" value="${row.modelName}"/>
            <json:property name="critical" value="${row.critical}"/>
            <json:property name="warning" value="${row.warning}"/>
            <json:property name="information" value="${row.information}"/>
        </json:object>
    </json:array>
    <json:property name="critical" value="${sml1}"/>
    <json:property name="warning" value="${sml2}"/>
    <json:property name="information" value="${sml3}"/>
</json:object>
