<%@ page contentType="text/html; charset=UTF-8" import="java.util.List,com.samsung.dpd.sopapi.attributes.TrapServer" %><%--
    device details: the trap destinations set in the device
--%><html><head><title>${device.networkName}</title></head>
<body><h1>${device.modelName} ${device.networkName}</h1>
<table id="traps"><%
    List<TrapServer> traps = (List<TrapServer>) request.getAttribute("traps");
    if (traps != null) {
        for (TrapServer trap : traps) {
%><tr><td><%= trap.getAddress() %></td><td><%= trap.getPort() %></td><td><%= trap.getEnableServer() %></td><td><%= trap.getCommunityName() %></td></tr><%
        }
    }
%></table></body></html>
