<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the oldestErrorDevices portlet: its group, periods and the chart of the devices in error by how long with its map
--%><json:object>
    <json:property name="groupId" value="${plugin.groupId}"/>
    <json:property name="groupName" value="${plugin.groupName}"/>
    <json:property name="period" value="${plugin.period}"/>
    <json:property name="chart" value="/core/report/device/portlet/oldestErrorDevicesChart.dpng?groupId=${plugin.groupId}&period=${plugin.period}" escapeXml="false"/>
    <json:property name="chartMap" value="/core/report/device/portlet/oldestErrorDevicesChartMap.djs?groupId=${plugin.groupId}&period=${plugin.period}" escapeXml="false"/>
</json:object>
