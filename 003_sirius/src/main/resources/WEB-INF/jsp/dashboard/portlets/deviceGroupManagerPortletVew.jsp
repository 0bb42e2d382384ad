<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the device group manager portlet: its group and where its subgroups are listed
--%><json:object>
    <json:property name="groupId" value="${plugin.groupId}"/>
    <json:property name="groupName" value="${plugin.groupName}"/>
    <json:property name="groupType" value="${plugin.groupType}"/>
    <json:property name="groups" value="/core/getgroups.djs?node=${plugin.groupId}" escapeXml="false"/>
</json:object>
