<%@ page contentType="text/html; charset=UTF-8" %><%--
    batch configuration settings page: the tree of configuration sections (configurationpanel.html), a section's items
    with the values of a device (getconfigurationitem.html), set on the selected devices now or postponed as a task
    (configuredevices.djs); templates (addtemplate.djs, gettemplates.djs, gettemplate.djs, readtemplatefromdevice.djs,
    deletetemplate.djs); CSV of the devices' values (exportcsv.html, importcsv.djs)
--%><html><head><title>${i18nMessages.CORE_MENU_CONFIGURATION_SETTINGS}</title></head>
<body><h1>${i18nMessages.CORE_MENU_CONFIGURATION_SETTINGS}</h1>
<div id="batchconfigsettings" data-tree-url="/core/batchconfig/configurationpanel.html"
    data-section-url="/core/batchconfig/getconfigurationitem.html" data-url="/core/batchconfig/configuredevices.djs"
    data-templates-url="/core/batchconfig/gettemplates.djs" data-template-url="/core/batchconfig/gettemplate.djs"
    data-export-url="/core/batchconfig/exportcsv.html" data-import-url="/core/batchconfig/importcsv.djs"></div>
</body></html>
