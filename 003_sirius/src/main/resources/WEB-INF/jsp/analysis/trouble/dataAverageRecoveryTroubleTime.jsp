<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    a page of the troubles with their number, average and longest recovery time, and their number
--%><json:object>
    <json:property name="total" value="${count}"/>
    <json:array name="data" items="${troubles}" var="row">
        <json:object>
            <json:property name="trlName" value="${row.trlName}"/>
            <json:property name="trlCount" value="${row.trlCount}"/>
            <json:property name="trlAvg" value="${row.trlAvg}"/>
            <json:property name="trlMax" value="${row.trlMax}"/>
        </json:object>
    </json:array>
</json:object>
