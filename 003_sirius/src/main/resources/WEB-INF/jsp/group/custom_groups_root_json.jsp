<%@ page contentType="text/html; charset=UTF-8" import="java.util.Arrays" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the custom group tree's root: all devices, the grouped and ungrouped devices; the top custom groups
--%><% pageContext.setAttribute("predefined", Arrays.asList(request.getAttribute("allGroup"), request.getAttribute("grouped"), request.getAttribute("ungrouped"))); %><json:object>
    <json:array name="predefined" items="${predefined}" var="item"><%@ include file="group.jspf" %></json:array>
    <json:array name="groups" items="${groups}" var="item"><%@ include file="group.jspf" %></json:array>
</json:object>
