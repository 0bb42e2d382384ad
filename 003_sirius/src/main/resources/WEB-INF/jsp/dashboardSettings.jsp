<%@ page contentType="text/html; charset=UTF-8" %><%--
    the settings of the client's dashboard page
--%><html><head><title>${i18nMessages.CORE_DS_DASHBOARD_SETTINGS}</title></head>
<body><form id="dashboardSettings">
<label><input type="checkbox" name="firstPage" ${settings.firstPage ? 'checked' : ''}/> firstPage</label>
<label><input type="text" name="refreshTimeInterval" value="${settings.refreshTimeInterval}"/> refreshTimeInterval</label>
<label><input type="checkbox" name="groupsSummaryEnable" ${settings.groupsSummaryEnable ? 'checked' : ''}/> groupsSummaryEnable</label>
</form></body></html>
