<%@ page contentType="text/html; charset=UTF-8" %><%--
    the historical asset analysis page: the trays added to and removed from the devices of a group in a period (JSON)
    and their CSV export
--%><html><head><title>${i18nMessages.CORE_ANALYSIS_CATEGORY_HISTORICAL_ASSET}</title></head>
<body><h1>${i18nMessages.CORE_ANALYSIS_CATEGORY_HISTORICAL_ASSET}</h1>
<div id="assetanalysis" data-url="/core/analysis/asset/historicaldata.djs" data-csv-url="/core/analysis/asset/historicalcsv.djs?format=csv"></div>
</body></html>
