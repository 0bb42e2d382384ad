<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    a page of the severity levels with their number of troubles, average and longest recovery time, their number, and
    the troubles of each level by its id
--%><json:object>
    <json:property name="total" value="${count}"/>
    <json:array name="data" items="${troubles}" var="row">
        <json:object>
            <json:property name="id" value="${row.id}"/>
            <json:property name="svrName" value="${i18nMessages[row.svrName]}"/>
            <json:property name="trlCount" value="${row.trlCount}"/>
            <json:property name="trlAvg" value="${row.trlAvg}"/>
            <json:property name="trlMax" value="${row.trlMax}"/>
        </json:object>
    </json:array>
    <json:property name="critical" value="${sml1}"/>
    <json:property name="warning" value="${sml2}"/>
    <json:property name="information" value="${sml3}"/>
</json:object>
