<%@ page contentType="text/html; charset=UTF-8" %><%--
    the current usage analysis page: the rows of a group as a grid (JSON), their CSV export
--%><html><head><title>${i18nMessages.CORE_ANALYSIS_CATEGORY_HISTORICAL_TOTAL_USAGE}</title></head>
<body><h1>${i18nMessages.CORE_ANALYSIS_CATEGORY_HISTORICAL_TOTAL_USAGE}</h1>
<div id="usageanalysis" data-url="/core/analysis/usage/totalusagecurrentdata.djs"
    data-group-id="${options.groupId}" data-node-path="${options.nodePath}"></div>
</body></html>
