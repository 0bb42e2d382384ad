<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    a notification registration: its troubles ("troubleId[!level],") and notifications
--%><json:object>
    <json:property name="regId" value="${regId}"/>
    <json:property name="regName" value="${regName}"/>
    <json:property name="troubles" value="${troubles}"/>
    <json:array name="notifications" items="${notifications}" var="notification">
        <json:object>
            <json:property name="notificationType" value="${notification.notificationType}"/>
            <json:property name="notificationData" value="${notification.notificationData}"/>
            <json:property name="notificationRemindPeriod" value="${notification.notificationRemindPeriod}"/>
            <json:property name="notificationRemindNumber" value="${notification.notificationRemindNum}"/>
            <json:property name="notificationSend" value="${notification.notificationSend}"/>
        </json:object>
    </json:array>
</json:object>
