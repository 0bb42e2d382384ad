<%@ page contentType="text/html; charset=UTF-8" %><%--
    the download of a job's plugins has started; its progress is read from /core/downloadprogress.djs
--%><html><body><div id="downloadprocess" data-job-id="${job.id}" data-progress-url="/core/downloadprogress.djs?jobId=${job.id}"></div>
<form method="post" action="/core/plugin/installpluginconfirm.html"><input type="hidden" name="jobId" value="${job.id}"/>
<input type="submit" value="Install"/></form></body></html>
