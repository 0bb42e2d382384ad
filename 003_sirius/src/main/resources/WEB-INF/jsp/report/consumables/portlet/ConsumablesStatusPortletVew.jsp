<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the consumables status portlet: its group and the chart of its devices by toner state, or of its toners by state
    and colour when detailed, with its map
--%><json:object>
    <json:property name="groupId" value="${plugin.groupId}"/>
    <json:property name="groupName" value="${plugin.groupName}"/>
    <json:property name="detailed" value="${plugin.detailed}"/>
    <json:property name="chart" value="/core/report/consumables/portlet/${plugin.detailed ? 'tonerStatus' : 'deviceTonerStatus'}Chart.dpng?groupId=${plugin.groupId}" escapeXml="false"/>
    <json:property name="chartMap" value="/core/report/consumables/portlet/${plugin.detailed ? 'tonerStatus' : 'deviceTonerStatus'}ChartMap.djs?groupId=${plugin.groupId}" escapeXml="false"/>
</json:object>
