/*
 * Holds the uploaded plugin file as a Spring MultipartFile, set through its setter.
 */
package com.samsung.dpd.sirius.plugin.mvc;

import org.springframework.web.multipart.MultipartFile;

public class PluginUploadBean {
	private MultipartFile file;

	public MultipartFile getFile() {
		return file;
	}

	public void setFile(MultipartFile file) {
		this.file = file;
	}
}
