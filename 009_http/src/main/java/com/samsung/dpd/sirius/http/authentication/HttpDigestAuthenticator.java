/*
 * Checks HTTP Digest requests against users from a UsersStorage. Each challenge creates a fresh
 * nonce and stores it in ncCache with an empty set of seen nc values. A request is accepted only
 * if its fields parse, LoginAttemptsManager does not lock the user out, the user exists, and the
 * computed response matches. The nonce must also still be in ncCache, be younger than
 * NONCE_TIME_TO_LIVE, and have an nc not seen before with it. UserInfo is cached per nonce in
 * userIdCache; unknown users and mismatches count as failed attempts, and success clears them.
 */
package com.samsung.dpd.sirius.http.authentication;

import com.samsung.dpd.sirius.http.UserInfo;
import com.samsung.dpd.sirius.http.UsersStorage;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

import org.apache.commons.codec.digest.DigestUtils;

public class HttpDigestAuthenticator implements Authenticator {
	/**
	 * Milliseconds: a nonce older than 60 seconds gets a stale challenge, even though ncCache can
	 * keep it for up to 600 seconds.
	 */
	final static int NONCE_TIME_TO_LIVE = 60000;

	UsersStorage usersStorage;
	Cache ncCache;
	Cache userIdCache;

	/**
	 * A random value per instance that setAuthenticateHeader mixes into every nonce together with
	 * the client address, the time and the counter.
	 */
	String secret;
	/**
	 * Incremented for each nonce, so two challenges in the same millisecond to the same address
	 * still hash differently.
	 */
	AtomicLong counter = new AtomicLong(0);
	LoginAttemptsManager loginAttemptsManager;

	public HttpDigestAuthenticator(UsersStorage usersStorage, CacheManager cacheManager) {
		this.usersStorage = usersStorage;
		loginAttemptsManager = new LoginAttemptsManager(cacheManager);

		String uuid = UUID.randomUUID().toString();
		Cache ncCache = new Cache(uuid, 1000, false, false, 600, 600);
		cacheManager.addCache(ncCache);
		this.ncCache = ncCache;

		String uuid2 = UUID.randomUUID().toString();
		Cache userIdCache = new Cache(uuid2, 1000, false, false, 600, 600);
		cacheManager.addCache(userIdCache);
		this.userIdCache = userIdCache;

		// The 20 random bytes become 40 lowercase hex digits, high nibble first; for example the
		// byte 0x3F becomes '3' then 'f'.
		byte[] tmpBuf = new byte[20];		
		SecureRandom random = new SecureRandom();
		random.nextBytes(tmpBuf);

		try {
			byte[] digits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
			byte[] hexTmpBuf = new byte[tmpBuf.length * 2];
			int i = 0;
			for (byte b : tmpBuf) {
				int v = b & 0xFF;
				hexTmpBuf[i++] = digits[v >>> 4];
				hexTmpBuf[i++] = digits[v & 0x0F];
			}
			secret = new String(hexTmpBuf, "ASCII");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean authenticate(HttpServletRequest request, HttpServletResponse response) {
		String authToken = findPrincipal(request, response);

		if (authToken != null) {
			request.setAttribute("AUTH", authToken);
			return true;
		}

		try {
			int responseCode = 401;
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

	private String findPrincipal(HttpServletRequest request, HttpServletResponse response) {
		String authorizationHeader = request.getHeader("authorization");
		if (authorizationHeader == null) {
			setAuthenticateHeader(request, response, false);
			response.setStatus(401);
			return null;
		}

		String DIGEST_PREFIX = "Digest ";
		if (!authorizationHeader.startsWith(DIGEST_PREFIX)) {
			setAuthenticateHeader(request, response, false);
			response.setStatus(401);
			return null;
		}

		String authorizationString = authorizationHeader.substring(DIGEST_PREFIX.length()).trim();
		// split on commas that are outside quoted values
		String[] pairs = authorizationString.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)");
		String username = null;
		String realm = null;
		String nonce = null;
		String nc = null;
		String cnonce = null;
		String qop = null;
		String uri = null;
		String digestResponse = null;

		// Keys match exactly and case-sensitively, unknown keys are ignored and a later duplicate
		// overwrites an earlier one. A pair without '=' returns null before any challenge header
		// or status is set.
		for (String pair : pairs) {
			if (pair.length() == 0) {
				continue;
			}
			final int indexOfEqual = pair.indexOf('=');
			if (indexOfEqual < 0) {
				return null;
			}

			String key = pair.substring(0, indexOfEqual).trim();
			String value = pair.substring(indexOfEqual + 1).trim();

			if ("username".equals(key)) {
				username = removeQuotes(value, false);
			}
			if ("realm".equals(key)) {
				// With required set to true, the first and last characters of realm are always
				// stripped, whether quoted or not.
				realm = removeQuotes(value, true);
			}
			if ("nonce".equals(key)) {
				nonce = removeQuotes(value, false);
			}
			if ("nc".equals(key)) {
				nc = removeQuotes(value, false);
			}
			if ("cnonce".equals(key)) {
				cnonce = removeQuotes(value, false);
			}
			if ("qop".equals(key)) {
				qop = removeQuotes(value, false);
			}
			if ("uri".equals(key)) {
				uri = removeQuotes(value, false);
			}
			if ("response".equals(key)) {
				digestResponse = removeQuotes(value, false);
			}

		}

		// nc, cnonce and qop are optional here; when absent they enter the hash as the text null.
		if (username == null || realm == null || nonce == null || uri == null || digestResponse == null) {
			setAuthenticateHeader(request, response, false);
			response.setStatus(401);
			return null;
		}

		// The lockout check runs before any user lookup, so a locked-out username never reaches
		// UsersStorage; it gets a 200 page and no challenge.
		if (!loginAttemptsManager.checkUser(username)) {
			int responseCode = 200;
			response.setStatus(responseCode);
			response.setContentType("text/html");
			
			try {
				response.getWriter().append("<html><head><title>SyncThru - Error report</title>");
				response.getWriter().append(
						"<style><!--H1 {font-family:Tahoma,Arial,sans-serif;font-size:22px;} "
								+ "BODY {font-family:Tahoma,Arial,sans-serif;color:black;background-color:white;} "
								+ "--></style>");
				response.getWriter().append("</head><body>");				
				response.getWriter().append("<h1>The number of log-in attempts was over, please close the browser and try again in 3 minutes</h1></body></html>");
				
				return null;
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		// look up the user cached for this nonce
		Element elementUserId = userIdCache.get(nonce);
		UserInfo userInfo = null;

		// On a miss the user is fetched and cached under this nonce; later requests with the same
		// nonce reuse that UserInfo without querying UsersStorage.
		if (elementUserId == null) {
			userInfo = usersStorage.getUser(username);
			if (userInfo != null) {
				userIdCache.put(new Element(nonce, userInfo));
			}
		} else {
			userInfo = (UserInfo) elementUserId.getObjectValue();
		} 

		if (userInfo == null) {
			loginAttemptsManager.addUser(username);
			setAuthenticateHeader(request, response, false);
			response.setStatus(401);
			return null;
		}

		// The stored password value takes the place of HA1: expected =
		// MD5(password:nonce:nc:cnonce:qop:MD5(method:uri)).
		String password = userInfo.getPassword();
		String ha2 = DigestUtils.md5Hex(request.getMethod() + ":" + uri);
		String expectedDigestResponse = DigestUtils.md5Hex(password + ":" + nonce + ":" + nc + ":"
				+ cnonce + ":" + qop + ":" + ha2);

		// A mismatch counts as a failed attempt and also issues a fresh nonce in the new
		// challenge.
		if (!expectedDigestResponse.equals(digestResponse)) {
			loginAttemptsManager.addUser(username);
			setAuthenticateHeader(request, response, false);
			response.setStatus(401);
			return null;
		}

		// The digest is verified first, and only then is the nonce required to be one this
		// instance issued and still cached; an unknown nonce gets a new challenge.
		Element element = ncCache.get(nonce);

		if (element != null) {
			// check expiration here, add "stale" in www authenticateHeader.
			if (System.currentTimeMillis() - element.getCreationTime() > NONCE_TIME_TO_LIVE) {
				// this nonce has expired,
				setAuthenticateHeader(request, response, true);
				response.setStatus(401);
				return null;
			}

			// nc is parsed as hex, for example 00000001 becomes 1. putIfAbsent returns null only
			// the first time a value appears for this nonce, so a repeated nc is rejected.
			long longNc = Long.parseLong(nc, 16);
			if (((ConcurrentHashMap<Long, Boolean>) element.getObjectValue()).putIfAbsent(longNc, true) == null) {
				// A successful login wipes the user's failed-attempt record.
				loginAttemptsManager.removeUser(username);
				return userInfo.getUserId();
			} else {
				setAuthenticateHeader(request, response, false);
				response.setStatus(401);
				return null;
			}
		} else {
			setAuthenticateHeader(request, response, false);
			response.setStatus(401);
			return null;
		}
	}

	/**
	 * Unquoted values pass through unchanged only when not required; otherwise the first and last
	 * characters are dropped. For example "abc" becomes abc, and any input of two characters or
	 * fewer, including an empty one, becomes empty.
	 */
	private static String removeQuotes(String input, boolean required) {
		if (input.length() > 0 && input.charAt(0) != '"' && !required) {
			return input;
		} else {
			if (input.length() > 2) {
				return input.substring(1, input.length() - 1);
			} else {
				return "";
			}
		}
	}

	private void setAuthenticateHeader(HttpServletRequest request, HttpServletResponse response, boolean stale) {

		// The nonce is the MD5 hex of client address, current time, secret and counter, and every
		// challenge sent adds a new ncCache entry.
		String nonce = DigestUtils.md5Hex(request.getRemoteAddr() + ":" + System.currentTimeMillis() + ":" + secret
				+ ":" + counter.incrementAndGet());
		String finalRealm = "SyncThru";

		Element element = new Element(nonce, new ConcurrentHashMap<Long, Boolean>());
		ncCache.put(element);
		element.updateAccessStatistics();

		{
			// The challenge always advertises qop=auth and an opaque of MD5(nonce); findPrincipal
			// never reads opaque back.
			String authHeader = "Digest realm=\"" + finalRealm + "\", " + "qop=\"auth\", " + "nonce=\""
					+ nonce + "\", " + "opaque=\"" + DigestUtils.md5Hex(nonce) + "\"";
			if (stale) {
				authHeader += ", stale=\"true\"";
			}

			response.setHeader("WWW-Authenticate", authHeader);
		}
	}

}
