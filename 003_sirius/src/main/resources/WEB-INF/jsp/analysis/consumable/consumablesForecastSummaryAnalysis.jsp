<%@ page contentType="text/html; charset=UTF-8" %><%--
    the consumables forecast summary page: the toners of a group expected to be empty in a period as a grid (JSON), their CSV export
--%><html><head><title>${i18nMessages.CORE_ANALYSIS_CATEGORY_PROACTIVE_CONSUMABLE_SUMMARY}</title></head>
<body><h1>${i18nMessages.CORE_ANALYSIS_CATEGORY_PROACTIVE_CONSUMABLE_SUMMARY}</h1>
<div id="consumablesanalysis" data-url="/core/analysis/consumable/consumablesForecastDetailsData.djs"></div>
</body></html>
