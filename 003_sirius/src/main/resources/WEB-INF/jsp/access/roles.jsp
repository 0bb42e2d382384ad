<%@ page contentType="text/html; charset=UTF-8" %><%--
    settings page: the roles and their permissions, read from getroles.djs
--%><html><head><title>${i18nMessages.CORE_SETTINGS_TITLE_USERMANAGEMENT_ROLES}</title></head>
<body><h1>${i18nMessages.CORE_SETTINGS_TITLE_USERMANAGEMENT_ROLES}</h1>
<div id="roles" data-url="/core/access/getroles.djs"></div></body></html>
