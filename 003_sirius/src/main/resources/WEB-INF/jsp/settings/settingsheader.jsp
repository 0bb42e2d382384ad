<%@ page contentType="text/html; charset=UTF-8" import="java.util.List,java.util.Map" %><%@ include file="../tree.jspf" %><%--
    the settings tree
--%><div id="settingsheader"><%= tree((List) request.getAttribute("settings"), (Map) request.getAttribute("i18nMessages"), "settings") %></div>
