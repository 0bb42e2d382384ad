<%@ page contentType="text/html; charset=UTF-8" %><%--
    the current usage analysis page: the rows of a group as a grid (JSON), their CSV export
--%><html><head><title>${i18nMessages.CORE_ANALYSIS_CATEGORY_HISTORICAL_DETAILED_USAGE}</title></head>
<body><h1>${i18nMessages.CORE_ANALYSIS_CATEGORY_HISTORICAL_DETAILED_USAGE}</h1>
<div id="usageanalysis" data-url="/core/analysis/usage/detailedusagecurrentdata.djs" data-csv-url="/core/analysis/usage/detailedusagecurrentdata.djs?format=csv"
    data-group-id="${options.groupId}" data-node-path="${options.nodePath}" data-job-type="${options.jobType}" data-unit="${options.unit}"></div>
</body></html>
