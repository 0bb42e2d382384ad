<%@ page contentType="text/html; charset=UTF-8" %><%--
    settings page: the user log, read from getlogmessages.djs
--%><html><head><title>${i18nMessages.CORE_SETTINGS_TITLE_SYNCTHRUMANAGEMENT_LOGGING}</title></head>
<body><h1>${i18nMessages.CORE_SETTINGS_TITLE_SYNCTHRUMANAGEMENT_LOGGING}</h1>
<div id="logging" data-url="/core/logging/getlogmessages.djs"></div></body></html>
