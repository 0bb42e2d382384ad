package com.samsung.dpd.sirius.configuration.mvc;

import org.springframework.web.multipart.MultipartFile;

/**
 * The class that represents the request for the uploading the certificate operation
 *
 */
public class UploadCertificateRequestCommand {

	/**
	 * The signed PEM certificate answering the pending request. No password is carried because the
	 * matching key is already stored.
	 */
	MultipartFile file;

	public MultipartFile getFile() {
		return file;
	}

	public void setFile(MultipartFile file) {
		this.file = file;
	}
}
