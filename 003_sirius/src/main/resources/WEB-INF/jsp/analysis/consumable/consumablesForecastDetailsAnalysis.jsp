<%@ page contentType="text/html; charset=UTF-8" %><%--
    the consumables forecast details page: the expected replacement date of each toner of a group as a grid (JSON), their CSV export
--%><html><head><title>${i18nMessages.CORE_ANALYSIS_CATEGORY_PROACTIVE_CONSUMABLE_DETAILS}</title></head>
<body><h1>${i18nMessages.CORE_ANALYSIS_CATEGORY_PROACTIVE_CONSUMABLE_DETAILS}</h1>
<div id="consumablesanalysis" data-url="/core/analysis/consumable/consumablesForecastDetailsData.djs"></div>
</body></html>
