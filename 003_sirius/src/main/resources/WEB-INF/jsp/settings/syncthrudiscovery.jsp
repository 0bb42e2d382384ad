<%@ page contentType="text/html; charset=UTF-8" %><%--
    settings page: the other SyncThru servers found over SLP
--%><html><head><title>${i18nMessages.CORE_SETTINGS_TITLE_SYNCTHRUMANAGEMENT_SYNCTHRUDISCOVERY}</title></head>
<body><h1>${i18nMessages.CORE_SETTINGS_TITLE_SYNCTHRUMANAGEMENT_SYNCTHRUDISCOVERY}</h1>
<div id="syncthrudiscovery" data-url="/core/settings/getsyncthrus.djs"></div></body></html>
