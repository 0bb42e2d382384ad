<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the current alerts portlet: its group, severity levels and the chart of the open troubles with its map
--%><json:object>
    <json:property name="groupId" value="${plugin.groupId}"/>
    <json:property name="groupName" value="${plugin.groupName}"/>
    <json:property name="severityLevel" value="${plugin.severityLevel}"/>
    <json:property name="chart" value="/core/report/trouble/portlet/currentTroublesChart.dpng?groupId=${plugin.groupId}&severityLevel=${plugin.severityLevel}" escapeXml="false"/>
    <json:property name="chartMap" value="/core/report/trouble/portlet/currentTroublesChartMap.djs?groupId=${plugin.groupId}&severityLevel=${plugin.severityLevel}" escapeXml="false"/>
</json:object>
