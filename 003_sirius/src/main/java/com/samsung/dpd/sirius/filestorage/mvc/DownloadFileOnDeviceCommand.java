/*
 * Holds the bound request fields for scheduling a file download to devices: the target device ids,
 * a postpone flag with its time, and the id of the stored selection that names the server files.
 */
package com.samsung.dpd.sirius.filestorage.mvc;

import java.util.Collection;

public class DownloadFileOnDeviceCommand {
	
	private Collection<Long> deviceIds;

	private Collection<Long> fileIds;

	/**
	 * Epoch milliseconds, since the controller passes it to new Date(long). It is used only when
	 * postpone is also true.
	 */
	private Long postponeDate;

	private boolean postpone;

	private String serverSelectionId;
	
	public Collection<Long> getDeviceIds() {
		return deviceIds;
	}

	public void setDeviceIds(Collection<Long> deviceIds) {
		this.deviceIds = deviceIds;
	}

	public Collection<Long> getFileIds() {
		return fileIds;
	}

	public void setFileIds(Collection<Long> fileIds) {
		this.fileIds = fileIds;
	}

	public Long getPostponeDate() {
		return postponeDate;
	}

	public void setPostponeDate(Long postponeDate) {
		this.postponeDate = postponeDate;
	}

	public boolean isPostpone() {
		return postpone;
	}

	public void setPostpone(boolean postpone) {
		this.postpone = postpone;
	}

	public String getServerSelectionId() {
		return serverSelectionId;
	}

	public void setServerSelectionId(String serverSelectionId) {
		this.serverSelectionId = serverSelectionId;
	}
	

}
