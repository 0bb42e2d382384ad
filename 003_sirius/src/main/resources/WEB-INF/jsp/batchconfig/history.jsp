<%@ page contentType="text/html; charset=UTF-8" %><%--
    batch configuration history page: the configuration tasks and the operation on each device of a task
--%><html><head><title>${i18nMessages.CORE_MENU_CONFIGURATION_HISTORY}</title></head>
<body><h1>${i18nMessages.CORE_MENU_CONFIGURATION_HISTORY}</h1>
<div id="batchconfighistory" data-url="/core/task/portlet/getScheduledTasks.djs?taskType=CORE_MENU_CONFIGURATION"
    data-task-url="/core/batchconfig/gettask.djs" data-operations-url="/core/batchconfig/getoperations.djs"
    data-configure-url="/core/batchconfig/configuredevicesfromoperations.djs"></div>
</body></html>
