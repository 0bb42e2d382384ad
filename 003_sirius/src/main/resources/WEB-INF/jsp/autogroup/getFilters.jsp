<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the filters of the device list: the predefined ones, the custom ones and the entry that edits them
--%><json:object>
    <json:array name="filters" items="${filters}" var="filter">
        <json:object>
            <json:property name="id" value="${filter.id}"/>
            <json:property name="name" value="${filter.name}"/>
            <json:property name="type" value="${filter.type}"/>
            <json:property name="bool" value="${filter.bool}"/>
        </json:object>
    </json:array>
</json:object>
