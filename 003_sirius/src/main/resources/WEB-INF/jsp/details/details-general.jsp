<%@ page contentType="text/html; charset=UTF-8" import="com.samsung.dpd.sirius.device.Device,com.samsung.dpd.sopapi.attributes.MarkerSupplies" %><%--
    device details: identity, status, counters and supplies
--%><% Device device = (Device) request.getAttribute("device"); %><html><head><title>${device.networkName}</title></head>
<body><h1>${device.modelName} ${device.networkName}</h1>
<table id="general">
<tr><th>${i18nMessages.CORE_COMMON_COLUMNS_MODELNAME}</th><td id="modelName">${device.modelName}</td></tr>
<tr><th>${i18nMessages.CORE_COMMON_COLUMNS_SERIALNUMBER}</th><td id="serialNumber">${device.serialNumber}</td></tr>
<tr><th>${i18nMessages.CORE_COMMON_COLUMNS_NETWORKNAME}</th><td id="networkName">${device.networkName}</td></tr>
<tr><th>${i18nMessages.CORE_COMMON_COLUMNS_IPADDRESS}</th><td id="ipAddress">${device.ipAddressString}</td></tr>
<tr><th>${i18nMessages.CORE_COMMON_COLUMNS_HWADDRESS}</th><td id="hwAddress">${device.hwAddress}</td></tr>
<tr><th>${i18nMessages.CORE_COMMON_COLUMNS_LOCATION}</th><td id="location">${device.location}</td></tr>
<tr><th>${i18nMessages.CORE_DEVICES_COLUMNS_CONTACT}</th><td id="contact">${device.contact}</td></tr>
<tr><th>${i18nMessages.CORE_DEVICES_COLUMNS_STATUS}</th><td id="status">${device.status}</td></tr>
<tr><th>deviceStatus</th><td id="deviceStatus">${device.deviceStatus}</td></tr>
<tr><th>printerStatus</th><td id="printerStatus">${device.printerStatus}</td></tr>
<tr><th>${i18nMessages.CORE_COMMON_COLUMNS_PRINTED_PAGES}</th><td id="pagesPrinted">${device.pagesPrinted}</td></tr>
<tr><th>${i18nMessages.CORE_DEVICES_COLUMNS_SYS_DESCR}</th><td id="sysDescr">${device.sysDescr}</td></tr>
</table>
<table id="supplies"><%
    if (device.getMarkerSupplies() != null) {
        for (MarkerSupplies supply : device.getMarkerSupplies()) {
%><tr><td><%= supply.getMarkerSuppliesDescription() %></td><td><%= supply.getMarkerSuppliesLevel() %></td><td><%= supply.getMarkerSuppliesMaxCapacity() %></td></tr><%
        }
    }
%></table></body></html>
