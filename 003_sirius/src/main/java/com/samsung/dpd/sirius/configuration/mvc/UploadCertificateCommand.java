package com.samsung.dpd.sirius.configuration.mvc;

import org.springframework.web.multipart.MultipartFile;

/**
 * The PFX (PKCS#12) file of a certificate with its private key, and the file's password
 */
public class UploadCertificateCommand {

	MultipartFile file;
	String password;

	public MultipartFile getFile() {
		return file;
	}

	public void setFile(MultipartFile file) {
		this.file = file;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
