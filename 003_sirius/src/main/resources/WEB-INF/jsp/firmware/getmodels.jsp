<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the models of the selected devices with their device counts, and the selection of the devices
--%><json:object>
    <json:property name="selection" value="${selection}"/>
    <json:property name="selectedCount" value="${selectedCount}"/>
    <json:array name="models" items="${groups}" var="group">
        <json:object>
            <json:property name="name" value="${group.name}"/>
            <json:property name="totalDeviceNumber" value="${group.totalDeviceNumber}"/>
        </json:object>
    </json:array>
</json:object>
