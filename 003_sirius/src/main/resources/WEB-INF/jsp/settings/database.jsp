<%@ page contentType="text/html; charset=UTF-8" %><%--
    settings page: retention of report data and history and their cleaning, read from getdatabasesettings.djs
--%><html><head><title>${i18nMessages.CORE_SETTINGS_TITLE_SYNCTHRUMANAGEMENT_DATABASE}</title></head>
<body><h1>${i18nMessages.CORE_SETTINGS_TITLE_SYNCTHRUMANAGEMENT_DATABASE}</h1>
<div id="database" data-url="/core/settings/getdatabasesettings.djs"></div></body></html>
