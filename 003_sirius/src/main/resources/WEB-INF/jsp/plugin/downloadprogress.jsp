<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    bytes downloaded of a job's plugins
--%><json:object>
    <json:property name="currentBytes" value="${currentBytes}"/>
    <json:property name="totalBytes" value="${totalBytes}"/>
</json:object>
