package com.samsung.dpd.sirius.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.sf.json.JSONObject;

import org.junit.Test;

/**
 * A user without roles, created by the administrator through the accounts page, reaches the pages everybody may see
 * but is refused the settings pages and their setters (an empty answer) and sees no menu entry that needs a
 * permission.
 */
public class AccessControlTest {

    @Test
    public void userWithoutPermissionIsRefusedSettingsPage() throws Exception {
        Browser admin = new Browser("admin", "admin");
        // The nanoTime suffix keeps the login unique on every run against the same server, since
        // this test deletes no account.
        String login = "user" + System.nanoTime();
        admin.request("/core/accounts/createaccount.djs", "account", login, "name", "Test user", "email", "",
                "password", "secret", "confirmPassword", "secret");
        // A refused creation answers "success":false, and the body is then shown as the failure
        // message.
        assertFalse(admin.body, admin.body.contains("\"success\":false"));
        assertTrue(admin.request("/core/accounts/accounts.html"), admin.body.contains("<h1>"));

        Browser user = new Browser(login, "secret");
        user.request("/core/accounts/accounts.html");
        assertEquals(200, user.status);
        // The refusal is an empty body with status 200, not an error status.
        assertEquals("", user.body);

        String snmp = admin.request("/core/getSnmpConfiguration.djs");
        JSONObject settings = JSONObject.fromObject(snmp).getJSONObject("data");
        // The timeout is raised by one, so an accepted set would show in the next read. The other
        // fields are sent as read.
        user.request("/core/setSnmpConfiguration.djs", "snmpTimeout", "" + (settings.getInt("snmpTimeout") + 1),
                "snmpRetryCount", settings.getString("snmpRetryCount"), "readCommunity",
                settings.getString("readCommunity"), "writeCommunity", settings.getString("writeCommunity"));
        assertEquals("", user.body);
        // The configuration must come back exactly as it was read before the set.
        assertEquals(snmp, admin.request("/core/getSnmpConfiguration.djs"));

        user.request("/core/coreheader.html");
        assertTrue(user.body, user.body.contains("<div id=\"user\">" + login + "</div>"));
        // The discovery settings entry needs a permission this user lacks.
        assertFalse(user.body, user.body.contains("/core/discovery/discovery_settings.html"));
    }
}
