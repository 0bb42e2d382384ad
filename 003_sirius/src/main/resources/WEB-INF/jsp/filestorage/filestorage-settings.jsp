<%@ page contentType="text/html; charset=UTF-8" %><%--
    file storage page: the files of a device (getfilesondevice.djs); files of the server (getfilesonserver.djs) sent to
    the selected devices (addfileondevice.djs), files of a device deleted (deletefileondevice.djs) or fetched back to
    the server (downloadfileondevice.djs), now or postponed as tasks; a file sent straight from the PC
    (addfileondevicefrompc.djs)
--%><html><head><title>${i18nMessages.CORE_MENU_FILESTORAGE_SETTINGS}</title></head>
<body><h1>${i18nMessages.CORE_MENU_FILESTORAGE_SETTINGS}</h1>
<div id="filestoragesettings" data-device-files-url="/core/filestorage/getfilesondevice.djs"
    data-server-files-url="/core/filestorage/getfilesonserver.djs" data-send-url="/core/filestorage/addfileondevice.djs"
    data-delete-url="/core/filestorage/deletefileondevice.djs"
    data-download-url="/core/filestorage/downloadfileondevice.djs"
    data-upload-url="/core/filestorage/addfileondevicefrompc.djs"></div>
</body></html>
