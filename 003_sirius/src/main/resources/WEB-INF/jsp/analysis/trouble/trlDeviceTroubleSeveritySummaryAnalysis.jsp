<%@ page contentType="text/html; charset=UTF-8" %><%--
    the alert severity summary page: the troubles opened by the devices of a group in a period per severity level as
    a grid (JSON), their CSV export and the pie chart
--%><html><head><title>${i18nMessages.CORE_ANALYSIS_CATEGORY_HISTORICAL_TROUBLE_SEVERITY_SUMMARY}</title></head>
<body><h1>${i18nMessages.CORE_ANALYSIS_CATEGORY_HISTORICAL_TROUBLE_SEVERITY_SUMMARY}</h1>
<div id="troubleanalysis" data-url="/core/analysis/trouble/dataSeveritySummary.djs" data-csv-url="/core/analysis/trouble/alertHistoricalSummaryAnalysis.djs?format=csv" data-chart-url="/core/severitySummaryPieChart.dpng"></div>
</body></html>
