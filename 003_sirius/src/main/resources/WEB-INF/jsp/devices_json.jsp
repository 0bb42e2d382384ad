<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    a page of the devices, their number, the selection made in them (for a notification registration: its devices)
    and since when a device counts as new
--%><json:object>
    <json:property name="totalCount" value="${totalCount}"/>
    <json:property name="selection" value="${selection}"/>
    <json:property name="selectedCount" value="${selectedCount}"/>
    <json:array name="selectedIds" items="${selectedIds}"/>
    <json:property name="newDeviceBoundary" value="${newDeviceBoundary.time}"/>
    <json:array name="devices" items="${devices}" var="device">
        <json:object>
            <json:property name="id" value="${device.id}"/>
            <json:property name="networkName" value="${device.networkName}"/>
            <json:property name="ipAddress" value="${device.ipAddressString}"/>
            <json:property name="modelName" value="${device.modelName}"/>
            <json:property name="serialNumber" value="${device.serialNumber}"/>
        </json:object>
    </json:array>
</json:object>
