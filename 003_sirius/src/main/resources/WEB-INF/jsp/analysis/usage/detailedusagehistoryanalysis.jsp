<%@ page contentType="text/html; charset=UTF-8" %><%--
    the historical usage analysis page: the rows of a group for a period as a grid (JSON), their CSV export
--%><html><head><title>${i18nMessages.CORE_ANALYSIS_CATEGORY_HISTORICAL_DETAILED_USAGE}</title></head>
<body><h1>${i18nMessages.CORE_ANALYSIS_CATEGORY_HISTORICAL_DETAILED_USAGE}</h1>
<div id="usageanalysis" data-url="/core/analysis/usage/detailedusagehistorydata.djs" data-csv-url="/core/analysis/usage/detailedusagehistorydata.djs?format=csv"></div>
</body></html>
