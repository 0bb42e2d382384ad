<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the usage status portlet: its settings and the chart of the devices by pages printed with its map
--%><json:object>
    <json:property name="groupId" value="${plugin.groupId}"/>
    <json:property name="groupName" value="${plugin.groupName}"/>
    <json:property name="jobType" value="${plugin.jobType}"/>
    <json:property name="colorDevice" value="${plugin.colorDevice}"/>
    <json:property name="unit" value="${plugin.unit}"/>
    <json:property name="chart" value="/core/report/usage/portlet/usageStatusChart.dpng?groupId=${plugin.groupId}&jobType=${plugin.jobType}&colorDevice=${plugin.colorDevice}&unit=${plugin.unit}" escapeXml="false"/>
    <json:property name="chartMap" value="/core/report/usage/portlet/usageStatusChartMap.djs?groupId=${plugin.groupId}&jobType=${plugin.jobType}&colorDevice=${plugin.colorDevice}&unit=${plugin.unit}" escapeXml="false"/>
</json:object>
