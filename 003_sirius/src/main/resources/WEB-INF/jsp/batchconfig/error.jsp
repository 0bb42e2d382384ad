<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    an address book that could not be read from the device
--%><json:object>
    <json:property name="success" value="${false}"/>
    <json:property name="error" value="${i18nMessages[error.message]}"/>
</json:object>
