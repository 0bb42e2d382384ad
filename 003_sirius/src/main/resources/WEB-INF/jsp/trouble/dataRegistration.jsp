<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    a page of the notification registrations and their number
--%><json:object>
    <json:property name="totalCount" value="${items}"/>
    <json:array name="registrations" items="${regs}" var="reg">
        <json:object>
            <json:property name="id" value="${reg.id}"/>
            <json:property name="name" value="${reg.regName}"/>
            <json:property name="date" value="${reg.regDate}"/>
        </json:object>
    </json:array>
</json:object>
