<%@ page contentType="text/html; charset=UTF-8" %><%--
    the current asset analysis page: the devices of a group with their trays (JSON) and their CSV export
--%><html><head><title>${i18nMessages.CORE_ANALYSIS_CATEGORY_CURRENT_ASSET}</title></head>
<body><h1>${i18nMessages.CORE_ANALYSIS_CATEGORY_CURRENT_ASSET}</h1>
<div id="assetanalysis" data-url="/core/analysis/asset/currentdata.djs" data-csv-url="/core/analysis/asset/currentcsv.djs?format=csv"></div>
</body></html>
