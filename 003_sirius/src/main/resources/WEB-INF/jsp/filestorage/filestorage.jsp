<%@ page contentType="text/html; charset=UTF-8" %><%--
    file storage history page: the file storage tasks and the operation on each device of a task
--%><html><head><title>${i18nMessages.CORE_MENU_FILESTORAGE_HISTORY}</title></head>
<body><h1>${i18nMessages.CORE_MENU_FILESTORAGE_HISTORY}</h1>
<div id="filestoragehistory" data-url="/core/task/portlet/getScheduledTasks.djs?taskType=CORE_MENU_FILESTORAGE"
    data-task-url="/core/filestorage/gettask.djs" data-operations-url="/core/filestorage/getoperations.djs"></div>
</body></html>
