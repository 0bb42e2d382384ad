<%@ page contentType="text/html; charset=UTF-8" import="java.util.List,com.samsung.dpd.sirius.utils.AlertNotificationInterface" %><%--
    settings page: the notification registrations (dataRegistration.djs), each with its devices, troubles and
    notifications (getNotificationData.djs), saved by dataNotificationRegistration.djs; the kinds of notification
--%><html><head><title>${i18nMessages.CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_TROUBLENOTIFICATIONS}</title></head>
<body><h1>${i18nMessages.CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_TROUBLENOTIFICATIONS}</h1>
<div id="notificationregistration" data-url="/core/trouble/dataRegistration.djs"
    data-registration-url="/core/trouble/getNotificationData.djs" data-save-url="/core/trouble/dataNotificationRegistration.djs"
    data-templates-url="/core/trouble/getEmailTemplates.djs" data-devices-url="/core/notificationdevices.djs">
<% List interfaces = (List) request.getAttribute("interfaceList");
   for (Object o : interfaces == null ? java.util.Collections.emptyList() : interfaces) {
       AlertNotificationInterface notification = (AlertNotificationInterface) o; %>
    <div class="notificationtype" data-type="<%= notification.getNotificationType() %>"
        data-script="<%= notification.getNotificationScript() %>"></div>
<% } %></div></body></html>
