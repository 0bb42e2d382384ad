<%@ page contentType="text/html; charset=UTF-8" import="java.util.List,java.util.Map,com.samsung.dpd.sirius.device.propertydescriptor.PropertyDescriptor" %><%--
    the device list to print: the requested columns of the listed devices
--%><html><head><title>${i18nMessages.CORE_MENU_DEVICES}</title></head>
<body><table id="devices"><tr><%
    Map messages = (Map) request.getAttribute("i18nMessages");
    List<PropertyDescriptor> columns = (List<PropertyDescriptor>) request.getAttribute("columnDescriptors");
    for (PropertyDescriptor column : columns) {
%><th><%= messages.get(column.getText()) %></th><%
    }
%></tr><%
    for (Map<String, Object> row : (List<Map<String, Object>>) request.getAttribute("data")) {
%><tr><%
        for (PropertyDescriptor column : columns) {
%><td><%= row.get(column.getId()) %></td><%
        }
%></tr><%
    }
%></table></body></html>
