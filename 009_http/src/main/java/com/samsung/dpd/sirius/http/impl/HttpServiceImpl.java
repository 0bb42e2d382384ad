/*
 * Runs an embedded Tomcat and adds or removes a web application for each bundle as it starts or
 * stops. The constructor reads the ports, the HTTPS flag and the certificate from the settings
 * file. start builds the engine, host and connectors, then deploys active bundles and listens for
 * bundle events. The port, HTTPS and certificate setters save the settings and, once started,
 * rebuild the affected connectors. Authenticators are kept per URL prefix and picked by longest
 * match; start, stop, deploy, undeploy and the setters lock this object, so contexts and
 * connectors change one at a time.
 */
package com.samsung.dpd.sirius.http.impl;

import com.samsung.dpd.sirius.http.HttpService;
import com.samsung.dpd.sirius.http.LocaleDetector;
import com.samsung.dpd.sirius.http.UserAuthenticator;
import com.samsung.dpd.sirius.http.UserAuthorization;
import com.samsung.dpd.sirius.http.UserAuthorizer;
import com.samsung.dpd.sirius.http.UsersStorage;
import com.samsung.dpd.sirius.http.authentication.Authenticator;
import com.samsung.dpd.sirius.http.authentication.HttpBasicAuthenticator;
import com.samsung.dpd.sirius.http.authentication.HttpDigestAuthenticator;
import com.samsung.dpd.sirius.http.authentication.NtlmAuthenticator;
import com.samsung.dpd.sirius.http.authentication.NullAuthenticator;
import com.samsung.dpd.sirius.http.i18n.I18NStringStorage;
import com.samsung.dpd.sirius.http.i18n.SupportedLocaleProvider;

import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.ehcache.CacheManager;

import org.apache.catalina.Container;
import org.apache.catalina.Context;
import org.apache.catalina.Engine;
import org.apache.catalina.Host;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.Loader;
import org.apache.catalina.Wrapper;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.startup.Embedded;
import org.apache.commons.codec.binary.Base64;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.SynchronousBundleListener;

/**
 * The web server: an embedded Tomcat with one web application for each started bundle whose manifest has an
 * Http-Path header. Ports, security mode and the PFX certificate are kept in ./sirius.properties, the file the core
 * mirrors its properties into, so that they hold from the start on.
 */
public class HttpServiceImpl implements HttpService, SynchronousBundleListener {

	private static final Logger logger = Logger.getLogger(HttpServiceImpl.class.getName());

	/**
	 * Read relative to the working directory, like the keystore path and the catalina base.
	 */
	private static final String SETTINGS_FILE = "sirius.properties";
	private static final String HTTP_PORT = "http.port";
	private static final String HTTPS_PORT = "http.ssl.port";
	private static final String SECURITY_MODE = "http.ssl.enabled";
	private static final String CERTIFICATE = "http.ssl.certificate";
	private static final String CERTIFICATE_PASSWORD = "http.ssl.certificate.password";
	/**
	 * The stored certificate is written to this file each time the HTTPS connector is rebuilt,
	 * since the connector reads its key store from a file path.
	 */
	private static final String KEYSTORE_FILE = "work/https.pfx";

	/**
	 * Each pair is a file extension and its content type, added to every deployed context.
	 */
	private static final String[][] MIME_TYPES = { { "html", "text/html" }, { "htm", "text/html" },
			{ "css", "text/css" }, { "js", "application/javascript" }, { "json", "application/json" },
			{ "xml", "text/xml" }, { "txt", "text/plain" }, { "png", "image/png" }, { "gif", "image/gif" },
			{ "jpg", "image/jpeg" }, { "ico", "image/x-icon" }, { "svg", "image/svg+xml" },
			{ "swf", "application/x-shockwave-flash" }, { "pdf", "application/pdf" }, { "zip", "application/zip" } };

	private final BundleContext bundleContext;
	/**
	 * One cache manager is passed to every digest and basic authenticator, and it is shut down in
	 * stop.
	 */
	private final CacheManager cacheManager = new CacheManager();
	/**
	 * Maps each bundle to its deployed context. It is guarded by this object's lock and lets
	 * deploy skip bundles already deployed.
	 */
	private final Map<Bundle, Context> contexts = new HashMap<Bundle, Context>();
	/**
	 * Concurrent because authenticators are set and looked up without the object's lock.
	 */
	private final Map<String, Authenticator> authenticators = new ConcurrentHashMap<String, Authenticator>();
	/**
	 * Returned when no prefix matches, so getAuthenticator never returns null.
	 */
	private final Authenticator nullAuthenticator = new NullAuthenticator();

	private Embedded embedded;
	private Host host;
	private Connector httpConnector;
	private Connector httpsConnector;
	/**
	 * False before start and after stop. While false, deploy does nothing, applySettings only
	 * saves, and addConnector only registers a connector without starting it.
	 */
	private boolean started;

	private int httpPort;
	private int httpsPort;
	private boolean securityMode;
	private byte[] certificate;
	private String certificatePassword;

	/**
	 * Volatile because these are written and read without the lock.
	 */
	private volatile UserAuthorizer userAuthorizer;
	private volatile LocaleDetector localeDetector;
	private I18NStringStorage i18NStringStorage;
	private SupportedLocaleProvider supportedLocaleProvider;
	/**
	 * Starts at construction time, and bundleChanged moves it forward on every bundle event.
	 */
	private volatile long lastUpdateTime = System.currentTimeMillis();

	public HttpServiceImpl(BundleContext bundleContext) {
		this.bundleContext = bundleContext;
		Properties settings = loadSettings();
		// Missing keys fall back to ports 8080 and 8443; a value that is not a number throws
		// NumberFormatException and fails construction.
		httpPort = Integer.parseInt(settings.getProperty(HTTP_PORT, "8080"));
		httpsPort = Integer.parseInt(settings.getProperty(HTTPS_PORT, "8443"));
		// parseBoolean gives false for a missing key or any text other than true, in any case.
		securityMode = Boolean.parseBoolean(settings.getProperty(SECURITY_MODE));
		String pfx = settings.getProperty(CERTIFICATE, "");
		// An empty or absent certificate entry leaves certificate null, and updateHttpsConnector
		// then creates no HTTPS connector even when the flag is on.
		certificate = pfx.length() > 0 ? Base64.decodeBase64(pfx) : null;
		certificatePassword = settings.getProperty(CERTIFICATE_PASSWORD);
	}

	public synchronized void start() throws Exception {
		// The working directory as an absolute path, used as catalina home, catalina base and the
		// host's application base.
		String base = new File("").getAbsolutePath();
		embedded = new Embedded();
		embedded.setUseNaming(false);
		embedded.setRedirectStreams(false);
		embedded.setCatalinaHome(base);
		embedded.setCatalinaBase(base);
		Engine engine = embedded.createEngine();
		engine.setName("Sirius");
		engine.setDefaultHost("localhost");
		host = embedded.createHost("localhost", base);
		engine.addChild(host);
		embedded.addEngine(engine);
		httpConnector = embedded.createConnector((String) null, httpPort, false);
		embedded.addConnector(httpConnector);
		// Called while started is still false, so addConnector only registers the HTTPS connector
		// and embedded.start brings it up with the rest.
		updateHttpsConnector();
		embedded.start();
		// Set only after Tomcat is up, so deploy ignores bundles until this point.
		started = true;
		logger.info("Web server started on HTTP port " + httpPort);

		// The listener is added before the scan of active bundles, so a bundle that starts
		// meanwhile is caught by its event; the contexts check in deploy stops it being deployed
		// twice.
		bundleContext.addBundleListener(this);
		for (Bundle bundle : bundleContext.getBundles()) {
			// Bundles that are not ACTIVE yet are deployed later, on their STARTED event.
			if (bundle.getState() == Bundle.ACTIVE) {
				deploy(bundle);
			}
		}
	}

	/**
	 * Listening stops before Tomcat does. The contexts map is cleared because its contexts end
	 * with Tomcat, and a later start deploys the active bundles again.
	 */
	public synchronized void stop() throws Exception {
		bundleContext.removeBundleListener(this);
		embedded.stop();
		embedded = null;
		started = false;
		contexts.clear();
		cacheManager.shutdown();
	}

	/**
	 * @return the time web applications or their strings last changed, in milliseconds
	 */
	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	@Override
	public void bundleChanged(BundleEvent event) {
		// Other event types deploy nothing but still clear the string cache and move
		// lastUpdateTime.
		if (event.getType() == BundleEvent.STARTED) {
			deploy(event.getBundle());
		} else if (event.getType() == BundleEvent.STOPPING) {
			undeploy(event.getBundle());
		}
		// The string storage may not be set, hence the null check.
		if (i18NStringStorage != null) {
			i18NStringStorage.cleanStringCache();
		}
		lastUpdateTime = System.currentTimeMillis();
	}

	private synchronized void deploy(Bundle bundle) {
		// The header value becomes the context path; a bundle without it is not given a web
		// application.
		String httpPath = (String) bundle.getHeaders().get("Http-Path");
		// Also skipped before start and when the bundle already has a context, so a repeated
		// STARTED event adds nothing.
		if (httpPath == null || !started || contexts.containsKey(bundle)) {
			return;
		}
		// The second argument is the document base; static files come from the resource context
		// set on the next line.
		Context context = embedded.createContext(httpPath, bundle.getSymbolicName());
		context.setResources(new StaticResourceDirContext(bundle));
		// Classes and resources load from the bundle first, then from this service's own class
		// loader.
		context.setLoader(new BundleLoader(new BundleProxyClassLoader(bundle, getClass().getClassLoader())));
		// Cross-context lets a servlet of one web application obtain another's ServletContext.
		context.setCrossContext(true);
		// Gives the web application's servlets the OSGi context of their bundle through this
		// attribute.
		context.getServletContext().setAttribute("osgi.bundle.context", bundle.getBundleContext());
		// DefaultServlet takes every path and JspServlet takes *.jsp; by servlet mapping rules the
		// extension mapping wins over the default one.
		addServlet(context, "default", "org.apache.catalina.servlets.DefaultServlet", "/");
		addServlet(context, "jsp", "org.apache.jasper.servlet.JspServlet", "*.jsp");
		for (String[] mimeType : MIME_TYPES) {
			context.addMimeMapping(mimeType[0], mimeType[1]);
		}
		context.addWelcomeFile("index.html");
		context.addWelcomeFile("index.jsp");
		// A context that fails to be added is logged and kept out of contexts, so a later STARTED
		// event tries again.
		try {
			host.addChild(context);
			contexts.put(bundle, context);
			logger.info("Web application " + httpPath + " of bundle " + bundle.getSymbolicName() + " deployed");
		} catch (RuntimeException e) {
			logger.log(Level.SEVERE, "Web application " + httpPath + " of bundle " + bundle.getSymbolicName()
					+ " failed to deploy", e);
		}
	}

	private synchronized void undeploy(Bundle bundle) {
		// Removing from the map first means a second call finds nothing and does nothing, as does
		// a call for a bundle never deployed.
		Context context = contexts.remove(bundle);
		if (context != null) {
			host.removeChild(context);
		}
	}

	/**
	 * The wrapper is added before the mapping because the mapping refers to the servlet by this
	 * name.
	 */
	private static void addServlet(Context context, String name, String servletClass, String pattern) {
		Wrapper wrapper = context.createWrapper();
		wrapper.setName(name);
		wrapper.setServletClass(servletClass);
		context.addChild(wrapper);
		context.addServletMapping(pattern, name);
	}

	/**
	 * Before Tomcat starts, the connector is only registered, and Tomcat starts it with everything
	 * else.
	 */
	private void addConnector(Connector connector) throws LifecycleException {
		embedded.addConnector(connector);
		if (started) {
			connector.start();
		}
	}

	private void removeConnector(Connector connector) throws LifecycleException {
		connector.stop();
		embedded.removeConnector(connector);
	}

	/**
	 * Always drops the current HTTPS connector first, then builds a new one only if HTTPS is on
	 * and a certificate is stored. So turning the mode off or deleting the certificate closes
	 * HTTPS.
	 */
	private void updateHttpsConnector() throws IOException, LifecycleException {
		if (httpsConnector != null) {
			removeConnector(httpsConnector);
			httpsConnector = null;
		}
		if (!securityMode) {
			return;
		}
		if (certificate == null) {
			logger.warning("HTTPS is enabled but no certificate is installed");
			return;
		}
		File keystore = new File(KEYSTORE_FILE);
		// Creates the work directory if needed; the file is overwritten with the current
		// certificate on every rebuild.
		keystore.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(keystore);
		try {
			out.write(certificate);
		} finally {
			out.close();
		}
		// The connector reads the PKCS12 file written above with the stored password; clientAuth
		// false means clients are not asked for certificates.
		httpsConnector = embedded.createConnector((String) null, httpsPort, true);
		httpsConnector.setAttribute("keystoreFile", keystore.getAbsolutePath());
		httpsConnector.setAttribute("keystorePass", certificatePassword);
		httpsConnector.setAttribute("keystoreType", "PKCS12");
		httpsConnector.setAttribute("sslProtocol", "TLS");
		httpsConnector.setAttribute("clientAuth", "false");
		addConnector(httpsConnector);
	}

	/**
	 * Settings are saved even before start, so values set then take effect on the next start. A
	 * connector failure is rethrown as IllegalStateException after the new values are already
	 * saved.
	 */
	private synchronized void applySettings(boolean httpChanged) {
		saveSettings();
		if (!started) {
			return;
		}
		try {
			// The HTTP connector is rebuilt only when its port changed; HTTPS is rebuilt on every
			// call, since a changed port, mode or certificate may all affect it.
			if (httpChanged) {
				removeConnector(httpConnector);
				httpConnector = embedded.createConnector((String) null, httpPort, false);
				addConnector(httpConnector);
			}
			updateHttpsConnector();
		} catch (IOException | LifecycleException e) {
			throw new IllegalStateException("Cannot apply the web server settings", e);
		}
	}

	/**
	 * Gives empty properties when the file is missing or unreadable, so callers fall back to their
	 * defaults.
	 */
	private static Properties loadSettings() {
		Properties settings = new Properties();
		try {
			InputStream in = new FileInputStream(SETTINGS_FILE);
			try {
				settings.load(in);
			} finally {
				in.close();
			}
		} catch (FileNotFoundException e) {
			// first start: defaults
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Error reading file '" + SETTINGS_FILE + "'", e);
		}
		return settings;
	}

	private void saveSettings() {
		// Starting from the file's current content keeps any other keys in it; only the keys below
		// are replaced or removed.
		Properties settings = loadSettings();
		settings.setProperty(HTTP_PORT, String.valueOf(httpPort));
		settings.setProperty(HTTPS_PORT, String.valueOf(httpsPort));
		settings.setProperty(SECURITY_MODE, String.valueOf(securityMode));
		// Without a certificate both certificate keys are removed, so the file keeps no password
		// for a deleted certificate.
		if (certificate == null) {
			settings.remove(CERTIFICATE);
			settings.remove(CERTIFICATE_PASSWORD);
		} else {
			// Stored as Base64 text because property values are strings; the constructor decodes
			// it back.
			settings.setProperty(CERTIFICATE, Base64.encodeBase64String(certificate));
			settings.setProperty(CERTIFICATE_PASSWORD, certificatePassword);
		}
		try {
			OutputStream out = new FileOutputStream(SETTINGS_FILE);
			try {
				settings.store(out, null);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Error writing to file '" + SETTINGS_FILE + "'", e);
		}
	}

	private static KeyStore loadKeyStore(byte[] pfx, String password) throws IOException, GeneralSecurityException {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		keyStore.load(new ByteArrayInputStream(pfx), password == null ? null : password.toCharArray());
		return keyStore;
	}

	@Override
	public int getHttpPort() {
		return httpPort;
	}

	@Override
	public synchronized void setHttpPort(int httpPort) {
		// Comparing with the old port first lets applySettings keep the HTTP connector when the
		// port did not change, for example setting 8080 again while on 8080.
		boolean changed = httpPort != this.httpPort;
		this.httpPort = httpPort;
		applySettings(changed);
	}

	@Override
	public int getHttpsPort() {
		return httpsPort;
	}

	@Override
	public synchronized void setHttpsPort(int httpsPort) {
		this.httpsPort = httpsPort;
		applySettings(false);
	}

	@Override
	public boolean getSecurityMode() {
		return securityMode;
	}

	@Override
	public synchronized void setSecurityMode(boolean securityMode) {
		this.securityMode = securityMode;
		applySettings(false);
	}

	@Override
	public synchronized void setCertificate(InputStream pfxCertificate, String pfxPassword) {
		try {
			ByteArrayOutputStream pfx = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads until read returns 0 or -1. The stream is not closed here, so the caller still
			// owns it.
			for (int read; (read = pfxCertificate.read(buffer)) > 0;) {
				pfx.write(buffer, 0, read);
			}
			byte[] bytes = pfx.toByteArray();
			// Loading the bytes as a PKCS12 store checks the certificate and password before
			// anything is kept. On failure the old certificate stays and the settings are not
			// touched.
			loadKeyStore(bytes, pfxPassword == null ? "" : pfxPassword);
			certificate = bytes;
			// A null password is kept as the empty string, the same value the check above used.
			certificatePassword = pfxPassword == null ? "" : pfxPassword;
		} catch (IOException | GeneralSecurityException e) {
			throw new IllegalArgumentException("Not a PFX certificate with this password", e);
		}
		applySettings(false);
	}

	@Override
	public synchronized void deleteCertificate() {
		// Clearing both fields makes saveSettings drop them from the file and updateHttpsConnector
		// leave HTTPS off.
		certificate = null;
		certificatePassword = null;
		applySettings(false);
	}

	@Override
	public synchronized InputStream getCertificate() {
		// Each call gets a new stream over the stored bytes.
		return certificate == null ? null : new ByteArrayInputStream(certificate);
	}

	@Override
	public synchronized KeyStore getCertificateKeyStore() {
		if (certificate == null) {
			return null;
		}
		try {
			// Parsed again from the stored bytes on each call.
			return loadKeyStore(certificate, certificatePassword);
		} catch (IOException | GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public synchronized String getCertificatePassword() {
		return certificatePassword;
	}

	@Override
	public void setNtlmAuthentication(String url, String domain, String domainController, UserAuthorization verifier) {
		// Each of these setters replaces any authenticator already set for the same URL prefix.
		authenticators.put(url, new NtlmAuthenticator(domain, domainController, verifier));
	}

	@Override
	public void setHttpDigestAuthentication(String url, UsersStorage usersStorage) {
		authenticators.put(url, new HttpDigestAuthenticator(usersStorage, cacheManager));
	}

	@Override
	public void setHttpBasicAuthentication(String url, UserAuthenticator authenticator) {
		authenticators.put(url, new HttpBasicAuthenticator(authenticator, cacheManager));
	}

	@Override
	public void removeAuthentication(String url) {
		authenticators.remove(url);
	}

	/**
	 * @return the authenticator set for the longest URL that the given URL starts with, or one that lets
	 *         everybody in
	 */
	@Override
	public Authenticator getAuthenticator(String url) {
		String match = null;
		for (String prefix : authenticators.keySet()) {
			// The longest prefix wins: with /a and /a/b set, /a/b/c gets the /a/b authenticator,
			// and a URL matching neither gets the null authenticator.
			if (url.startsWith(prefix) && (match == null || prefix.length() > match.length())) {
				match = prefix;
			}
		}
		// The map is read without a lock, so a prefix removed after the loop makes get return
		// null, which also falls back to the null authenticator.
		Authenticator authenticator = match == null ? null : authenticators.get(match);
		return authenticator == null ? nullAuthenticator : authenticator;
	}

	@Override
	public void setUserAuthorizer(UserAuthorizer userAuthorizer) {
		this.userAuthorizer = userAuthorizer;
	}

	@Override
	public UserAuthorizer getUserAuthorizer() {
		return userAuthorizer;
	}

	@Override
	public void setLocaleDetector(LocaleDetector localeDetector) {
		this.localeDetector = localeDetector;
	}

	@Override
	public LocaleDetector getLocaleDetector() {
		return localeDetector;
	}

	/**
	 * Not synchronized; bundleChanged also reads this field without the lock.
	 */
	public void setI18NStringStorage(I18NStringStorage i18NStringStorage) {
		this.i18NStringStorage = i18NStringStorage;
	}

	@Override
	public I18NStringStorage getI18NStringStorage() {
		return i18NStringStorage;
	}

	public void setSupportedLocaleProvider(SupportedLocaleProvider supportedLocaleProvider) {
		this.supportedLocaleProvider = supportedLocaleProvider;
	}

	@Override
	public SupportedLocaleProvider getSupportedLocaleProvider() {
		return supportedLocaleProvider;
	}

	/**
	 * Tomcat loader of a bundle's web application: its classes come from the bundle.
	 */
	private static class BundleLoader implements Loader {
		/**
		 * Set once at construction; it is the only class loader this loader gives Tomcat.
		 */
		private final ClassLoader classLoader;
		private Container container;
		/**
		 * Stored so Tomcat can read it back, but getClassLoader does not use it: the bundle class
		 * loader tries the bundle before its parent either way.
		 */
		private boolean delegate;

		BundleLoader(ClassLoader classLoader) {
			this.classLoader = classLoader;
		}

		public ClassLoader getClassLoader() {
			return classLoader;
		}

		public Container getContainer() {
			return container;
		}

		public void setContainer(Container container) {
			this.container = container;
		}

		public boolean getDelegate() {
			return delegate;
		}

		public void setDelegate(boolean delegate) {
			this.delegate = delegate;
		}

		public String getInfo() {
			return BundleLoader.class.getName();
		}

		/**
		 * Never reloadable: setReloadable, addRepository and the listener methods do nothing, and
		 * modified always reports false, so Tomcat never reloads the context through this loader.
		 */
		public boolean getReloadable() {
			return false;
		}

		public void setReloadable(boolean reloadable) {
		}

		public void backgroundProcess() {
		}

		public void addPropertyChangeListener(PropertyChangeListener listener) {
		}

		public void removePropertyChangeListener(PropertyChangeListener listener) {
		}

		public void addRepository(String repository) {
		}

		public String[] findRepositories() {
			return new String[0];
		}

		public boolean modified() {
			return false;
		}
	}
}
