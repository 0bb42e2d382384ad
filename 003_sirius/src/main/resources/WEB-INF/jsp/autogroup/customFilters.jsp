<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the custom filters of the device list
--%><json:object>
    <json:array name="filters" items="${filters}" var="filter">
        <json:object>
            <json:property name="id" value="${filter.id}"/>
            <json:property name="name" value="${filter.filterName}"/>
            <json:property name="conditionsAll" value="${filter.conditionsAll}"/>
        </json:object>
    </json:array>
</json:object>
