<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the devices of each group of the group summaries by status
--%><json:object>
    <json:property name="result" value="${result}"/>
    <json:property name="total" value="${total}"/>
    <json:array name="data" items="${data}" var="item">
        <json:object>
            <json:property name="groupId" value="${item.group.id}"/>
            <json:property name="groupName" value="${item.group.name}"/>
            <json:property name="totalNumber" value="${item.totalNumber}"/>
            <json:property name="normalNumber" value="${item.normalNumber}"/>
            <json:property name="warningNumber" value="${item.warningNumber}"/>
            <json:property name="errorNumber" value="${item.errorNumber}"/>
            <json:property name="disconnectedNumber" value="${item.disconnectedNumber}"/>
        </json:object>
    </json:array>
</json:object>
