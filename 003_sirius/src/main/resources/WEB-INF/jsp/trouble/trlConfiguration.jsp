<%@ page contentType="text/html; charset=UTF-8" %><%--
    settings page: the troubles by category (getTroubleCategories.djs, dataConfiguration.djs) with their severity level
    (getSeverityLevelList.djs) and level; saved to trlConfiguration.html as values "troubleId!severityLevelId!level,"
--%><html><head><title>${i18nMessages.CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_TROUBLES}</title></head>
<body><h1>${i18nMessages.CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_TROUBLES}</h1>
<div id="troubleconfiguration" data-url="/core/trouble/trlConfiguration.html"
    data-categories-url="/core/trouble/getTroubleCategories.djs" data-troubles-url="/core/trouble/dataConfiguration.djs"
    data-severity-url="/core/trouble/getSeverityLevelList.djs"></div></body></html>
