<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the help topics that contain the searched text, and their number
--%><json:object>
    <json:property name="total" value="${total}"/>
    <json:array name="helptopics" items="${helptopics}" var="topic">
        <json:object>
            <json:property name="helpTitle" value="${topic.helpTitle}"/>
            <json:property name="helpModule" value="${topic.helpModule}"/>
            <json:property name="helpFileName" value="${topic.helpFileName}"/>
            <json:property name="helpContext" value="${topic.helpContext}"/>
        </json:object>
    </json:array>
</json:object>
