<%@ page contentType="text/html; charset=UTF-8" %><%--
    the toner life cycle page: the replaced toners of a group in a period by device as a grid (JSON), their CSV export, the chart of the replacements
--%><html><head><title>${i18nMessages.CORE_ANALYSIS_CATEGORY_HISTORICAL_CONSUMABLE_TONER_LIFE_CYCLE}</title></head>
<body><h1>${i18nMessages.CORE_ANALYSIS_CATEGORY_HISTORICAL_CONSUMABLE_TONER_LIFE_CYCLE}</h1>
<div id="consumablesanalysis" data-url="/core/analysis/consumable/tonerLifeCycleData.djs" data-chart-url="/core/analysis/consumable/tonerLifeCycleChart.dpng"></div>
</body></html>
