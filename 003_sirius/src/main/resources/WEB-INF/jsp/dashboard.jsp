<%@ page contentType="text/html; charset=UTF-8" %><%--
    the client's dashboard page; its portlets are placed by the browser
--%><html><head><title>${i18nMessages.CORE_MENU_DASHBOARD}</title></head>
<body><div id="dashboard" data-first-page="${settings.firstPage}" data-refresh-time-interval="${settings.refreshTimeInterval}"
    data-groups-summary-enable="${settings.groupsSummaryEnable}"></div></body></html>
