<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    a page of the server's files, or the selected ones, with the selection; PCL fonts and macros with their key
--%><json:object>
    <json:property name="success" value="${success}"/>
    <json:property name="filesCount" value="${filesCount}"/>
    <json:property name="selection" value="${selection}"/>
    <json:property name="selectedCount" value="${selectedCount}"/>
    <json:array name="selectedIds" items="${selectedIds}"/>
    <json:array name="fsFiles" items="${fsFiles}" var="file">
        <json:object>
            <json:property name="id" value="${file.id}"/>
            <json:property name="name" value="${file.name}"/>
            <json:property name="type" value="${file.type}"/>
            <json:property name="size" value="${file.size}"/>
            <json:property name="key" value="${file.type == 'PCLFONT' or file.type == 'PCLMACRO' ? file.key : null}"/>
            <json:property name="creationTime" value="${file.creationTime.time}"/>
        </json:object>
    </json:array>
</json:object>
