/*
 * Checks HTTP Basic credentials against an application-supplied UserAuthenticator and caches
 * successful results keyed by the raw Authorization header. A cache hit skips decoding and the
 * external check. A miss decodes the header, splits off an optional DOMAIN\ prefix, separates
 * login from password and calls the authenticator. Every failure path sends a Basic challenge with
 * status 401 and an HTML error page.
 */
package com.samsung.dpd.sirius.http.authentication;

import com.samsung.dpd.sirius.http.UserAuthenticator;

import java.io.IOException;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jcifs.util.Base64;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

public class HttpBasicAuthenticator implements Authenticator {

	UserAuthenticator userAuthenticator;
	Cache cache;

	public HttpBasicAuthenticator(UserAuthenticator userAuthenticator, CacheManager cacheManager) {
		this.userAuthenticator = userAuthenticator;

		String uuid = UUID.randomUUID().toString();
		// Named by a random UUID so each instance owns a separate cache in the shared manager: up
		// to 1000 entries in memory, no disk overflow, not eternal, 600 seconds to live and to
		// idle.
		Cache cache = new Cache(uuid, 1000, false, false, 600, 600);
		cacheManager.addCache(cache);
		this.cache = cache;
	}

	@Override
	public boolean authenticate(HttpServletRequest request, HttpServletResponse response) {
		String authorization = request.getHeader("authorization");

		if (authorization != null) {
			// The whole header string is the key, so identical credentials bypass the
			// UserAuthenticator for up to 600 seconds after first acceptance; only successes are
			// ever cached.
			Element elementUser = cache.get(authorization);
			if (elementUser != null) {
				request.setAttribute("AUTH", elementUser.getObjectValue());
				return true;
			}

			String authToken = findPrincipal(authorization);

			if (authToken != null) {
				cache.put(new Element(authorization, authToken));
				request.setAttribute("AUTH", authToken);
				return true;
			}
		}
		
		// Reached when the header is absent, is not Basic, or carries rejected credentials.
		setAuthenticateHeader(request, response);

		int responseCode = 401;
		response.setStatus(responseCode);
		response.setContentType("text/html");

		try {
			response.setContentType("text/html");
			response.getWriter().append("<html><head><title>SyncThru - Error report</title>");
			response.getWriter().append(
					"<style><!--H1 {font-family:Tahoma,Arial,sans-serif;font-size:22px;} "
							+ "BODY {font-family:Tahoma,Arial,sans-serif;color:black;background-color:white;} "
							+ "P {font-family:Tahoma,Arial,sans-serif;background:white;color:black;font-size:18px;}"
							+ "--></style>");
			response.getWriter().append("</head><body>");
			response.getWriter().append("<h1>HTTP ").append(String.valueOf(responseCode)).append(" Error</h1>");
			response.getWriter().append("<p>You cannot log-in.</p><p>Please check the id and password.</p>");
			response.getWriter().append("</p></body></html>");
			return false;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

	}

	private String findPrincipal(String authorizationHeader) {
		if (authorizationHeader == null) {
			return null;
		}

		String BASIC_PREFIX = "Basic ";

		if (!authorizationHeader.startsWith(BASIC_PREFIX)) {
			return null;
		}

		String encodedRequestCredentials = authorizationHeader.substring(BASIC_PREFIX.length()).trim();
		// The decoded bytes are turned into text with the platform default charset.
		String decodedRequestCredentials = new String(Base64.decode(encodedRequestCredentials));

		final int backslashIndex = decodedRequestCredentials.indexOf("\\");
		String domain = null;
		if (backslashIndex > 0) {
			domain = decodedRequestCredentials.substring(0, backslashIndex);
			decodedRequestCredentials = decodedRequestCredentials.substring(backslashIndex + 1);
		}

		// Only the first colon splits, so a password may itself contain colons; with no colon the
		// credentials are malformed and null is returned.
		final int colonIndex = decodedRequestCredentials.indexOf(":");
		if (colonIndex < 0) {
			return null;
		}
		String login = decodedRequestCredentials.substring(0, colonIndex);
		String password = decodedRequestCredentials.substring(colonIndex + 1);

		return userAuthenticator.authenticate(domain, login, password);

	}

	private static void setAuthenticateHeader(HttpServletRequest request, HttpServletResponse response) {
		// The realm is the host and port the client addressed, for example host:8080.
		String finalRealm = request.getServerName() + ":" + request.getServerPort();
		
		final String basicSchema = "Basic";
		response.setHeader("WWW-Authenticate", basicSchema + " realm=\"" + finalRealm + "\"");
	}
}
