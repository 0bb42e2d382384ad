<%@ page contentType="text/html; charset=UTF-8" %><%--
    settings page: trap registration, how long a device counts as new, the default broadcast address
--%><html><head><title>${i18nMessages.CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_DISCOVERY_SETTINGS}</title></head>
<body><h1>${i18nMessages.CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_DISCOVERY_SETTINGS}</h1>
<div id="discoverycommonsettings" data-url="/core/discovery/getcommonsettings.djs"></div></body></html>
