<%@ page contentType="text/html; charset=UTF-8" %><%--
    the downloaded plugins are being installed
--%><html><body><div id="installprocess"></div></body></html>
