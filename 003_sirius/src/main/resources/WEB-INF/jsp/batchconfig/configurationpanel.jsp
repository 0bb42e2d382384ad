<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the configuration categories with their sections (id, text, view)
--%><json:object>
    <json:array name="categories" items="${categories}" var="category">
        <json:object>
            <json:property name="text" value="${i18nMessages[category.text]}"/>
            <json:array name="sections" items="${category.sections}" var="section">
                <json:object>
                    <json:property name="id" value="${section.id}"/>
                    <json:property name="text" value="${i18nMessages[section.text]}"/>
                    <json:property name="view" value="${section.view}"/>
                </json:object>
            </json:array>
        </json:object>
    </json:array>
</json:object>
