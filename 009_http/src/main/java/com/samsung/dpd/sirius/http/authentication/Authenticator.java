/*
 * Per-URL credential check that returns true to let a request through; the implementations here
 * write a challenge or error page into the response before returning false.
 */
package com.samsung.dpd.sirius.http.authentication;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface Authenticator {

	boolean authenticate(HttpServletRequest httpRequest, HttpServletResponse httpResponse);
	
}
