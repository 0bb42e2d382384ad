/*
 * Holds the int id of a plugin download job; 0 when never set.
 */
package com.samsung.dpd.sirius.plugin.mvc;

public class DownloadPluginCommand {
	private int jobId;

	public int getJobId() {
		return jobId;
	}

	public void setJobId(int jobId) {
		this.jobId = jobId;
	}
}
