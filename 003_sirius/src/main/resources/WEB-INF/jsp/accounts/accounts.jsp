<%@ page contentType="text/html; charset=UTF-8" %><%--
    settings page: the user accounts, read from getaccounts.djs
--%><html><head><title>${i18nMessages.CORE_SETTINGS_TITLE_USERMANAGEMENT_ACCOUNTS}</title></head>
<body><h1>${i18nMessages.CORE_SETTINGS_TITLE_USERMANAGEMENT_ACCOUNTS}</h1>
<div id="accounts" data-url="/core/accounts/getaccounts.djs"></div></body></html>
