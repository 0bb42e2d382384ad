<%@ page contentType="text/html; charset=UTF-8" %><%--
    settings page: the LDAP servers, read from getldapservers.djs
--%><html><head><title>${i18nMessages.CORE_SETTINGS_TITLE_SYNCTHRUMANAGEMENT_LDAPSERVERS}</title></head>
<body><h1>${i18nMessages.CORE_SETTINGS_TITLE_SYNCTHRUMANAGEMENT_LDAPSERVERS}</h1>
<div id="ldapsettings" data-url="/core/settings/getldapservers.djs"></div></body></html>
