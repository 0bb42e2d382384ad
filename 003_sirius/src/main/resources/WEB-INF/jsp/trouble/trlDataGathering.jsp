<%@ page contentType="text/html; charset=UTF-8" %><%--
    settings page: troubles gathered by polling (dataPolling), traps (dataTrap) or both (dataPollingTrap), read from
    getTroubleGatheringSettings.djs
--%><html><head><title>${i18nMessages.CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_TROUBLEDATAGATHERING}</title></head>
<body><h1>${i18nMessages.CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_TROUBLEDATAGATHERING}</h1>
<div id="troubledatagathering" data-url="/core/trouble/getTroubleGatheringSettings.djs"
    data-save-url="/core/trouble/setTroubleGatheringSettings.djs"></div></body></html>
