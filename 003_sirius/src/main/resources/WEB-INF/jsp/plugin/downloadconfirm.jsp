<%@ page contentType="text/html; charset=UTF-8" %><%--
    asks to download the plugins of a job (an install, or the update of a plugin when there is one)
--%><html><body><form id="downloadconfirm" method="post" action="/core/plugin/downloadplugin.html"
    data-plugin-name="${pluginName}" data-has-update="${hasUpdate}">
<input type="hidden" name="jobId" value="${job.id}"/><input type="submit" value="OK"/>
</form></body></html>
