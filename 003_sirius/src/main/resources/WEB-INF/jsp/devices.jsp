<%@ page contentType="text/html; charset=UTF-8" %><%--
    the device list page: the groups (getgroups.djs, getmodelgroups.djs, getconsumablegroups.djs) and the devices of
    the chosen group (devices.djs with the columns of gridColumns.djs)
--%><html><head><title>${i18nMessages.CORE_MENU_DEVICES}</title></head>
<body><h1>${i18nMessages.CORE_MENU_DEVICES}</h1>
<div id="groups" data-url="/core/getgroups.djs" data-models-url="/core/getmodelgroups.djs"
    data-consumables-url="/core/getconsumablegroups.djs"></div>
<div id="devices" data-url="/core/devices.djs" data-columns-url="/core/gridColumns.djs"></div></body></html>
