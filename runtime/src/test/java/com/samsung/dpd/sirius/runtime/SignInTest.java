/*
 * Checks the HTTP digest sign-in of the core's pages against the running program: an anonymous
 * request gets 401 and a Digest challenge, a Browser with the right password gets 200, and one
 * with a wrong password gets 401. The second test builds the Authorization header by hand from a
 * fresh challenge, so the header can end with an unquoted algorithm value.
 */
package com.samsung.dpd.sirius.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.codec.digest.DigestUtils;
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
        // The challenge must name the realm and the auth quality of protection; answer() uses the
        // same realm in its hash.
        assertTrue(anonymous.getHeaderField("WWW-Authenticate").startsWith("Digest realm=\"SyncThru\", qop=\"auth\""));

        Browser admin = new Browser("admin", "admin");
        admin.request("/core/i18n.djs");
        assertEquals(200, admin.status);

        Browser intruder = new Browser("admin", "wrong");
        intruder.request("/core/i18n.djs");
        assertEquals(401, intruder.status);
    }

    /** RFC 2617 lets a client end its answer with an unquoted value, as algorithm=MD5 */
    @Test
    public void digestAnswerEndingInAnUnquotedValueGetsIn() throws Exception {
        assertEquals(200, answer("admin"));
        assertEquals(401, answer("wrong"));
    }

    /**
     * Computes the digest for qop=auth, where HA1 is the MD5 of admin:realm:password and HA2 the
     * MD5 of GET:uri, and the response is the MD5 of HA1:nonce:nc:cnonce:qop:HA2, with fixed nc
     * 00000001 and cnonce 0a4f113b; returns the status code.
     */
    private int answer(String password) throws Exception {
        String challenge = new URL(Program.url("/core/i18n.djs")).openConnection().getHeaderField("WWW-Authenticate");
        // Keeps only the quoted nonce value by replacing the whole header with the captured group.
        String nonce = challenge.replaceAll(".*nonce=\"([^\"]*)\".*", "$1");
        String response = DigestUtils.md5Hex(DigestUtils.md5Hex("admin:SyncThru:" + password) + ":" + nonce
                + ":00000001:0a4f113b:auth:" + DigestUtils.md5Hex("GET:/core/i18n.djs"));
        HttpURLConnection connection = (HttpURLConnection) new URL(Program.url("/core/i18n.djs")).openConnection();
        // The header ends with algorithm=MD5, unquoted, after qop and nc, which is the form under
        // test.
        connection.setRequestProperty("Authorization", "Digest username=\"admin\", realm=\"SyncThru\", nonce=\""
                + nonce + "\", uri=\"/core/i18n.djs\", response=\"" + response
                + "\", qop=auth, nc=00000001, cnonce=\"0a4f113b\", algorithm=MD5");
        return connection.getResponseCode();
    }
}
