<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    a section that is not known or has no view
--%><json:object>
    <json:property name="section" value="${null}"/>
</json:object>
