<%@ page contentType="text/html; charset=UTF-8" %><%--
    the average recovery time of each severity level of a group in a period as a grid (JSON) and its CSV export
--%><html><head><title>${i18nMessages.CORE_ANALYSIS_CATEGORY_HISTORICAL_TROUBLE_AVG_SEVERITY_RECOVERY_TIME}</title></head>
<body><h1>${i18nMessages.CORE_ANALYSIS_CATEGORY_HISTORICAL_TROUBLE_AVG_SEVERITY_RECOVERY_TIME}</h1>
<div id="troubleanalysis" data-url="/core/analysis/trouble/dataAverageRecoverySeverityTime.djs" data-csv-url="/core/analysis/trouble/alertHistoricalSummarySeverityTimeAnalysis.djs?format=csv"></div>
</body></html>
