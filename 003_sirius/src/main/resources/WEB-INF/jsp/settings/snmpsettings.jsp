<%@ page contentType="text/html; charset=UTF-8" %><%--
    settings page: the SNMP, web service and local connection defaults, read from getSnmpConfiguration.djs
--%><html><head><title>${i18nMessages.CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_CONNECTIONSETTINGS}</title></head>
<body><h1>${i18nMessages.CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_CONNECTIONSETTINGS}</h1>
<div id="snmpsettings" data-url="/core/getSnmpConfiguration.djs"></div></body></html>
