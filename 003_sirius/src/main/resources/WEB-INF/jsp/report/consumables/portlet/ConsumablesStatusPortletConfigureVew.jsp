<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the settings of the consumables status portlet
--%><json:object>
    <json:property name="groupId" value="${plugin.groupId}"/>
    <json:property name="groupName" value="${plugin.groupName}"/>
    <json:property name="detailed" value="${plugin.detailed}"/>
</json:object>
