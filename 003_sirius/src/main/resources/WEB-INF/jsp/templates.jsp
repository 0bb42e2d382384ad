<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the names of the client's templates of a type, and their number
--%><json:object>
    <json:property name="totalCount" value="${totalCount}"/>
    <json:array name="templates" items="${templates}"/>
</json:object>
