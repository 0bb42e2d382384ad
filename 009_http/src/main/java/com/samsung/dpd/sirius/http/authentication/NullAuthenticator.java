/*
 * Lets every request through without checking credentials, unless the browser still sends an NTLM
 * Authorization header. In that case it writes a message asking the user to restart the browser
 * and returns false.
 */
package com.samsung.dpd.sirius.http.authentication;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NullAuthenticator implements Authenticator {

    /** {@inheritDoc} */
    public boolean authenticate(HttpServletRequest req, HttpServletResponse resp) {
        // The match ignores case and looks anywhere in the header: "NTLM abc" is caught, while
        // "Basic abc" or no header passes through.
        if (req.getHeader("authorization") == null || ! req.getHeader("authorization").toLowerCase().contains("ntlm")) {
            return true;
        }
        try {
            resp.getWriter().append("Server authentication settings have been changed, please restart your browser.");
            resp.setStatus(200);
        } catch (IOException e) {
            // Web server in invalid state, don't care
        }
        return false;
    }
}
