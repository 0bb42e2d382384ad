<%@ page contentType="text/html; charset=UTF-8" %><%--
    settings page: the server's files (getfilesonserver.djs); a font, form or macro or a zip of them is uploaded
    (addfileonserver.djs), a PCL file gets a key (setkeyonserver.djs), files are deleted (deletefileonserver.djs)
--%><html><head><title>${i18nMessages.CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_FILESTORAGEFILES}</title></head>
<body><h1>${i18nMessages.CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_FILESTORAGEFILES}</h1>
<div id="filestoragefiles" data-url="/core/filestorage/getfilesonserver.djs"
    data-upload-url="/core/filestorage/addfileonserver.djs" data-key-url="/core/filestorage/setkeyonserver.djs"
    data-delete-url="/core/filestorage/deletefileonserver.djs"></div>
</body></html>
