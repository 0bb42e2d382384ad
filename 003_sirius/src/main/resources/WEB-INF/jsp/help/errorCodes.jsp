<%@ page contentType="text/html; charset=UTF-8" import="java.util.List,com.samsung.dpd.sirius.help.mvc.*" %><%--
    the troubleshooting tables: error codes with their severity, reason and solution, by section
--%><html><head><title>${title}</title></head>
<body><h1>${title}</h1><p>${note}</p>
<% for (XmlTroubleshooting troubleshooting : (List<XmlTroubleshooting>) request.getAttribute("troubleshoots")) {
       for (XmlTroubleshootingSection section : troubleshooting.getSections()) { %>
<h2><%= section.getTitle() %></h2>
<table><tr><th>Code</th><th>Severity</th><th>Reason</th><th>Solution</th></tr>
<%         for (XmlErrorDescriptor error : section.getErrors()) { %>
<tr><td><%= error.getCode() %></td><td><%= error.getSeverity() %></td><td><%= error.getReason() %></td><td><%= error.getSolution() %></td></tr>
<%         } %>
</table>
<%     }
   } %>
</body></html>
