/*
 * Exposes the entries of an OSGi bundle to a servlet/JSP container as a read-only JNDI directory
 * context. At construction it walks the bundle recursively, records each META-INF .tld file found
 * inside nested jars, and reads an optional system property naming a filesystem directory that
 * takes precedence over bundle files. Lookups and attribute queries normalize the name and resolve
 * it through connectToResource; listings go through normalize and the bundle's getEntryPaths. The
 * tld map built at construction is shared state, used both to resolve .tld names and to list
 * /WEB-INF. The mutating, schema and search operations overridden here all throw NamingException.
 */
package com.samsung.dpd.sirius.http.impl;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.apache.naming.NamingContextBindingsEnumeration;
import org.apache.naming.NamingEntry;
import org.apache.naming.resources.BaseDirContext;
import org.apache.naming.resources.Resource;
import org.apache.naming.resources.ResourceAttributes;
import org.osgi.framework.Bundle;

/**
 * class preparing information about resources within a bundle, to be later
 * passed to tomcat/jasper to allow serving of jsp pages
 * 
 * 
 */
public class StaticResourceDirContext extends BaseDirContext {

	private static final Logger logger = Logger
			.getLogger(StaticResourceDirContext.class.getName());
	private Bundle bundle;
	/**
	 * Maps a tld file name (last path segment only) to the bundle path of the jar holding it; if
	 * two jars hold the same name, the jar scanned last wins.
	 */
	private Map<String, String> tldInJars = new HashMap<String, String>();
	/**
	 * Directory prefix taken from the property "debug.ui.path.<symbolic name>"; null disables the
	 * override. It is joined to normalized paths by plain concatenation, so "/tmp/ui" plus
	 * "/index.jsp" gives "/tmp/ui/index.jsp".
	 */
	private String debugPathToUiFiles = null;

	public StaticResourceDirContext(Bundle bundle) {
		this.bundle = bundle;
		// Needs only the bundle, so it can run before the debug path is read.
		scanJarsForTld("/");
		String bundleName = bundle.getSymbolicName();
		debugPathToUiFiles = System.getProperty("debug.ui.path." + bundleName);
		if (debugPathToUiFiles != null) {
			logger.info("Debugging mode for bundle " + bundleName
					+ " is enabled with path " + debugPathToUiFiles);
		}
	}

	/**
	 * Recursive descent over bundle entry paths, where a trailing "/" marks a directory. Each jar
	 * is read as a stream, and a jar that fails to read is skipped while the scan goes on.
	 */
	private void scanJarsForTld(String rootDir) {
		Enumeration<String> entryPaths = bundle.getEntryPaths(rootDir);
		// getEntryPaths returns null when the path has no entries.
		if (entryPaths == null)
			return;

		while (entryPaths.hasMoreElements()) {
			String entryPath = entryPaths.nextElement();
			if (entryPath.endsWith(".jar")) {
				JarInputStream is = null;
				try {
					URL jarEntry = bundle.getEntry(entryPath);
					is = new JarInputStream(jarEntry.openStream());
					JarEntry entry;
					while ((entry = is.getNextJarEntry()) != null) {
						String entryName = entry.getName();
						if (entryName.endsWith(".tld")
								&& entryName.startsWith("META-INF/")) {
							// Keeps only the file name, so "META-INF/tags/x.tld" is stored under
							// "x.tld".
							String tldName = entryName.substring(entryName
									.lastIndexOf("/") + 1);
							tldInJars.put(tldName, entryPath);
						}
					}
					// Closes only on the success path; the catch block closes the stream on
					// failure.
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
					try {
						if (is != null) {
							is.close();
						}
					} catch (IOException e1) {
						// ignore
					}
				}

			} else if (entryPath.endsWith("/")) {
				scanJarsForTld(entryPath);

			}
		}
	}

	@SuppressWarnings("deprecation")
	private URL getDebugUiFileEntry(String path) throws MalformedURLException {
		// No separator is added because normalized paths always start with "/".
		String realPath = debugPathToUiFiles + path;
		File f = new File(realPath);
		if (!f.exists()) {
			// Null makes connectToResource fall back to the bundle entry.
			return null;
		}
		return f.toURI().toURL();
	}

	/**
	 * Resolves in a fixed order: a .tld held in a jar, then the debug directory, then the bundle
	 * entry itself. It throws rather than return null when all three miss.
	 */
	private URL connectToResource(final String name) throws NamingException {
		String pathToResource = normalize(name);
		URL result = null;

		// Tld names are matched by file name alone, so "/WEB-INF/foo.tld" and "/x/foo.tld" both
		// resolve to the same jar entry.
		if (pathToResource.endsWith(".tld")) {
			String resourceName = pathToResource.substring(pathToResource
					.lastIndexOf("/") + 1);
			String jarInResources = tldInJars.get(resourceName);
			if (jarInResources != null) {
				try {
					// Builds a jar URL of the form "jar:<bundle entry URL>!/META-INF/foo.tld".
					result = new URL("jar:" + bundle.getEntry(jarInResources).toString()
							+ "!/META-INF/" + resourceName);
				} catch (MalformedURLException e) {
					// ignore
				}
			}
		}

		// Files in the debug directory shadow bundle entries of the same path.
		if (result == null && debugPathToUiFiles != null) {
			try {
				result = getDebugUiFileEntry(pathToResource);
			} catch (MalformedURLException e) {
				logger.log(Level.SEVERE, "Wrong url provided", e);
			}
		}

		if (result == null) {
			result = bundle.getEntry(pathToResource);
		}

		if (result == null) {
			throw new NamingException("File not found: " + pathToResource);

		}

		return result;
	}

	@Override
	public Object lookup(String name) throws NamingException {
		// connectToResource throws when nothing matches.
		URL url = connectToResource(name);
		if (url == null) {
			logger.warning("File not found: " + name);
			throw new NamingException("File not found: " + name);
		} else {
			// The wrapper only keeps the URL; content is opened when the container asks for it.
			return new FileResource(url);
		}
	}

	@Override
	public Attributes getAttributes(String name, String[] attributes)
			throws NamingException {

		try {
			URL url = connectToResource(name);
			// Content length and last-modified are read from the connection rather than from the
			// bundle.
			URLConnection conn = url.openConnection();
			if (conn == null) {
				logger.warning("File not found: " + name);
				throw new NamingException("File not found: " + name);
			} else {
				long contentLength = conn.getContentLength();
				ResourceAttributes fileAttributes = new ResourceAttributes();
				// Any zero-length resource is reported as a collection; an unknown length (-1) is
				// not.
				fileAttributes.setCollection(contentLength == 0);
				fileAttributes.setContentLength(contentLength);
				fileAttributes.setLastModified(conn.getLastModified());
				return fileAttributes;
			}
		} catch (IOException e) {
			throw new NamingException("Error opening file: " + name);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public NamingEnumeration<NameClassPair> list(String name)
			throws NamingException {
		// The cast works because listBindings builds its enumeration from NamingEntry objects.
		return (NamingEnumeration<NameClassPair>) listBindings(name);
	}

	@SuppressWarnings("unchecked")
	@Override
	public NamingEnumeration listBindings(String name) throws NamingException {
		String dir = normalize(name);
		// Null for a missing directory, which makes the method throw below.
		Enumeration<String> itemNames = bundle.getEntryPaths(dir);
		if (itemNames != null) {
			List<NamingEntry> list = new ArrayList<NamingEntry>();

			// use bundle files
			while (itemNames.hasMoreElements()) {
				String fileName = normalize(itemNames.nextElement());

				// Strips the directory prefix. Example: dir "/WEB-INF" and entry "WEB-INF/lib/"
				// normalize to "/WEB-INF/lib/", leaving "/lib/" and then "lib/", so subdirectories
				// keep their trailing slash.
				fileName = fileName.substring(dir.length());
				// An entry equal to the directory itself leaves an empty name and is skipped.
				if (fileName.isEmpty())
					continue;
				if (fileName.startsWith("/")) {
					fileName = fileName.substring(1);
				}

				if (fileName.isEmpty())
					continue;

				// The name doubles as the bound value, and the type is 0.
				list.add(new NamingEntry(fileName, fileName, 0));
			}

			// add TLD from jars
			if (dir.equals("/WEB-INF") || dir.equals("/WEB-INF/")) {
				for (String resource : tldInJars.keySet()) {
					list.add(new NamingEntry(resource, resource, 0));
				}
			}
			return new NamingContextBindingsEnumeration(list.iterator(), this);
		} else {
			throw new NamingException();
		}
	}

	@Override
	public void unbind(String name) throws NamingException {
		// The context is read-only, so every change to bindings is refused.
		throw new NamingException();
	}

	@Override
	public void rename(String oldName, String newName) throws NamingException {
		throw new NamingException();
	}

	@Override
	public void destroySubcontext(String name) throws NamingException {
		throw new NamingException();
	}

	@Override
	public Object lookupLink(String name) throws NamingException {
		throw new NamingException();
	}

	@Override
	public String getNameInNamespace() throws NamingException {
		throw new NamingException();
	}

	@Override
	public void modifyAttributes(String name, int mod_op, Attributes attrs)
			throws NamingException {
		throw new NamingException();
	}

	@Override
	public void modifyAttributes(String name, ModificationItem[] mods)
			throws NamingException {
		throw new NamingException();
	}

	@Override
	public void bind(String name, Object obj, Attributes attrs)
			throws NamingException {
		throw new NamingException();
	}

	@Override
	public void rebind(String name, Object obj, Attributes attrs)
			throws NamingException {
		throw new NamingException();
	}

	@Override
	public DirContext createSubcontext(String name, Attributes attrs)
			throws NamingException {
		throw new NamingException();
	}

	@Override
	public DirContext getSchema(String name) throws NamingException {
		throw new NamingException();
	}

	@Override
	public DirContext getSchemaClassDefinition(String name)
			throws NamingException {
		throw new NamingException();
	}

	@Override
	public NamingEnumeration<SearchResult> search(String name,
			Attributes matchingAttributes, String[] attributesToReturn)
			throws NamingException {
		throw new NamingException();
	}

	@Override
	public NamingEnumeration<SearchResult> search(String name,
			Attributes matchingAttributes) throws NamingException {
		throw new NamingException();
	}

	@Override
	public NamingEnumeration<SearchResult> search(String name,
			String filterExpr, SearchControls cons) throws NamingException {
		throw new NamingException();
	}

	@Override
	public NamingEnumeration<SearchResult> search(String name,
			String filterExpr, Object[] filterArgs, SearchControls cons)
			throws NamingException {
		throw new NamingException();
	}

	/**
	 * Converts backslashes to "/" on Windows, forces a leading "/", collapses "//", drops "/./"
	 * and resolves "/../" by removing the previous segment. Example: "a/./b/../c" becomes
	 * "/a/./b/../c", then "/a/b/../c", then "/a/c". It returns null when "/../" sits at the very
	 * start.
	 */
	protected String normalize(String path) {

		// Create a place for the normalized path
		String normalized = path;

		if (File.separatorChar == '\\') {
			normalized = normalized.replace('\\', '/');
		}

		if (!normalized.startsWith("/")) {
			normalized = "/" + normalized;
		}

		// Normalize the path
		while (true) {
			int index = normalized.indexOf("//");
			if (index < 0)
				break;
			normalized = normalized.substring(0, index)
					+ normalized.substring(index + 1);
		}

		while (true) {
			int index = normalized.indexOf("/./");
			if (index < 0)
				break;
			normalized = normalized.substring(0, index)
					+ normalized.substring(index + 2);
		}

		while (true) {
			int index = normalized.indexOf("/../");
			if (index < 0)
				break;
			if (index == 0)
				return (null); // Trying to go outside our context
			// Finds the start of the segment before "/../" so that both are cut out together.
			int index2 = normalized.lastIndexOf('/', index - 1);
			normalized = normalized.substring(0, index2)
					+ normalized.substring(index + 3);
		}

		// Return the normalized path that we have completed
		return (normalized);

	}

	/**
	 * Resource that buffers a fresh stream from the URL on each call; the caller closes it.
	 */
	static class FileResource extends Resource {
		URL url;

		public FileResource(URL url) {
			this.url = url;
		}

		public InputStream streamContent() throws IOException {
			return new BufferedInputStream(url.openStream());
		}
	};
}
