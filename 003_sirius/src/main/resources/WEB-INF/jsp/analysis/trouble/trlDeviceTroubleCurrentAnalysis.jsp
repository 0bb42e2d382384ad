<%@ page contentType="text/html; charset=UTF-8" %><%--
    the current alerts analysis page: the troubles open on the devices of a group as a grid (JSON), their CSV export
    and the pie chart of their severity levels
--%><html><head><title>${i18nMessages.CORE_TROUBLE_ANALISIS_CURRENT_TROUBLES}</title></head>
<body><h1>${i18nMessages.CORE_TROUBLE_ANALISIS_CURRENT_TROUBLES}</h1>
<div id="troubleanalysis" data-url="/core/analysis/trouble/dataTroubleCurrent.djs" data-csv-url="/core/analysis/trouble/dataTroubleCurrent.djs?format=csv" data-chart-url="/core/groupTop5SummaryPieChart.dpng"></div>
</body></html>
