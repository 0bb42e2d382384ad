<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the settings of the usage status portlet
--%><json:object>
    <json:property name="groupId" value="${plugin.groupId}"/>
    <json:property name="groupName" value="${plugin.groupName}"/>
    <json:property name="jobType" value="${plugin.jobType}"/>
    <json:property name="colorDevice" value="${plugin.colorDevice}"/>
    <json:property name="unit" value="${plugin.unit}"/>
</json:object>
