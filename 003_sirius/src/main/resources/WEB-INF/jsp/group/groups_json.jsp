<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the groups nested in a group, with their device counts
--%><json:object>
    <json:array name="groups" items="${groups}" var="item"><%@ include file="group.jspf" %></json:array>
</json:object>
