<%@ page contentType="text/html; charset=UTF-8" import="java.util.Arrays" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the consumable group tree's root: all devices, the color and the mono devices
--%><% pageContext.setAttribute("predefined", Arrays.asList(request.getAttribute("allGroup"), request.getAttribute("colorGroup"), request.getAttribute("monoGroup"))); %><json:object>
    <json:array name="predefined" items="${predefined}" var="item"><%@ include file="group.jspf" %></json:array>
</json:object>
