<%@ page contentType="text/html; charset=UTF-8" %><%--
    the toner life cycle details page: each toner life cycle of a group in a period as a grid (JSON), their CSV export, the chart of the events
--%><html><head><title>${i18nMessages.CORE_ANALYSIS_CATEGORY_HISTORICAL_CONSUMABLE_TONER_LIFE_CYCLE_DETAILS}</title></head>
<body><h1>${i18nMessages.CORE_ANALYSIS_CATEGORY_HISTORICAL_CONSUMABLE_TONER_LIFE_CYCLE_DETAILS}</h1>
<div id="consumablesanalysis" data-url="/core/analysis/consumable/tonerLifeCycleDetailsData.djs" data-chart-url="/core/analysis/consumable/tonerLifeCycleDetailsChart.dpng"></div>
</body></html>
