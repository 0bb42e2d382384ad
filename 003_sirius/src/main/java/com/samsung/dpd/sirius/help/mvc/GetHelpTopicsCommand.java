/*
 * Holds one request value: the file name of the help topics asked for.
 */
package com.samsung.dpd.sirius.help.mvc;

public class GetHelpTopicsCommand {
	private String filename;

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}
}
