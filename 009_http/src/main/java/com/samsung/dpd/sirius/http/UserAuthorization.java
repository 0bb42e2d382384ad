package com.samsung.dpd.sirius.http;

/**
 * Passed to setNtlmAuthentication; turns an authenticated domain and user into one role.
 */
public interface UserAuthorization {
	
	/**
	 * User authorizer provided by application bundle outside of Http bundle.
	 * Note that credentials of authenticated user are provided:
	 * 
	 * @param authenticatedDomain authenticated user's domain
	 * @param authenticatedUsername authenticated user's username
	 * @return user defined role or null.
	 */
	String authorize(String authenticatedDomain, String authenticatedUsername);
}
