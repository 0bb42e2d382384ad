<%@ page contentType="text/html; charset=UTF-8" %><%--
    settings page: the blocked devices (devices.djs with stateFilter=showBlockedDevices), unblocked with deleteblacklist.djs
--%><html><head><title>${i18nMessages.CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_BLOCKEDDEVICES}</title></head>
<body><h1>${i18nMessages.CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_BLOCKEDDEVICES}</h1>
<div id="blocked" data-url="/core/devices.djs?stateFilter=showBlockedDevices"
    data-unblock-url="/core/blacklist/deleteblacklist.djs"></div></body></html>
