<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the names of the configuration templates
--%><json:object>
    <json:array name="templates" items="${templates}"/>
</json:object>
