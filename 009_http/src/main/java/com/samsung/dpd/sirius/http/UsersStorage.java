package com.samsung.dpd.sirius.http;

/**
 * The digest check hashes UserInfo.getPassword() directly in the place of HA1.
 */
public interface UsersStorage {
	
	/**
	 * Users storage provided by application bundle outside of Http
	 * bundle.
	 *  
	 * @param login user login name
	 * @return information about the user or null if the user is unknown
	 */
	UserInfo getUser(String login);
}
