<%@ page contentType="text/html; charset=UTF-8" %><%--
    the current consumables page: the supplies of a group (of a toner color and state) as a grid (JSON), their CSV export
--%><html><head><title>${i18nMessages.CORE_ANALYSIS_CATEGORY_CURRENT_CONSUMABLE_INFORMATION}</title></head>
<body><h1>${i18nMessages.CORE_ANALYSIS_CATEGORY_CURRENT_CONSUMABLE_INFORMATION}</h1>
<div id="consumablesanalysis" data-url="/core/analysis/consumable/consumablesInformationData.djs"
    data-group-id="${options.groupId}" data-color="${options.color}" data-state="${options.state}"
    data-node-path="${options.nodePath}"></div>
</body></html>
