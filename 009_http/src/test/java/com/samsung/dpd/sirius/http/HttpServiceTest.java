/*
 * Starts one Equinox framework for the whole class, installs the http bundle jar named by the
 * http.bundle system property, builds and installs a web bundle, and looks up the HTTP service by
 * its interface name. The service's types belong to the bundle's class loader, so the tests reach
 * the service only through reflection (call) and load its classes with httpBundle.loadClass. All
 * tests share the framework, the service and one free port written to sirius.properties before
 * start, and the HTTPS test changes the running service's configuration. Requests go through open
 * and body, which read each response whole as UTF-8.
 */
package com.samsung.dpd.sirius.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import java.security.KeyStore;

import org.apache.catalina.Realm;
import org.apache.commons.codec.digest.DigestUtils;
import org.eclipse.osgi.launch.Equinox;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.launch.Framework;

/**
 * The http bundle jar in a real Equinox framework set up as the program's (third-party jars on the framework class
 * path, boot delegation), serving a web bundle made here; the service is reached the way other bundles reach it.
 */
public class HttpServiceTest {

	private static Framework framework;
	private static Bundle httpBundle;
	/**
	 * Typed Object because its interface lives in the bundle's class loader; every use goes
	 * through call.
	 */
	private static Object service;
	/**
	 * Port picked by freePort; every URL in the tests is built on it.
	 */
	private static int httpPort;

	@BeforeClass
	public static void startFramework() throws Exception {
		Locale.setDefault(Locale.US); // ResourceBundle falls back to the default locale before the base strings
		// The port must be in sirius.properties before the http bundle starts, since the tests
		// expect it to listen there at once.
		httpPort = freePort();
		FileWriter settings = new FileWriter("sirius.properties");
		settings.write("http.port=" + httpPort + "\n");
		settings.close();

		Map<String, String> config = new HashMap<String, String>();
		config.put("osgi.configuration.area", new File("equinox-http").getAbsolutePath());
		// onFirstInit clears the storage area left by an earlier run, so the bundles below are
		// installed fresh rather than taken from cache.
		config.put("org.osgi.framework.storage.clean", "onFirstInit");
		// The app class loader as parent, together with boot delegation of every package, lets all
		// bundles see the jars on the test class path without importing them.
		config.put("osgi.parentClassloader", "app");
		config.put("org.osgi.framework.bootdelegation", "*");
		framework = new Equinox(config);
		framework.start();
		BundleContext context = framework.getBundleContext();
		// The http bundle is started before the web bundle is installed and started.
		httpBundle = context.installBundle(new File(System.getProperty("http.bundle")).toURI().toString());
		httpBundle.start();
		context.installBundle(makeWebBundle().toURI().toString()).start();
		// The reference is looked up by interface name as a string because the test cannot name
		// the bundle's class at compile time.
		service = context.getService(context.getServiceReference("com.samsung.dpd.sirius.http.HttpService"));
	}

	@AfterClass
	public static void stopFramework() throws Exception {
		framework.stop();
		// Waits at most 10 seconds for the framework to finish stopping.
		framework.waitForStop(10000);
	}

	@Test
	public void servesPageAndJspOfBundleWithHttpPath() throws Exception {
		// /web is the web bundle's Http-Path header, and index.html sits at its jar root.
		HttpURLConnection page = open("http://localhost:" + httpPort + "/web/index.html");
		assertEquals(200, page.getResponseCode());
		assertEquals("text/html", page.getContentType());
		assertTrue(body(page.getInputStream()).contains("Sirius test page"));

		// page.jsp contains <%= 1 + 2 %>, so sum=3 in the body proves the JSP was compiled and run
		// rather than sent as text.
		HttpURLConnection jsp = open("http://localhost:" + httpPort + "/web/page.jsp");
		assertEquals(200, jsp.getResponseCode());
		assertTrue(body(jsp.getInputStream()).contains("sum=3"));
	}

	@Test
	public void digestAuthenticationChallengesThenLetsUserIn() throws Exception {
		// UserInfo and UsersStorage are loaded from the bundle so that the proxy implements the
		// same interface type the service receives.
		final Constructor<?> userInfo = httpBundle.loadClass("com.samsung.dpd.sirius.http.UserInfo")
				.getConstructor(String.class, String.class);
		Class<?> storage = httpBundle.loadClass("com.samsung.dpd.sirius.http.UsersStorage");
		// The JDK dynamic proxy answers getUser("admin") with HA1 = md5("admin:realm:secret") and
		// returns null for every other call; the && short-circuits before args is read for methods
		// without arguments.
		Object users = Proxy.newProxyInstance(storage.getClassLoader(), new Class<?>[] { storage },
				(proxy, method, args) -> method.getName().equals("getUser") && "admin".equals(args[0])
						? userInfo.newInstance("admin", DigestUtils.md5Hex("admin:SyncThru:secret")) : null);
		// Puts every path under /web/secure behind digest authentication backed by the proxy
		// store.
		call("setHttpDigestAuthentication", "/web/secure", users);
		Class<?> registry = httpBundle.loadClass("com.samsung.dpd.sirius.http.clientidentifier.ClientIdRegistry");
		// A registry whose every method returns null is registered in the framework before the
		// secure page is requested.
		framework.getBundleContext().registerService(registry.getName(), Proxy.newProxyInstance(
				registry.getClassLoader(), new Class<?>[] { registry }, (proxy, method, args) -> null), null);

		String uri = "/web/secure/user.jsp";
		// The first request has no Authorization header, so it must get 401 and a challenge.
		HttpURLConnection challenged = open("http://localhost:" + httpPort + uri);
		assertEquals(401, challenged.getResponseCode());
		String challenge = challenged.getHeaderField("WWW-Authenticate");
		assertTrue(challenge, challenge.startsWith("Digest realm=\"SyncThru\", qop=\"auth\""));

		// The regex keeps only the text between nonce=" and the next quote.
		String nonce = challenge.replaceAll(".*nonce=\"([^\"]*)\".*", "$1");
		// The qop=auth digest response is md5(HA1:nonce:nc:cnonce:qop:HA2) with HA2 = md5("GET:" +
		// uri); nc 00000001 and cnonce 0a4f113b must match the header sent below.
		String response = DigestUtils.md5Hex(DigestUtils.md5Hex("admin:SyncThru:secret") + ":" + nonce
				+ ":00000001:0a4f113b:auth:" + DigestUtils.md5Hex("GET:" + uri));
		HttpURLConnection authorized = open("http://localhost:" + httpPort + uri);
		authorized.setRequestProperty("Authorization", "Digest username=\"admin\", realm=\"SyncThru\", nonce=\""
				+ nonce + "\", uri=\"" + uri + "\", response=\"" + response
				+ "\", qop=auth, nc=00000001, cnonce=\"0a4f113b\"");
		assertEquals(200, authorized.getResponseCode());
		// user.jsp prints the AUTH and clientId request attributes, and both read admin after the
		// login.
		assertTrue(body(authorized.getInputStream()).contains("user=admin client=admin"));
	}

	@Test
	public void syncThruRealmKnowsNoPassword() throws Exception {
		// A new realm is made with its no-argument constructor, and both authenticate forms, plain
		// password and digest, must return null for admin.
		Realm realm = (Realm) httpBundle.loadClass("com.samsung.dpd.sirius.http.authentication.SyncThruRealm").newInstance();
		assertNull(realm.authenticate("admin", "secret"));
		String a2 = DigestUtils.md5Hex("GET:/web/index.html");
		// The digest response is well formed (realm LOGIN, password test, nonce 0a4f), so the null
		// cannot come from a malformed hash.
		String response = DigestUtils.md5Hex(DigestUtils.md5Hex("admin:LOGIN:test") + ":0a4f:00000001:0a4f113b:auth:" + a2);
		assertNull(realm.authenticate("admin", response, "0a4f", "00000001", "0a4f113b", "auth", "LOGIN", a2));
	}

	@Test
	public void localeDetectionPicksStringsOfBrowserLanguage() throws Exception {
		// No messages_en file exists, so en gets the base strings, while ko and ru get their own
		// files; the US default locale set at start keeps the lookup from falling to another
		// locale first.
		assertTrue(page("en-US,en;q=0.8").contains("locale=en greeting=Hello"));
		assertTrue(page("ko-KR,ko;q=0.9,en;q=0.5").contains("locale=ko greeting=안녕하세요"));
		assertTrue(page("ru").contains("locale=ru greeting=Привет"));
	}

	@Test
	public void httpsAnswersWithInstalledCertificate() throws Exception {
		File pfx = new File("test.pfx");
		// Any keystore from an earlier run is deleted because keytool -genkeypair fails when the
		// alias already exists.
		pfx.delete();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "sirius", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost", "-ext",
				"SAN=dns:localhost", "-validity", "2", "-storetype", "PKCS12", "-keystore", pfx.getPath(),
				"-storepass", "secret", "-keypass", "secret").inheritIO().start();
		// Exit code 0 means the PKCS12 file was written; anything else stops the test before the
		// service is touched.
		assertEquals(0, keytool.waitFor());
		int httpsPort = freePort();
		// The order is HTTPS port first, then the certificate stream with its password, and the
		// security mode switched on last.
		call("setHttpsPort", httpsPort);
		call("setCertificate", new FileInputStream(pfx), "secret");
		call("setSecurityMode", true);

		// The client trusts only the certificate just generated, loaded from the same file, so a
		// 200 shows the service serves that certificate.
		KeyStore installed = KeyStore.getInstance("PKCS12");
		installed.load(new FileInputStream(pfx), "secret".toCharArray());
		TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX");
		trust.init(installed);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(null, trust.getTrustManagers(), null);
		HttpsURLConnection https = (HttpsURLConnection) open("https://localhost:" + httpsPort + "/web/index.html");
		https.setSSLSocketFactory(ssl.getSocketFactory());
		assertEquals(200, https.getResponseCode());
		// The server's leaf certificate must equal the keystore entry, not merely chain to a
		// trusted one.
		assertEquals(installed.getCertificate("sirius"), https.getServerCertificates()[0]);

		Properties settings = new Properties();
		settings.load(new FileInputStream("sirius.properties"));
		// The HTTPS port must also be persisted as http.ssl.port in sirius.properties.
		assertEquals(String.valueOf(httpsPort), settings.getProperty("http.ssl.port"));
	}

	private static String page(String acceptLanguage) throws Exception {
		HttpURLConnection connection = open("http://localhost:" + httpPort + "/web/page.jsp");
		connection.setRequestProperty("Accept-Language", acceptLanguage);
		return body(connection.getInputStream());
	}

	/**
	 * Invokes the first public method with the given name and argument count, so overloads with
	 * the same count are not told apart; Method.invoke unboxes, for example an Integer into an int
	 * parameter.
	 */
	private static Object call(String name, Object... args) throws Exception {
		for (Method method : service.getClass().getMethods()) {
			if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
				return method.invoke(service, args);
			}
		}
		// Reached when no public method matches both the name and the argument count.
		throw new NoSuchMethodException(name);
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// A 60-second read timeout makes a stalled response fail the test instead of hanging it.
		connection.setReadTimeout(60000);
		return connection;
	}

	private static String body(InputStream in) {
		// The delimiter \A matches only at the start of input, so next() returns the whole stream;
		// an empty stream has no token and yields "".
		Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
		String body = scanner.hasNext() ? scanner.next() : "";
		scanner.close();
		return body;
	}

	private static int freePort() throws Exception {
		// Port 0 lets the OS choose a free port, which is read and then released for the server to
		// bind.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	/** The 009 filters, in the order of the request attributes they set and read, as a web bundle declares them. */
	private static String webXml() {
		StringBuilder xml = new StringBuilder("<web-app xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"2.5\">");
		String[] filters = { "authentication.AuthenticationFilter", "authorization.AuthorizationFilter",
				"i18n.LocaleDetectionFilter", "clientidentifier.ClientIdentifierFilter", "impl.UpdateCacheFilter" };
		for (String filter : filters) {
			xml.append("<filter><filter-name>").append(filter).append("</filter-name><filter-class>com.samsung.dpd.sirius.http.")
					.append(filter).append("</filter-class></filter>");
		}
		for (String filter : filters) {
			xml.append("<filter-mapping><filter-name>").append(filter).append("</filter-name><url-pattern>/*</url-pattern></filter-mapping>");
		}
		return xml.append("</web-app>").toString();
	}

	private static File makeWebBundle() throws Exception {
		Manifest manifest = new Manifest();
		Attributes attributes = manifest.getMainAttributes();
		attributes.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		attributes.putValue("Bundle-ManifestVersion", "2");
		attributes.putValue("Bundle-SymbolicName", "test.web");
		// Http-Path mounts the bundle under /web, and I18N-ResourceName web.messages matches the
		// web/messages*.properties entries below.
		attributes.putValue("Http-Path", "/web");
		attributes.putValue("I18N-ResourceName", "web.messages");
		// DynamicImport-Package * lets the compiled JSPs load any exported package at run time.
		attributes.putValue("DynamicImport-Package", "*");
		File jar = new File("test-web.jar");
		JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest);
		// Every JSP declares UTF-8, which body() expects when it decodes the Korean and Russian
		// greetings.
		String jsp = "<%@ page contentType=\"text/html; charset=UTF-8\" %>";
		String[][] entries = { { "index.html", "<html><body>Sirius test page</body></html>" },
				{ "page.jsp", jsp + "locale=${detectedLocale} greeting=${i18nMessages['test.greeting']} sum=<%= 1 + 2 %>" },
				{ "secure/user.jsp", jsp + "user=${AUTH} client=${clientId}" },
				{ "WEB-INF/web.xml", webXml() },
				{ "web/messages.properties", "test.greeting=Hello" },
				{ "web/messages_ko.properties", "test.greeting=안녕하세요" },
				{ "web/messages_ru.properties", "test.greeting=Привет" } };
		for (String[] entry : entries) {
			out.putNextEntry(new JarEntry(entry[0]));
			// putNextEntry closes the previous entry, so no closeEntry call is needed between
			// writes.
			out.write(entry[1].getBytes("UTF-8"));
		}
		out.close();
		return jar;
	}
}
