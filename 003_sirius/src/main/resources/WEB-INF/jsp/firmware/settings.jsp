<%@ page contentType="text/html; charset=UTF-8" %><%--
    firmware settings page: the models of the selected devices (getmodels.djs), a firmware of the store for each model
    (firmwarestore.djs), installed now or postponed as a task (installfirmware.djs: firmwaresModels "model-firmwareId")
--%><html><head><title>${i18nMessages.CORE_MENU_FIRMWARE_SETTINGS}</title></head>
<body><h1>${i18nMessages.CORE_MENU_FIRMWARE_SETTINGS}</h1>
<div id="firmwaresettings" data-url="/core/firmware/installfirmware.djs" data-models-url="/core/firmware/getmodels.djs"
    data-firmwares-url="/core/firmware/firmwarestore.djs"></div>
</body></html>
