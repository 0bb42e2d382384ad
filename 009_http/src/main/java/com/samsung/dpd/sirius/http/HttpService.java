/*
 * Contract of the HTTP service that is published in the OSGi registry. It covers the HTTP and
 * HTTPS ports, a security-mode flag, a PFX certificate with its password and key store, and
 * per-URL authentication chosen among NTLM, digest and basic, plus a user authorizer. It also
 * gives access to the locale detector, the i18n string storage and the supported-locale provider.
 * AuthenticationFilter looks up an implementation and calls getAuthenticator with each request URI
 * to decide whether credentials are needed.
 */
package com.samsung.dpd.sirius.http;

import com.samsung.dpd.sirius.http.authentication.Authenticator;
import com.samsung.dpd.sirius.http.i18n.I18NStringStorage;
import com.samsung.dpd.sirius.http.i18n.SupportedLocaleProvider;

import java.io.InputStream;
import java.security.KeyStore;

public interface HttpService {
	int getHttpPort();
	void setHttpPort(int httpPort);
	
	int getHttpsPort();
	void setHttpsPort(int httpsPort);
	
	boolean getSecurityMode();
	void setSecurityMode(boolean securityMode);
	
	void setCertificate(InputStream pfxCertificate, String pfxPassword);
	void deleteCertificate();
	InputStream getCertificate();
	KeyStore getCertificateKeyStore();
	String getCertificatePassword();
	
	void setNtlmAuthentication(String url, String domain, String domainController, UserAuthorization verifier);
	void setHttpDigestAuthentication(String url, UsersStorage usersStorage);
	void setHttpBasicAuthentication(String url, UserAuthenticator authenticator);
	void setUserAuthorizer(UserAuthorizer userAuthorizer);
	void removeAuthentication(String url);
	/**
	 * A null result means the URL is unprotected; AuthenticationFilter then passes the request on
	 * without checking credentials.
	 */
	Authenticator getAuthenticator(String url);
	UserAuthorizer getUserAuthorizer();

	void setLocaleDetector(LocaleDetector localeDetector);
	LocaleDetector getLocaleDetector();
	
	I18NStringStorage getI18NStringStorage();
	SupportedLocaleProvider getSupportedLocaleProvider();
	
}
