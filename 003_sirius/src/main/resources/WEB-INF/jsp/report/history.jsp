<%@ page contentType="text/html; charset=UTF-8" %><%--
    report history page: the report tasks, their settings and runs, each run's result as HTML, PDF, CSV or XML
--%><html><head><title>${i18nMessages.CORE_REPORT_HISTORY}</title></head>
<body><h1>${i18nMessages.CORE_REPORT_HISTORY}</h1>
<div id="reporthistory" data-url="/core/task/portlet/getScheduledTasks.djs?taskType=CORE_MENU_REPORTS"
    data-task-url="/core/report/gettask.djs" data-runs-url="/core/report/getreportresults.djs"
    data-reschedule-url="/core/report/rescheduletask.djs" data-result-url="/core/report/reportresult.html"></div>
</body></html>
