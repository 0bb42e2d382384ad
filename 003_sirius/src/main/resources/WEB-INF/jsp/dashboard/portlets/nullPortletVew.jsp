<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    a portlet whose class is not registered
--%><json:object>
    <json:property name="className" value="${plugin.className}"/>
</json:object>
