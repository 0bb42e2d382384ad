<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    a page of the firmware store, or the selected firmwares, with the selection
--%><json:object>
    <json:property name="totalCount" value="${totalCount}"/>
    <json:property name="selection" value="${selection}"/>
    <json:property name="selectedCount" value="${selectedCount}"/>
    <json:array name="selectedIds" items="${selectedIds}"/>
    <json:array name="firmwares" items="${firmwares}" var="firmware">
        <json:object>
            <json:property name="id" value="${firmware.firmwareId}"/>
            <json:property name="model" value="${firmware.model}"/>
            <json:property name="fileName" value="${firmware.firmwareImageName}"/>
            <json:property name="size" value="${firmware.firmwareImageSize}"/>
            <json:property name="comment" value="${firmware.userComment}"/>
            <json:property name="creationDate" value="${firmware.creationDate.time}"/>
        </json:object>
    </json:array>
</json:object>
