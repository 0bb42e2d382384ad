<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    a page of the files a device lists, with the selection; a file's id is its place in the device's list
--%><json:object>
    <json:property name="filesCount" value="${filesCount}"/>
    <json:property name="selection" value="${selection}"/>
    <json:property name="selectedCount" value="${selectedCount}"/>
    <json:array name="selectedIds" items="${selectedIds}"/>
    <json:array name="fsFiles" items="${fsFiles}" var="file">
        <json:object>
            <json:property name="id" value="${file.fileId}"/>
            <json:property name="name" value="${file.name}"/>
            <json:property name="type" value="${file.type}"/>
            <json:property name="key" value="${file.key}"/>
            <json:property name="persistence" value="${file.persistence}"/>
        </json:object>
    </json:array>
</json:object>
