<%@ page contentType="text/html; charset=UTF-8" %><%--
    the help window, opened at the topic of the page it was called from
--%><html><head><title>${i18nMessages.CORE_GNP_HELP}</title></head>
<body><div id="help" data-node="${node}" data-help-topic="${helpTopic}"></div></body></html>
