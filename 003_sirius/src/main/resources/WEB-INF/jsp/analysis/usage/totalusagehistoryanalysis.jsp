<%@ page contentType="text/html; charset=UTF-8" %><%--
    the historical usage analysis page: the rows of a group for a period as a grid (JSON), their CSV export and the chart
--%><html><head><title>${i18nMessages.CORE_ANALYSIS_CATEGORY_HISTORICAL_TOTAL_USAGE}</title></head>
<body><h1>${i18nMessages.CORE_ANALYSIS_CATEGORY_HISTORICAL_TOTAL_USAGE}</h1>
<div id="usageanalysis" data-url="/core/analysis/usage/totalusagehistorydata.djs" data-csv-url="/core/analysis/usage/totalusagehistorydata.djs?format=csv" data-chart-url="/core/analysis/usage/totalusagehistorychart.dpng" data-chart-map-url="/core/analysis/usage/totalusagehistorychartmap.djs"
    data-group-id="${options.groupId}" data-node-path="${options.nodePath}" data-date="${options.date}"></div>
</body></html>
