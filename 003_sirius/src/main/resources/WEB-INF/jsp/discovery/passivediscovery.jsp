<%@ page contentType="text/html; charset=UTF-8" %><%--
    settings page: passive discovery over SLP and mDNS on or off
--%><html><head><title>${i18nMessages.CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_PASSIVE_DISCOVERY}</title></head>
<body><h1>${i18nMessages.CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_PASSIVE_DISCOVERY}</h1>
<div id="passivediscovery" data-url="/core/discovery/getpassivediscoveries.djs"></div></body></html>
