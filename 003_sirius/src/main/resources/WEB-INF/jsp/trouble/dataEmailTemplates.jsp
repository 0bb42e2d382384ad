<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the names of the e-mail templates
--%><json:object>
    <json:array name="templates" items="${templates}" var="template">
        <json:object>
            <json:property name="name" value="${template.name}"/>
        </json:object>
    </json:array>
</json:object>
