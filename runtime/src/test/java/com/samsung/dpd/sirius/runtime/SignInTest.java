package com.samsung.dpd.sirius.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;

/**
 * The core's pages ask for HTTP digest sign-in; the administrator of the seed data (admin/admin) gets in, a wrong
 * password does not.
 */
public class SignInTest {

    @Test
    public void digestChallengeThenAdministratorGetsIn() throws Exception {
        HttpURLConnection anonymous = (HttpURLConnection) new URL(Program.url("/core/i18n.djs")).openConnection();
        assertEquals(401, anonymous.getResponseCode());
        assertTrue(anonymous.getHeaderField("WWW-Authenticate").startsWith("Digest realm=\"SyncThru\", qop=\"auth\""));

        Browser admin = new Browser("admin", "admin");
        admin.request("/core/i18n.djs");
        assertEquals(200, admin.status);

        Browser intruder = new Browser("admin", "wrong");
        intruder.request("/core/i18n.djs");
        assertEquals(401, intruder.status);
    }
}
