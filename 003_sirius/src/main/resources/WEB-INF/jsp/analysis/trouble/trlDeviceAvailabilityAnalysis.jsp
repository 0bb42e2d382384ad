<%@ page contentType="text/html; charset=UTF-8" %><%--
    the times the devices of a group were down in a period, with the average and longest, as a grid (JSON) and its
    CSV export
--%><html><head><title>${i18nMessages.CORE_ANALYSIS_CATEGORY_HISTORICAL_TROUBLE_DEVICE_AVAILABILITY}</title></head>
<body><h1>${i18nMessages.CORE_ANALYSIS_CATEGORY_HISTORICAL_TROUBLE_DEVICE_AVAILABILITY}</h1>
<div id="troubleanalysis" data-url="/core/analysis/trouble/dataDeviceAvailability.djs" data-csv-url="/core/analysis/trouble/dataDeviceAvailability.djs?format=csv"></div>
</body></html>
