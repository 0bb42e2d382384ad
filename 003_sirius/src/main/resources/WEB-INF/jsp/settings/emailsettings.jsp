<%@ page contentType="text/html; charset=UTF-8" %><%--
    settings page: the SMTP server, read from getemailsettings.djs
--%><html><head><title>${i18nMessages.CORE_SETTINGS_TITLE_SYNCTHRUMANAGEMENT_EMAILSETTINGS}</title></head>
<body><h1>${i18nMessages.CORE_SETTINGS_TITLE_SYNCTHRUMANAGEMENT_EMAILSETTINGS}</h1>
<div id="emailsettings" data-url="/core/settings/getemailsettings.djs"></div></body></html>
