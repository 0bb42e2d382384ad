/*
 * JAXB-bound description of one bundle inside a plugin. Plugin matches its symbolic name against
 * bundles already in the framework, and for bundles it must install or update it opens the named
 * file inside that plugin's folder.
 */
package com.samsung.dpd.sirius.plugin;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class BundleDescriptor {

	private String symbolicName;
	private String fileName;
	private long fileSize;
	private Version version;

	/**
	 * JAXB needs this no-argument constructor to create instances while unmarshalling.
	 */
	public BundleDescriptor() {
	}

	public BundleDescriptor(String symbolicName, String fileName) {
		this.symbolicName = symbolicName;
		this.fileName = fileName;
	}

	public BundleDescriptor(String symbolicName) {
		this.symbolicName = symbolicName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getSymbolicName() {
		return symbolicName;
	}

	public void setSymbolicName(String symbolicName) {
		this.symbolicName = symbolicName;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public Version getVersion() {
		return version;
	}

	public void setVersion(Version version) {
		this.version = version;
	}
}
