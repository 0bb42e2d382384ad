/*
 * Bound request fields for selecting every file of one type on one device: the device id, the file
 * type filter and the id under which the resulting selection is saved.
 */
package com.samsung.dpd.sirius.filestorage.mvc;

public class GetAllFileListOnDeviceCommand {
	
	private String serverSelectionId;
	
	private String fileType;
	
	private Long deviceId;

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

	public Long getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Long deviceId) {
		this.deviceId = deviceId;
	}

}
