package com.samsung.dpd.sirius.help.mvc;

/**
 * Request-bound command for GetHelpPathController. A lookup needs both httpPath and fileName, and
 * that controller never reads pathname.
 */
public class GetHelpPathCommand {

	private String pathname;
	private String httpPath;
	private String fileName;

	/**
	 * @return the pathname
	 */
	public String getPathname() {
		return pathname;
	}

	/**
	 * @param pathname
	 *            the pathname to set
	 */
	public void setPathname(String pathname) {
		this.pathname = pathname;
	}

	/**
	 * @return the httpPath
	 */
	public String getHttpPath() {
		return httpPath;
	}

	/**
	 * @param httpPath
	 *            the httpPath to set
	 */
	public void setHttpPath(String httpPath) {
		this.httpPath = httpPath;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName
	 *            the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
