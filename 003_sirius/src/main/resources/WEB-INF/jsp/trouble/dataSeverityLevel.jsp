<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the severity levels
--%><json:object>
    <json:array name="severityLevels" items="${severityLevelList}" var="level">
        <json:object>
            <json:property name="id" value="${level.id}"/>
            <json:property name="name" value="${i18nMessages[level.severityName]}"/>
        </json:object>
    </json:array>
</json:object>
