<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    how a file sent to the server or straight to a device went: success, and the error code and message if it failed
--%><json:object>
    <json:property name="success" value="${success}"/>
    <json:object name="errors">
        <json:property name="code" value="${errors.code}"/>
        <json:property name="info" value="${errors.info}"/>
    </json:object>
</json:object>
