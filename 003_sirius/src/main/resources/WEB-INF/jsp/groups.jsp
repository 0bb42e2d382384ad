<%@ page contentType="text/html; charset=UTF-8" %><%--
    group management page: the custom groups (getgroups.djs), created with createGroup.djs, deleted with deleteGroup.djs
--%><html><head><title>${i18nMessages.CORE_MENU_GROUP_DEVICES}</title></head>
<body><h1>${i18nMessages.CORE_MENU_GROUP_DEVICES}</h1>
<div id="groups" data-url="/core/getgroups.djs" data-create-url="/core/createGroup.djs"
    data-delete-url="/core/deleteGroup.djs"></div></body></html>
