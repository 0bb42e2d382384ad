<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    a page of the trays added to and removed from the devices of a group: the device, when, the change and the tray
--%><json:object>
    <json:property name="total" value="${totalCount}"/>
    <json:array name="data" items="${changes}" var="change">
        <json:object>
            <json:property name="deviceId" value="${change.device.id}"/>
            <json:property name="modelName" value="${change.device.modelName}"/>
            <json:property name="serialNumber" value="${change.device.serialNumber}"/>
            <json:property name="ipAddress" value="${change.device.ipAddressString}"/>
            <json:property name="time" value="${change.time.timeInMillis}"/>
            <json:property name="changeType" value="${change.type}"/>
            <json:object name="inputTray">
                <json:property name="name" value="${change.inputTray.name}"/>
                <json:property name="description" value="${change.inputTray.description}"/>
                <json:property name="model" value="${change.inputTray.model}"/>
            </json:object>
            <json:object name="outputTray">
                <json:property name="name" value="${change.outputTray.name}"/>
                <json:property name="description" value="${change.outputTray.description}"/>
                <json:property name="model" value="${change.outputTray.model}"/>
            </json:object>
        </json:object>
    </json:array>
</json:object>
