<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the disconnected devices of each group of the group summaries by how long
--%><json:object>
    <json:property name="result" value="${result}"/>
    <json:property name="total" value="${total}"/>
    <json:array name="data" items="${data}" var="item">
        <json:object>
            <json:property name="groupId" value="${item.group.id}"/>
            <json:property name="groupName" value="${item.group.name}"/>
            <json:property name="lessOneWeekNumber" value="${item.lessOneWeekNumber}"/>
            <json:property name="lessTwoWeekNumber" value="${item.lessTwoWeekNumber}"/>
            <json:property name="lessOneMonthNumber" value="${item.lessOneMonthNumber}"/>
            <json:property name="afterOneMonthNumber" value="${item.afterOneMonthNumber}"/>
        </json:object>
    </json:array>
</json:object>
