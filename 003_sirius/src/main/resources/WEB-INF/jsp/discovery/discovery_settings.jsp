<%@ page contentType="text/html; charset=UTF-8" %><%--
    discovery page: the settings of a discovery to run now or on a schedule, and the templates to fill them from
--%><html><head><title>${i18nMessages.CORE_MENU_DISCOVERY_SETTINGS}</title></head>
<body><h1>${i18nMessages.CORE_MENU_DISCOVERY_SETTINGS}</h1>
<div id="discoverysettings" data-url="/core/discovery/savediscoverysettings.djs"
    data-templates-url="/core/discovery/getdiscoverytemplates.djs" data-broadcast-address="${defaultBroadcastAddress}"></div>
</body></html>
