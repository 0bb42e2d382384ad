<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the devices of each group of the group summaries by their toners' state
--%><json:object>
    <json:property name="result" value="${result}"/>
    <json:property name="total" value="${total}"/>
    <json:array name="data" items="${data}" var="item">
        <json:object>
            <json:property name="groupId" value="${item.group.id}"/>
            <json:property name="groupName" value="${item.group.name}"/>
            <json:property name="normalNumber" value="${item.normalNumber}"/>
            <json:property name="lowNumber" value="${item.lowNumber}"/>
            <json:property name="emptyNumber" value="${item.emptyNumber}"/>
        </json:object>
    </json:array>
</json:object>
