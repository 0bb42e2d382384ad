<%@ page contentType="text/html; charset=UTF-8" import="java.util.Collection,com.samsung.dpd.sirius.plugin.Plugin" %><%--
    settings page SyncThru Update: the installed plugins
--%><html><head><title>${i18nMessages.CORE_SETTINGS_TITLE_SYNCTHRUMANAGEMENT_SYNCTHRUUPDATE}</title></head>
<body><h1>${i18nMessages.CORE_SETTINGS_TITLE_SYNCTHRUMANAGEMENT_SYNCTHRUUPDATE}</h1>
<table id="plugins"><tr><th>Name</th><th>Version</th><th>State</th></tr>
<% for (Plugin plugin : (Collection<Plugin>) request.getAttribute("plugins")) { %>
<tr><td><%= plugin.getName() %></td><td><%= plugin.getVersion() %></td><td><%= plugin.getState() %></td></tr>
<% } %>
</table></body></html>
