<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the device status portlet: its group and the chart of the devices by status with its map
--%><json:object>
    <json:property name="groupId" value="${plugin.groupId}"/>
    <json:property name="groupName" value="${plugin.groupName}"/>
    <json:property name="chart" value="/core/report/device/portlet/deviceStatusChart.dpng?groupId=${plugin.groupId}" escapeXml="false"/>
    <json:property name="chartMap" value="/core/report/device/portlet/deviceStatusChartMap.djs?groupId=${plugin.groupId}" escapeXml="false"/>
</json:object>
