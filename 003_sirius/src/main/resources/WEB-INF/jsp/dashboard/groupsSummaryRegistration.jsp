<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the groups registered for the group summaries of the page, in their order
--%><json:object>
    <json:property name="result" value="${result}"/>
    <json:property name="total" value="${total}"/>
    <json:array name="data" items="${data}" var="item">
        <json:object>
            <json:property name="id" value="${item.id}"/>
            <json:property name="groupId" value="${item.groupId}"/>
            <json:property name="groupName" value="${item.groupName}"/>
            <json:property name="groupType" value="${item.groupType}"/>
            <json:property name="includeSubgroups" value="${item.includeSubgroups}"/>
        </json:object>
    </json:array>
</json:object>
