<%@ page contentType="text/html; charset=UTF-8" %><%--
    the device lifecycle analysis page: when the devices of a group were added and deleted in a period, as details
    (JSON), their CSV export and the chart
--%><html><head><title>${i18nMessages.CORE_ANALYSIS_CATEGORY_DEVICE_HISTORICAL_LIFECYCLE}</title></head>
<body><h1>${i18nMessages.CORE_ANALYSIS_CATEGORY_DEVICE_HISTORICAL_LIFECYCLE}</h1>
<div id="lifecycleanalysis" data-url="/core/analysis/device/historical/lifecycledetails.djs" data-csv-url="/core/analysis/device/historical/lifecycledata.djs?format=csv" data-chart-url="/core/analysis/device/historical/lifecyclechart.dpng"></div>
</body></html>
