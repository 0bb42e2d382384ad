package com.samsung.dpd.sirius.http.impl;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;

import org.osgi.framework.Bundle;

/**
 * Class loader that loads classes and resources through a bundle, then through its parent. A URLClassLoader
 * without URLs, as Jasper takes the class loader of a web application for one.
 */
public class BundleProxyClassLoader extends URLClassLoader {
	private final Bundle bundle;

	public BundleProxyClassLoader(Bundle bundle, ClassLoader parent) {
		super(new URL[0], parent);
		this.bundle = bundle;
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		try {
			return bundle.loadClass(name);
		} catch (ClassNotFoundException e) {
			return super.loadClass(name, resolve);
		}
	}

	@Override
	public URL getResource(String name) {
		URL url = bundle.getResource(name);
		return url != null ? url : super.getResource(name);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Enumeration<URL> getResources(String name) throws IOException {
		Enumeration<URL> urls = bundle.getResources(name);
		return urls != null ? urls : super.getResources(name);
	}
}
