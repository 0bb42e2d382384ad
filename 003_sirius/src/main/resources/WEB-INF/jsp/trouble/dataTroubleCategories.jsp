<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the trouble categories with their number of troubles, and the number of all troubles
--%><json:object>
    <json:property name="sumall" value="${sumall}"/>
    <json:array name="categories" items="${categories}" var="category">
        <json:object>
            <json:property name="id" value="${category.id}"/>
            <json:property name="name" value="${i18nMessages[category.trlCategoryName]}"/>
            <json:property name="count" value="${category.cnt}"/>
        </json:object>
    </json:array>
</json:object>
