package com.samsung.dpd.sirius.http;

/**
 * HttpBasicAuthenticator passes the text before a backslash as realm, and null otherwise.
 */
public interface UserAuthenticator {
	/**
	 * User authenticator provided by application bundle outside of Http
	 * bundle.
	 *  
	 * @param realm domain part of the login, or null if none was given
	 * @param login user login name
	 * @param password user password
	 * @return login of authenticated user or null if user or password is wrong
	 */
	String authenticate(String realm, String login, String password);
}
