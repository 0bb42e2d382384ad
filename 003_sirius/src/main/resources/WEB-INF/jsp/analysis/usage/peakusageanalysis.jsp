<%@ page contentType="text/html; charset=UTF-8" %><%--
    the historical usage analysis page: the rows of a group for a period as a grid (JSON), their CSV export and the chart
--%><html><head><title>${i18nMessages.CORE_ANALYSIS_CATEGORY_HISTORICAL_PEAK_USAGE}</title></head>
<body><h1>${i18nMessages.CORE_ANALYSIS_CATEGORY_HISTORICAL_PEAK_USAGE}</h1>
<div id="usageanalysis" data-url="/core/analysis/usage/peakusagedata.djs" data-csv-url="/core/analysis/usage/peakusagedata.djs?format=csv" data-chart-url="/core/analysis/usage/peakusagechart.dpng"></div>
</body></html>
