<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    a page of the unconfigured devices, their number, and the selection made in them
--%><json:object>
    <json:property name="totalCount" value="${totalCount}"/>
    <json:property name="selection" value="${selection}"/>
    <json:property name="selectedCount" value="${selectedCount}"/>
    <json:array name="selectedIds" items="${selectedIds}"/>
    <json:array name="devices" items="${devices}" var="device">
        <json:object>
            <json:property name="id" value="${device.id}"/>
            <json:property name="networkName" value="${device.networkName}"/>
            <json:property name="disconnected" value="${device.disconnected}"/>
        </json:object>
    </json:array>
</json:object>
