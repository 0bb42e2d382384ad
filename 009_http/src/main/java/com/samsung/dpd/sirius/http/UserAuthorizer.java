package com.samsung.dpd.sirius.http;

import java.util.Set;

/**
 * Registered through setUserAuthorizer; returns roles per user and host.
 */
public interface UserAuthorizer {
	/**
	 * @param user username
	 * @param host hostname
	 * @return set of roles for user and host.
	 */
	public Set<String> authorize(String user, String host);
}
