<%@ page contentType="text/html; charset=UTF-8" import="java.util.Arrays" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the model group tree's root: all devices; a group for each model
--%><% pageContext.setAttribute("predefined", Arrays.asList(request.getAttribute("allGroup"))); %><json:object>
    <json:array name="predefined" items="${predefined}" var="item"><%@ include file="group.jspf" %></json:array>
    <json:array name="models" items="${models}" var="item"><%@ include file="group.jspf" %></json:array>
</json:object>
