package com.samsung.dpd.sirius.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The UI shell of the signed-in administrator: the index page leads to the dashboard; the header holds the main menu
 * and the site map, the settings header the settings tree, all from the UI extensions the core registers; the strings;
 * the user profile; data stored for the client.
 */
public class UiShellTest {

    /**
     * JUnit makes a new instance for each test, so each test has its own Browser.
     */
    private final Browser admin = new Browser("admin", "admin");

    @Test
    public void indexLeadsToDashboard() throws Exception {
        admin.request("/core/index.html");
        assertEquals(302, admin.status);
        // Checked with contains, since the Location may be absolute.
        assertTrue(admin.location, admin.location.contains("/core/dashboard/dashboard.html"));
        admin.request("/core/dashboard/dashboard.html");
        assertEquals(200, admin.status);
        assertTrue(admin.body, admin.body.contains("<title>Dashboard</title>"));
    }

    @Test
    public void headerHasMenuSiteMapAndSettingsOfRegisteredPlugins() throws Exception {
        admin.request("/core/coreheader.html");
        assertTrue(admin.body, admin.body.contains("<a href=\"/core/dashboard/dashboard.html\">Dashboard</a>"));
        // the settings menu opens the first settings page
        assertTrue(admin.body, admin.body.contains("<a href=\"/core/accounts/accounts.html\">Settings</a>"));
        assertTrue(admin.body, admin.body.contains("<li id=\"ldapServers\"><a href=\"/core/settings/ldapsettings.html\">"));
        assertTrue(admin.body, admin.body.contains("<div id=\"user\">admin</div>"));
        assertTrue(admin.body, admin.body.contains("<li>coreplugin</li>"));

        admin.request("/core/settingsheader.html");
        assertTrue(admin.body, admin.body.contains("<li id=\"roles\"><a href=\"/core/access/roles.html\">"));
    }

    @Test
    public void stringsOfTheLocale() throws Exception {
        admin.request("/core/i18n.djs");
        assertTrue(admin.body, admin.body.contains("\"CORE_MENU_DASHBOARD\":\"Dashboard\""));
    }

    @Test
    public void userProfileIsSetAndRead() throws Exception {
        // Picks the day not set now, so reading it back proves the save from either starting
        // state.
        String day = admin.request("/core/getuserprofile.djs").contains("\"firstDayOfWeek\":\"SUNDAY\"") ? "MONDAY" : "SUNDAY";
        admin.request("/core/setuserprofile.djs", "firstDayOfWeek", day, "currentPassword", "", "newPassword", "",
                "confirmPassword", "");
        assertEquals(200, admin.status);
        assertTrue(admin.request("/core/getuserprofile.djs"), admin.body.contains("\"firstDayOfWeek\":\"" + day + "\""));
    }

    @Test
    public void clientDataIsStoredAndRead() throws Exception {
        // A new value every run, so stale data from an earlier run cannot pass the read.
        String value = "v" + System.nanoTime();
        admin.request("/core/storeProperty.djs", "name", "test.property", "value", value);
        assertEquals(200, admin.status);
        assertTrue(admin.request("/core/storedProperties.djs"), admin.body.contains("\"test.property\":\"" + value + "\""));
    }
}
