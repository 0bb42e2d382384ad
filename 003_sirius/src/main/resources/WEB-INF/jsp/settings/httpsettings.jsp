<%@ page contentType="text/html; charset=UTF-8" %><%--
    settings page: ports, HTTPS and sign-in, read from gethttpsettings.djs
--%><html><head><title>${i18nMessages.CORE_SETTINGS_TITLE_SYNCTHRUMANAGEMENT_HTTPSECURITY}</title></head>
<body><h1>${i18nMessages.CORE_SETTINGS_TITLE_SYNCTHRUMANAGEMENT_HTTPSECURITY}</h1>
<div id="httpsettings" data-url="/core/settings/gethttpsettings.djs"></div></body></html>
