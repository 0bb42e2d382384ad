<%@ page contentType="text/html; charset=UTF-8" import="java.util.List,java.util.Map" %><%--
    device details: the device's current alerts
--%><html><head><title>${device.networkName}</title></head>
<body><h1>${device.modelName} ${device.networkName}</h1>
<table id="alerts"><%
    List<Map> alerts = (List<Map>) request.getAttribute("alerts");
    if (alerts != null) {
        for (Map alert : alerts) {
%><tr><td><%= alert.get("code") %></td><td><%= alert.get("severityLevel") %></td><td><%= alert.get("trainingLevel") %></td><td><%= alert.get("description") %></td><td><%= alert.get("time") %></td></tr><%
        }
    }
%></table></body></html>
