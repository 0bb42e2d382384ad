<%@ page contentType="text/html; charset=UTF-8" %><%--
    discovery history page: the discovery tasks, their settings and runs
--%><html><head><title>${i18nMessages.CORE_MENU_DISCOVERY_HISTORY}</title></head>
<body><h1>${i18nMessages.CORE_MENU_DISCOVERY_HISTORY}</h1>
<div id="discoveryhistory" data-url="/core/task/portlet/getScheduledTasks.djs?taskType=CORE_MENU_DISCOVERY"
    data-task-url="/core/discovery/getdiscovery.djs" data-runs-url="/core/discovery/getdiscoveries.djs"></div>
</body></html>
