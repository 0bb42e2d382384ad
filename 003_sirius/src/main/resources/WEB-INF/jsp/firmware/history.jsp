<%@ page contentType="text/html; charset=UTF-8" %><%--
    firmware history page: the firmware tasks, the operation on each device of a task and the devices' web service
    credentials
--%><html><head><title>${i18nMessages.CORE_MENU_FIRMWARE_HISTORY}</title></head>
<body><h1>${i18nMessages.CORE_MENU_FIRMWARE_HISTORY}</h1>
<div id="firmwarehistory" data-url="/core/task/portlet/getScheduledTasks.djs?taskType=CORE_MENU_FIRMWARE"
    data-task-url="/core/firmware/gettask.djs" data-operations-url="/core/firmware/getoperations.djs"
    data-credentials-url="/core/firmware/savecredentials.djs"></div>
</body></html>
