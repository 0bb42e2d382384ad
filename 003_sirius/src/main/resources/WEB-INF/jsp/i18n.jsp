<%@ page contentType="text/html; charset=UTF-8" import="java.util.Map,atg.taglib.json.util.JSONObject" %><%--
    the strings of the detected locale, by key
--%><%= new JSONObject((Map) request.getAttribute("i18nMessages")) %>
