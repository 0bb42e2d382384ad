<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the selected devices
--%><json:object>
    <json:array name="devices" items="${devices}" var="device">
        <json:object>
            <json:property name="id" value="${device.id}"/>
            <json:property name="networkName" value="${device.networkName}"/>
            <json:property name="ipAddress" value="${device.ipAddressString}"/>
            <json:property name="modelName" value="${device.modelName}"/>
            <json:property name="serialNumber" value="${device.serialNumber}"/>
            <json:property name="hwAddress" value="${device.hwAddress}"/>
            <json:property name="location" value="${device.location}"/>
            <json:property name="status" value="${device.status}"/>
            <json:property name="state" value="${device.state}"/>
            <json:property name="local" value="${device.local}"/>
        </json:object>
    </json:array>
</json:object>
