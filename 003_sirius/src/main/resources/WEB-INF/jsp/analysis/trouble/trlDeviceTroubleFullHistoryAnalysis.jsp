<%@ page contentType="text/html; charset=UTF-8" %><%--
    the full alert history of the devices of a group in a period, per day or month, as a grid (JSON) and its CSV
    export
--%><html><head><title>${i18nMessages.CORE_ANALYSIS_CATEGORY_HISTORICAL_TROUBLE_FULL_HISTORY}</title></head>
<body><h1>${i18nMessages.CORE_ANALYSIS_CATEGORY_HISTORICAL_TROUBLE_FULL_HISTORY}</h1>
<div id="troubleanalysis" data-url="/core/analysis/trouble/dataTroubleFullHistory.djs" data-csv-url="/core/analysis/trouble/dataTroubleFullHistory.djs?format=csv"></div>
</body></html>
