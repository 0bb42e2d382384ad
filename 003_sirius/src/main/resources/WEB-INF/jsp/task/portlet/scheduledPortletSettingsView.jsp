<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the settings of the scheduled-tasks portlet
--%><json:object>
    <json:property name="state" value="${plugin}" escapeXml="false"/>
</json:object>
