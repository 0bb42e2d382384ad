<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    an e-mail template: subject and body with {property} placeholders
--%><json:object>
    <json:property name="name" value="${template.name}"/>
    <json:property name="emailSubject" value="${template.emailSubject}"/>
    <json:property name="emailBody" value="${template.emailBody}"/>
</json:object>
