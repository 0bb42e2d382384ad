<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    no view for the portlet
--%><json:object>
    <json:property name="result" value="not found"/>
</json:object>
