<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the disconnectedDeviceStatus portlet: its group, periods and the chart of the disconnected devices by how long with its map
--%><json:object>
    <json:property name="groupId" value="${plugin.groupId}"/>
    <json:property name="groupName" value="${plugin.groupName}"/>
    <json:property name="period" value="${plugin.period}"/>
    <json:property name="chart" value="/core/report/device/portlet/disconnectedDeviceStatusChart.dpng?groupId=${plugin.groupId}&period=${plugin.period}" escapeXml="false"/>
    <json:property name="chartMap" value="/core/report/device/portlet/disconnectedDeviceStatusChartMap.djs?groupId=${plugin.groupId}&period=${plugin.period}" escapeXml="false"/>
</json:object>
