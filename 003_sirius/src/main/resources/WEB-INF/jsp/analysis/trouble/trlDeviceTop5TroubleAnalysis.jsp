<%@ page contentType="text/html; charset=UTF-8" %><%--
    the five alerts each device of a group had most often in a period as a grid (JSON) and its CSV export
--%><html><head><title>${i18nMessages.CORE_ANALYSIS_CATEGORY_HISTORICAL_TROUBLE_TOP5_TROUBLES}</title></head>
<body><h1>${i18nMessages.CORE_ANALYSIS_CATEGORY_HISTORICAL_TROUBLE_TOP5_TROUBLES}</h1>
<div id="troubleanalysis" data-url="/core/analysis/trouble/dataTop5Trouble.djs" data-csv-url="/core/analysis/trouble/dataTop5Trouble.djs?format=csv"></div>
</body></html>
