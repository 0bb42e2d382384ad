<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the troubles of a category: name, category, default and configured severity level, level
--%><json:object>
    <json:array name="troubles" items="${troubleList}" var="trouble">
        <json:object>
            <json:property name="id" value="${trouble.id}"/>
            <json:property name="name" value="${trouble.troubleName}"/>
            <json:property name="categoryId" value="${trouble.trlCategory.id}"/>
            <json:property name="severityLevelId" value="${trouble.trlSeverityLevelID.id}"/>
            <json:property name="userSeverityLevelId" value="${trouble.trlUserSeverityLevelID.id}"/>
            <json:property name="userSeverityLevelName" value="${i18nMessages[trouble.userSeverityLevelName]}"/>
            <json:property name="level" value="${trouble.trlLevel}"/>
        </json:object>
    </json:array>
</json:object>
