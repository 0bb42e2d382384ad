<%@ page contentType="text/html; charset=UTF-8" import="java.util.List,java.util.Map" %><%@ include file="tree.jspf" %><%--
    the page header: main menu, site map, signed-in user, installed plugins and the UI resources of the plugins
--%><% Map messages = (Map) request.getAttribute("i18nMessages"); %>
<div id="coreheader" data-refresh-enabled="${refreshEnabled}" data-refresh-interval="${refreshInterval}">
<% for (Object resource : (List) request.getAttribute("uiresources")) {
       String url = resource.toString(); %>
<%= url.endsWith(".css") ? "<link rel=\"stylesheet\" href=\"" + url + "\"/>" : "<script src=\"" + url + "\"></script>" %>
<% } %>
<div id="user">${userName}</div>
<div id="menu"><%= tree((List) request.getAttribute("menu"), messages, "menu") %></div>
<div id="sitemap"><%= tree((List) request.getAttribute("sitemap"), messages, "sitemap") %></div>
<ul id="plugins">
<% for (Object plugin : (java.util.Collection) request.getAttribute("plugins")) { %>
<li><%= ((com.samsung.dpd.sirius.plugin.Plugin) plugin).getName() %></li>
<% } %>
</ul>
</div>
