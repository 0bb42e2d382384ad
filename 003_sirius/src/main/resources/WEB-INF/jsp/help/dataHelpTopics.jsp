<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the help topics under a topic: id, title and file
--%><json:array items="${helptopics}" var="topic">
    <json:object>
        <json:property name="id" value="${topic.id}"/>
        <json:property name="text" value="${topic.name}"/>
        <json:property name="href" value="${topic.fileName}"/>
        <json:property name="leaf" value="${empty topic.childrens}"/>
    </json:object>
</json:array>
