/*
 * Decides whether a caller's permission names grant access to a request URI, and publishes the
 * descriptions of the core permissions. Three static tables are filled once, when the class loads.
 * PERMISSIONS describes each permission, PERMISSIONS_TO_URIS lists the wildcard URI patterns that
 * each permission opens, and ALWAYS_ALLOWED_URIS lists patterns open to every caller. authorize
 * tries the caller's permissions first and then the always-allowed list. On each check it converts
 * every pattern it tests into an anchored regular expression with wildcardToRegex.
 */
package com.samsung.dpd.sirius.configuration.access;

import com.samsung.dpd.sirius.configuration.access.spi.PermissionAuthorizer;
import com.samsung.dpd.sirius.configuration.access.spi.PermissionInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CorePermissionAuthorizer implements PermissionAuthorizer {

    /**
     * Keyed by permission name. Each PermissionInfo repeats its key and adds two more names. The
     * third name is shared within a group: five device permissions use
     * CORE_PERMISSION_GROUP_DEVICES and fourteen settings permissions use
     * CORE_PERMISSION_GROUP_SETTINGS.
     */
    private static final Map<String, PermissionInfo> PERMISSIONS = new HashMap<String, PermissionInfo>();
    /**
     * Only names that are keys here can open a URI through authorize. A permission that is
     * described in PERMISSIONS but has no entry here grants nothing. The lists come from
     * Arrays.asList and are fixed in size.
     */
    private static final Map<String, List<String>> PERMISSIONS_TO_URIS = new HashMap<String, List<String>>();
    /**
     * Checked only after none of the caller's permissions matched. Its patterns open a URI even to
     * a caller with an empty permission collection.
     */
    private static List<String> ALWAYS_ALLOWED_URIS = new ArrayList<String>();
    
    static {
        /* Page permissions */

        PERMISSIONS.put("CORE_ACTIVE_TASK_MANAGEMENT", new PermissionInfo("CORE_ACTIVE_TASK_MANAGEMENT",
                "CORE_PERMISSION_ACTIVE_TASKS_MANAGEMENT", "CORE_PERMISSION_GROUP_ACTIVE_TASK"));
        PERMISSIONS.put("CORE_DEVICES_LIST_MANAGEMENT", new PermissionInfo("CORE_DEVICES_LIST_MANAGEMENT",
                "CORE_PERMISSION_DEVICE_LIST_MANAGEMENT", "CORE_PERMISSION_GROUP_DEVICES"));
        PERMISSIONS.put("CORE_DEVICES_DISCOVERY", new PermissionInfo("CORE_DEVICES_DISCOVERY",
                "CORE_PERMISSION_DEVICE_DISCOVERY", "CORE_PERMISSION_GROUP_DEVICES"));
        PERMISSIONS.put("CORE_DEVICES_CONFIGURE", new PermissionInfo("CORE_DEVICES_CONFIGURE",
                "CORE_PERMISSION_CONFIGURE_DEVICES", "CORE_PERMISSION_GROUP_DEVICES"));
        PERMISSIONS.put("CORE_DEVICES_FILE_STORAGE", new PermissionInfo("CORE_DEVICES_FILE_STORAGE",
                "CORE_PERMISSION_MANAGE_FILE_STORAGE_OF_DEVICES", "CORE_PERMISSION_GROUP_DEVICES"));
        PERMISSIONS.put("CORE_DEVICES_FIRMWARE", new PermissionInfo("CORE_DEVICES_FIRMWARE",
                "CORE_PERMISSION_FIRMWARE", "CORE_PERMISSION_GROUP_DEVICES"));

        PERMISSIONS.put("CORE_SETTINGS_UPDATE", new PermissionInfo("CORE_SETTINGS_UPDATE",
                "CORE_PERMISSION_PRODUCT_UPDATE", "CORE_PERMISSION_GROUP_SETTINGS"));
        PERMISSIONS.put("CORE_SETTINGS_EMAIL", new PermissionInfo("CORE_SETTINGS_EMAIL",
                "CORE_PERMISSION_EMAIL_SETTINGS", "CORE_PERMISSION_GROUP_SETTINGS"));
        PERMISSIONS.put("CORE_SETTINGS_LDAPSERVERS", new PermissionInfo("CORE_SETTINGS_LDAPSERVERS",
                "CORE_PERMISSION_LDAP_SERVERS", "CORE_PERMISSION_GROUP_SETTINGS"));
        PERMISSIONS.put("CORE_SETTINGS_LOGGING", new PermissionInfo("CORE_SETTINGS_LOGGING",
                "CORE_PERMISSION_LOGGING", "CORE_PERMISSION_GROUP_SETTINGS"));
        PERMISSIONS.put("CORE_SETTINGS_ACCOUNTS", new PermissionInfo("CORE_SETTINGS_ACCOUNTS",
                "CORE_PERMISSION_ACCOUNTS", "CORE_PERMISSION_GROUP_SETTINGS"));
        PERMISSIONS.put("CORE_SETTINGS_ROLES", new PermissionInfo("CORE_SETTINGS_ROLES",
                "CORE_PERMISSION_ROLES", "CORE_PERMISSION_GROUP_SETTINGS"));
        PERMISSIONS.put("CORE_SETTINGS_SECURITY", new PermissionInfo("CORE_SETTINGS_SECURITY",
                "CORE_PERMISSION_HTTP_SECURITY", "CORE_PERMISSION_GROUP_SETTINGS"));
        PERMISSIONS.put("CORE_SETTINGS_BLACKLIST", new PermissionInfo("CORE_SETTINGS_BLACKLIST",
                "CORE_PERMISSION_BLOCKED_DEVICES", "CORE_PERMISSION_GROUP_SETTINGS"));
        PERMISSIONS.put("CORE_SETTINGS_CONNECTION", new PermissionInfo("CORE_SETTINGS_CONNECTION",
                "CORE_PERMISSION_CONNECTION_SETTING", "CORE_PERMISSION_GROUP_SETTINGS"));
        PERMISSIONS.put("CORE_SETTINGS_UNCONFIGURED", new PermissionInfo("CORE_SETTINGS_UNCONFIGURED",
                "CORE_PERMISSION_UNCONFIGURED_DEVICES", "CORE_PERMISSION_GROUP_SETTINGS"));
        PERMISSIONS.put("CORE_SETTINGS_TROUBLES", new PermissionInfo("CORE_SETTINGS_TROUBLES",
                "CORE_PERMISSION_TROUBLES", "CORE_PERMISSION_GROUP_SETTINGS"));
        PERMISSIONS.put("CORE_SETTINGS_TROUBLENOTIFICATIONS", new PermissionInfo("CORE_SETTINGS_TROUBLENOTIFICATIONS",
                "CORE_PERMISSION_TROUBLE_NOTIFICATIONS", "CORE_PERMISSION_GROUP_SETTINGS"));
        PERMISSIONS.put("CORE_SETTINGS_DATABASE", new PermissionInfo("CORE_SETTINGS_DATABASE",
                "CORE_PERMISSION_DATABASE", "CORE_PERMISSION_GROUP_SETTINGS"));
        PERMISSIONS.put("CORE_SETTINGS_SYNCTHRU_DISCOVERY", new PermissionInfo("CORE_SETTINGS_SYNCTHRU_DISCOVERY",
                "CORE_PERMISSION_SYNCTHRU_DISCOVERY", "CORE_PERMISSION_GROUP_SETTINGS"));

        PERMISSIONS.put("CORE_ANALYSIS_REPORTS", new PermissionInfo("CORE_ANALYSIS_REPORTS",
                "CORE_PERMISSION_REPORTS", "CORE_PERMISSION_REPORTS"));

        /* Permissions mapped to URI sets */

        PERMISSIONS_TO_URIS.put("CORE_SETTINGS_LOGGING", Arrays.asList("/core/logging/*"));
        PERMISSIONS_TO_URIS.put("CORE_SETTINGS_ACCOUNTS", Arrays.asList("/core/accounts/*"));
        PERMISSIONS_TO_URIS.put("CORE_SETTINGS_ROLES", Arrays.asList("/core/access/*"));
        PERMISSIONS_TO_URIS.put("CORE_SETTINGS_BLACKLIST", Arrays.asList("/core/blacklist/*"));
        PERMISSIONS_TO_URIS.put("CORE_SETTINGS_UPDATE", Arrays.asList("/core/plugin/*"));
        PERMISSIONS_TO_URIS.put("CORE_DEVICES_DISCOVERY", Arrays.asList("/core/discovery/*"));
        PERMISSIONS_TO_URIS.put("CORE_DEVICES_CONFIGURE", Arrays.asList("/core/batchconfig/*"));
        PERMISSIONS_TO_URIS.put("CORE_DEVICES_FILE_STORAGE", Arrays.asList("/core/filestorage/*"));
        PERMISSIONS_TO_URIS.put("CORE_DEVICES_FIRMWARE", Arrays.asList("/core/firmware/*"));

        // One permission can open several paths. A pattern with no wildcard has to equal the whole
        // URI to match.
        PERMISSIONS_TO_URIS.put("CORE_DEVICES_LIST_MANAGEMENT", Arrays.asList("/core/adddevice.djs",
                "/core/deletedevices.djs", "/core/addDevicesToGroup.djs", "/core/deleteGroup.djs",
                "/core/createGroup.djs", "/core/groups.html"));
        PERMISSIONS_TO_URIS.put("CORE_ACTIVE_TASK_MANAGEMENT", Arrays.asList("/core/stopActiveTasks.djs",
                "/core/pauseActiveTasks.djs", "/core/resumeActiveTasks.djs"));
        PERMISSIONS_TO_URIS.put("CORE_SETTINGS_EMAIL", Arrays.asList("/core/settings/emailsettings.html"));
        PERMISSIONS_TO_URIS.put("CORE_SETTINGS_DATABASE", Arrays.asList("/core/settings/database.html"));
        PERMISSIONS_TO_URIS.put("CORE_SETTINGS_SECURITY", Arrays.asList("/core/settings/httpsettings.html"));
        PERMISSIONS_TO_URIS.put("CORE_SETTINGS_SYNCTHRU_DISCOVERY",
                Arrays.asList("/core/settings/syncthrudiscovery.html"));
        PERMISSIONS_TO_URIS.put("CORE_SETTINGS_LDAPSERVERS", Arrays.asList("/core/settings/ldapsettings.html"));
        // CORE_SETTINGS_CONNECTION opens both the SNMP settings page and its set endpoint. The
        // matching get endpoint, /core/getSnmpConfiguration.djs, is always allowed.
        PERMISSIONS_TO_URIS.put("CORE_SETTINGS_CONNECTION", Arrays.asList("/core/settings/snmpsettings.html",
                "/core/setSnmpConfiguration.djs"));
        PERMISSIONS_TO_URIS.put("CORE_SETTINGS_UNCONFIGURED", Arrays.asList("/core/unconfigured.html"));
        PERMISSIONS_TO_URIS.put("CORE_SETTINGS_TROUBLES", Arrays.asList("/core/trouble/trlConfiguration.html"));

        PERMISSIONS_TO_URIS.put("CORE_SETTINGS_TROUBLENOTIFICATIONS",
                Arrays.asList("/core/trouble/trlNotificationRegistration.html"));

        // Allow dashboard
        ALWAYS_ALLOWED_URIS.add("/core/analysis/*");
        // Each added pattern opens its URIs to every caller, whatever permissions they hold.
        ALWAYS_ALLOWED_URIS.add("/core/autogroup/*");
        ALWAYS_ALLOWED_URIS.add("/core/dashboard/*");
        ALWAYS_ALLOWED_URIS.add("/core/report/*");
        // Together with the trouble entry below, this opens the .djs URIs under settings and
        // trouble to everyone. The .html pages there still need the permissions mapped above.
        ALWAYS_ALLOWED_URIS.add("/core/settings/*.djs");
        // Trouble dashboard
        ALWAYS_ALLOWED_URIS.add("/core/trouble/*.djs");

        ALWAYS_ALLOWED_URIS.add("/core/clearSelection.djs");
        ALWAYS_ALLOWED_URIS.add("/core/corefooter.html");
        ALWAYS_ALLOWED_URIS.add("/core/coreheader.html");
        ALWAYS_ALLOWED_URIS.add("/core/devices.djs");
        ALWAYS_ALLOWED_URIS.add("/core/devices.html");
        ALWAYS_ALLOWED_URIS.add("/core/devicesPreprint.html");
        ALWAYS_ALLOWED_URIS.add("/core/downloadprocess.html");
        ALWAYS_ALLOWED_URIS.add("/core/downloadprogress.djs");
        ALWAYS_ALLOWED_URIS.add("/core/exportdevices.html");
        ALWAYS_ALLOWED_URIS.add("/core/getActiveTasks.djs");
        ALWAYS_ALLOWED_URIS.add("/core/getanalysistree.djs");
        ALWAYS_ALLOWED_URIS.add("/core/getconsumablegroups.djs");
        ALWAYS_ALLOWED_URIS.add("/core/getdeviceinfo.djs");
        ALWAYS_ALLOWED_URIS.add("/core/getgroups.djs");
        ALWAYS_ALLOWED_URIS.add("/core/getmodelgroups.djs");
        ALWAYS_ALLOWED_URIS.add("/core/getreportstree.djs");
        ALWAYS_ALLOWED_URIS.add("/core/getSnmpConfiguration.djs");
        ALWAYS_ALLOWED_URIS.add("/core/getuserprofile.djs");
        ALWAYS_ALLOWED_URIS.add("/core/groupSummaryUsage.dpng");
        ALWAYS_ALLOWED_URIS.add("/core/groupTop5SummaryPieChart.dpng");
        ALWAYS_ALLOWED_URIS.add("/core/i18n.djs");
        ALWAYS_ALLOWED_URIS.add("/core/index.html");
        ALWAYS_ALLOWED_URIS.add("/core/notificationdevices.djs");
        ALWAYS_ALLOWED_URIS.add("/core/selectAllDevices.djs");
        ALWAYS_ALLOWED_URIS.add("/core/settingsfooter.html");
        ALWAYS_ALLOWED_URIS.add("/core/settingsheader.html");
        ALWAYS_ALLOWED_URIS.add("/core/setuserlanguage.djs");
        ALWAYS_ALLOWED_URIS.add("/core/setuserprofile.djs");
        ALWAYS_ALLOWED_URIS.add("/core/severitySummaryPieChart.dpng");
        ALWAYS_ALLOWED_URIS.add("/core/testprint.djs");
        ALWAYS_ALLOWED_URIS.add("/core/unconfiguredDevices.djs");
        ALWAYS_ALLOWED_URIS.add("/core/updateSelection.djs");

        ALWAYS_ALLOWED_URIS.add("/core/storedProperties.djs");
        ALWAYS_ALLOWED_URIS.add("/core/storeProperty.djs");

        ALWAYS_ALLOWED_URIS.add("/core/getConnectionSettings.djs");
        ALWAYS_ALLOWED_URIS.add("/core/setConnectionSettings.djs");

        ALWAYS_ALLOWED_URIS.add("/core/device-details.html");
        ALWAYS_ALLOWED_URIS.add("/core/device-image.html");
        ALWAYS_ALLOWED_URIS.add("/core/help/*");
        ALWAYS_ALLOWED_URIS.add("/core/gridColumns.djs");
    }

    /**
     * Example: with permissions {"CORE_SETTINGS_LOGGING"}, the URI "/core/logging/view.html"
     * matches ^/core/logging/.*$ and the result is true. The URI "/core/accounts/list.html" fits
     * neither that permission's pattern nor any always-allowed pattern, so the result is false.
     * Permission names with no URI entry are skipped, and duplicate names are simply checked
     * again. A null permissions collection throws NullPointerException at the loop. A null uri
     * throws NullPointerException as soon as any pattern is tested, and the always-allowed list is
     * never empty.
     */
    @Override
    public boolean authorize(final Collection<String> permissions, final String uri) {
        for (String permission : permissions) {
            List<String> uris = PERMISSIONS_TO_URIS.get(permission);
            if (uris != null) {
                for (String uriPattern : uris) {
                    if (uri.matches(wildcardToRegex(uriPattern))) {
                        return true;
                    }
                }
            }
        }
        /* if this URI is one that is always permitted without specific permissions then allow it */
        for (String allowedUri : ALWAYS_ALLOWED_URIS) {
            if (uri.matches(wildcardToRegex(allowedUri))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Map<String, PermissionInfo> getPermissionInfos() {
        // Returns the shared static map itself, so every instance and every call gets the same
        // object.
        return PERMISSIONS;
    }

    private static String wildcardToRegex(final String wildcard) {
        StringBuffer buffer = new StringBuffer(wildcard.length());
        buffer.append('^');
        for (int i = 0, length = wildcard.length(); i < length; ++i) {
            char c = wildcard.charAt(i);
            switch (c) {
                case '*':
                    buffer.append(".*");
                    break;
                case '?':
                    buffer.append(".");
                    break;
                default:
                    buffer.append(c);
            }
        }
        // The ^ and $ anchors tie the pattern to the whole URI, which agrees with the full-string
        // match that String.matches performs.
        buffer.append('$');
        return buffer.toString();
    }

}
