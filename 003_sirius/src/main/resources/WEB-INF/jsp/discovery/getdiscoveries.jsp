<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the runs of a discovery task, the latest first, with the devices each one found
--%><json:object>
    <json:array name="discoveries" items="${discoveries}" var="discovery">
        <json:object>
            <json:property name="id" value="${discovery.instanceId}"/>
            <json:property name="startTime" value="${discovery.startTime.time}"/>
            <json:property name="finishTime" value="${discovery.finishTime.time}"/>
            <json:property name="status" value="${discovery.status}"/>
            <json:property name="progress" value="${discovery.progress}"/>
            <json:array name="devices" items="${discovery.devices}" var="device">
                <json:object>
                    <json:property name="id" value="${device.id}"/>
                    <json:property name="ipAddress" value="${device.ipAddressString}"/>
                    <json:property name="networkName" value="${device.networkName}"/>
                    <json:property name="modelName" value="${device.modelName}"/>
                    <json:property name="serialNumber" value="${device.serialNumber}"/>
                </json:object>
            </json:array>
        </json:object>
    </json:array>
</json:object>
