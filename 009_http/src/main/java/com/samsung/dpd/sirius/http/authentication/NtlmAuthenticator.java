/*
 * Authenticates an HTTP request by NTLM against a domain controller, then maps the resulting
 * domain and user to a login. authenticate calls negotiate, which runs the NTLM handshake when the
 * Authorization header starts with "NTLM ". Without that header, negotiate reuses credentials
 * already stored in the session under "NtlmHttpAuth". On failure negotiate writes a 401 with
 * WWW-Authenticate: NTLM and returns null. A non-null result goes to the UserAuthorization, and
 * only a non-null login is stored as the request attribute "AUTH", which later filters read.
 */
package com.samsung.dpd.sirius.http.authentication;

import com.samsung.dpd.sirius.http.UserAuthorization;

import java.io.IOException;
import java.net.UnknownHostException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jcifs.Config;
import jcifs.UniAddress;
import jcifs.http.NtlmSsp;
import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbAuthException;
import jcifs.smb.SmbException;
import jcifs.smb.SmbSession;
import jcifs.util.Base64;

public class NtlmAuthenticator implements Authenticator {
    static {
        // Set through jcifs's static Config when the class first loads, so it is in place before
        // the first negotiate call; the value is passed through as given.
        Config.setProperty("jcifs.smb.lmCompatibility", "3");
    }

    private String domain;
    /**
     * Host name of the domain controller; it is resolved again on each NTLM exchange and quoted in
     * the error body when it cannot be resolved.
     */
    private String controller;
    /**
     * Maps the authenticated domain and user name to a login; a null login means the user is
     * denied.
     */
    private UserAuthorization userAuthorization;

    public NtlmAuthenticator(String domain, String controller, UserAuthorization userAuthorization) {
        this.domain = domain;
        this.controller = controller;
        this.userAuthorization = userAuthorization;
    }

    /** {@inheritDoc} */
    public boolean authenticate(HttpServletRequest req, HttpServletResponse resp) {
        NtlmPasswordAuthentication ntlmPasswordAuthentication = negotiate(req, resp);
        if (ntlmPasswordAuthentication != null) {
            // Domain and user both come from the negotiated credentials; a null login makes
            // authenticate return false even though the NTLM logon succeeded.
            String login = userAuthorization.authorize(ntlmPasswordAuthentication.getDomain(), ntlmPasswordAuthentication.getUsername());
            if (login != null) {
                // AUTH is the key that the authorization and locale filters read the login from.
                req.setAttribute("AUTH", login);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the NTLM credentials, or null once a reply has already been written to the response
     * (a 401 challenge, a handshake step or an error text), so a null means the client has been
     * answered.
     */
    protected NtlmPasswordAuthentication negotiate( HttpServletRequest req, HttpServletResponse resp) {
        NtlmPasswordAuthentication ntlm = null;
        String msg = req.getHeader( "Authorization" );

        try {
            UniAddress dcAddr;

            // Without an NTLM header, no new handshake is started; the session is tried instead.
            if( msg != null && (msg.startsWith( "NTLM " ))) {
                byte[] challenge;
                if( msg.startsWith( "NTLM " )) {
                    HttpSession ssn = req.getSession();
                    // The controller is resolved on every request that carries a header; an
                    // unknown host falls to the catch that reports the controller as unavailable.
                    dcAddr = UniAddress.getByName( controller,true );
                    challenge = SmbSession.getChallenge( dcAddr );
                    // NtlmSsp.authenticate returns null when it has answered the client's type 1
                    // message with this challenge, leaving the type 3 message for the client's
                    // next request.
                    if((ntlm = NtlmSsp.authenticate( req, resp, challenge )) == null) {
                        return null;
                    }
                    // Drops any challenge stored under NtlmHttpChal, so it is not reused once the
                    // type 3 message has been read.
                    ssn.removeAttribute( "NtlmHttpChal" );
                } else {
                    msg = msg.substring( 6 );
                    byte[] msgB = Base64.decode( msg );
                    String username = new String( msgB, "US-ASCII" );
                    int index = username.indexOf( ':' );
                    String password = (index != -1) ? username.substring( index + 1 ) : "";
                    username = (index != -1) ? username.substring( 0, index ) : username;

                    index = username.indexOf( '\\' );
                    if( index == -1 ) {
                        index = username.indexOf( '/' );
                    }
                    String domain = (index != -1) ? username.substring( 0, index ) : this.domain;
                    username = (index != -1)? username.substring( index + 1 ) : username;
                    ntlm = new NtlmPasswordAuthentication( domain, username, password );
                    dcAddr = UniAddress.getByName( controller, true );
                }

                try {
                    // Checks the client's response with the controller; the credentials are cached
                    // in the session only after this succeeds.
                    SmbSession.logon( dcAddr, ntlm );
                } catch( SmbAuthException sae ) {
                    // On an access violation the cached credentials are removed, so a later
                    // request without a header cannot reuse them.
                    if( sae.getNtStatus() == SmbAuthException.NT_STATUS_ACCESS_VIOLATION ) {
                        HttpSession ssn = req.getSession( false );
                        if (ssn != null) {
                            ssn.removeAttribute( "NtlmHttpAuth" );
                        }
                    }
                    // Any authentication failure restarts the handshake with an empty 401
                    // response.
                    resp.setHeader( "WWW-Authenticate", "NTLM" );
                    resp.setStatus( HttpServletResponse.SC_UNAUTHORIZED );
                    resp.setContentLength( 0 );
                    resp.flushBuffer();
                    return null;
                } catch( SmbException se ) {
                    // Errors other than authentication failures are rethrown unchecked, since
                    // negotiate declares no checked exceptions.
                    throw new RuntimeException(se);
                }
                // Caching here lets later requests without an Authorization header skip the
                // handshake through the else branch below.
                req.getSession().setAttribute( "NtlmHttpAuth", ntlm );
            } else {
                HttpSession ssn = req.getSession( false );
                if(ssn != null) {
                    // Reuses credentials from an earlier successful logon in this session without
                    // asking the controller again.
                    ntlm = (NtlmPasswordAuthentication)ssn.getAttribute( "NtlmHttpAuth" );
                    if(ntlm != null) {
                        return ntlm;
                    }
                }
                // With no header and nothing cached, asks the browser to start NTLM.
                resp.setHeader( "WWW-Authenticate", "NTLM" );
                resp.setStatus( HttpServletResponse.SC_UNAUTHORIZED );
                resp.setContentLength( 0 );
                resp.flushBuffer();
                return null;
            }
        } catch (UnknownHostException e) {
            try {
                resp.setHeader("WWW-Authenticate", "NTLM");
                resp.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
                // Unlike the other 401 replies, this one carries a text body that names the
                // controller.
                resp.getOutputStream().println("Domain controller \"" + controller + "\" is not available");
                return null;
            } catch (IOException e1) {
                throw new RuntimeException(e1);
            }
        } catch (IOException e) {
            // I/O and servlet errors from the handshake or the response become unchecked
            // exceptions, because authenticate cannot throw checked ones.
            throw new RuntimeException(e);
        } catch (ServletException e) {
            throw new RuntimeException(e);
        }
        // Reached only after a successful logon, with the credentials already cached in the
        // session.
        return ntlm;
    }
}
