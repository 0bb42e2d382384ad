<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the scheduled-tasks portlet: its settings (taskType, bestBefore) and where the tasks are listed
--%><json:object>
    <json:property name="state" value="${plugin}" escapeXml="false"/>
    <json:property name="tasks" value="/core/task/portlet/getScheduledTasks.djs" escapeXml="false"/>
</json:object>
