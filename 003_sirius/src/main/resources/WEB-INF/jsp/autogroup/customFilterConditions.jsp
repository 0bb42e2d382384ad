<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the conditions of a custom filter: device property, method and value
--%><json:object>
    <json:array name="conditions" items="${conditions}" var="condition"><%@ include file="conditions.jspf" %></json:array>
</json:object>
