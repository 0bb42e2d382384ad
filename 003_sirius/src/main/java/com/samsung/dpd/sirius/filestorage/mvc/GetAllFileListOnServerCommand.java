/*
 * Bound request fields for selecting every server file of one type: the file type filter and the
 * id under which the selection is saved.
 */
package com.samsung.dpd.sirius.filestorage.mvc;

public class GetAllFileListOnServerCommand {

	private String serverSelectionId;

	private String fileType;

	public String getServerSelectionId() {
		return serverSelectionId;
	}

	public void setServerSelectionId(String serverSelectionId) {
		this.serverSelectionId = serverSelectionId;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

}
