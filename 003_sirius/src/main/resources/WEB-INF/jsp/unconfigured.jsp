<%@ page contentType="text/html; charset=UTF-8" %><%--
    settings page: the devices that could not be added with the SNMP settings at hand, read from unconfiguredDevices.djs
--%><html><head><title>${i18nMessages.CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_UNCONFIGUREDDEVICES}</title></head>
<body><h1>${i18nMessages.CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_UNCONFIGUREDDEVICES}</h1>
<div id="unconfigured" data-url="/core/unconfiguredDevices.djs"
    data-settings-url="/core/setUnconfiguredDeviceSettings.djs"></div></body></html>
