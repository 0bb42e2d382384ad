<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    a page of the user log messages in the user's language, and their number
--%><json:object>
    <json:property name="messagesCount" value="${messagesCount}"/>
    <json:array name="messages" items="${messages}" var="item">
        <json:object>
            <json:property name="id" value="${item.logMessage.id}"/>
            <json:property name="timeStamp" value="${item.logMessage.timeStamp.time}"/>
            <json:property name="level" value="${item.logMessage.level}"/>
            <json:property name="loggerName" value="${item.logMessage.loggerName}"/>
            <json:property name="errorCode" value="${item.logMessage.errorCode}"/>
            <json:property name="message" value="${item.message}"/>
        </json:object>
    </json:array>
</json:object>
