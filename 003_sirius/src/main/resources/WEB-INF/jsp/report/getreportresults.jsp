<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="json" uri="http://www.atg.com/taglibs/json" %><%--
    the runs of a report task, the latest first; a finished one has a result
--%><json:object>
    <json:array name="results" items="${reportresults}" var="result">
        <json:object>
            <json:property name="id" value="${result.instanceId}"/>
            <json:property name="startTime" value="${result.startTime.time}"/>
            <json:property name="finishTime" value="${result.finishTime.time}"/>
            <json:property name="status" value="${result.status}"/>
            <json:property name="progress" value="${result.progress}"/>
            <json:property name="hasResult" value="${not empty result.resultFilePath}"/>
        </json:object>
    </json:array>
</json:object>
