<%@ page contentType="text/html; charset=UTF-8" %><%--
    settings page: the firmware store (firmwarestore.djs); a firmware image is uploaded (uploadfirmware.djs, its
    progress uploadprogress.djs), registered with its model (registerfirmware.djs), edited, downloaded, deregistered
--%><html><head><title>${i18nMessages.CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_FIRMWAREFILES}</title></head>
<body><h1>${i18nMessages.CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_FIRMWAREFILES}</h1>
<div id="firmwarestorage" data-url="/core/firmware/firmwarestore.djs" data-upload-url="/core/firmware/uploadfirmware.djs"
    data-register-url="/core/firmware/registerfirmware.djs" data-edit-url="/core/firmware/editfirmwares.djs"
    data-download-url="/core/firmware/downloadfirmware.html" data-deregister-url="/core/firmware/deregisterfirmware.djs"></div>
</body></html>
