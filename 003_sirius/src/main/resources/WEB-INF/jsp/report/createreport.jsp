<%@ page contentType="text/html; charset=UTF-8" %><%--
    the page of a report type (the link of its ReportTypePlugin): its settings, schedule, e-mails and format are sent
    to createreport.djs (a group) or createdevicesreport.djs (the selected devices)
--%><html><head><title>${i18nMessages.CORE_MENU_REPORTS}</title></head>
<body><h1>${i18nMessages.CORE_MENU_REPORTS}</h1>
<div id="createreport" data-link="${requestScope['javax.servlet.forward.request_uri']}"
    data-types-url="/core/report/getreporttypes.djs" data-create-url="/core/report/createreport.djs"
    data-devices-create-url="/core/report/createdevicesreport.djs" data-history-url="/core/report/history.html"></div>
</body></html>
