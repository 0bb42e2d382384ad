<%@ page contentType="text/html; charset=UTF-8" import="java.util.Collection,com.samsung.dpd.sirius.plugin.PluginDescriptor" %><%--
    the plugins of the update site that are not installed
--%><html><body><table id="newplugins"><tr><th>Name</th><th>Version</th></tr>
<% for (PluginDescriptor plugin : (Collection<PluginDescriptor>) request.getAttribute("plugins")) { %>
<tr><td><%= plugin.getName() %></td><td><%= plugin.getVersion() %></td></tr>
<% } %>
</table></body></html>
