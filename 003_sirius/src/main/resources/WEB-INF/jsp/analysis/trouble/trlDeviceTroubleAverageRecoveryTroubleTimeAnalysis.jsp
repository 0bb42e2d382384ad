<%@ page contentType="text/html; charset=UTF-8" %><%--
    the average recovery time of each alert of a group in a period as a grid (JSON) and its CSV export
--%><html><head><title>${i18nMessages.CORE_ANALYSIS_CATEGORY_HISTORICAL_TROUBLE_AVG_TROUBLE_RECOVERY_TIME}</title></head>
<body><h1>${i18nMessages.CORE_ANALYSIS_CATEGORY_HISTORICAL_TROUBLE_AVG_TROUBLE_RECOVERY_TIME}</h1>
<div id="troubleanalysis" data-url="/core/analysis/trouble/dataAverageRecoveryTroubleTime.djs" data-csv-url="/core/analysis/trouble/alertHistoricalSummaryTroubleTimeAnalysis.djs?format=csv"></div>
</body></html>
