package com.samsung.dpd.sirius.help.mvc;

/**
 * Command bound from the request for HelpController. httpPath and helpMenuItem select the help
 * page, and helpTopic is passed to the view unchanged.
 */
public class HelpCommand {

	private String httpPath;
	private String helpMenuItem;
	private String helpTopic;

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
	 * @return the helpMenuItem
	 */
	public String getHelpMenuItem() {
		return helpMenuItem;
	}

	/**
	 * @param helpMenuItem
	 *            the helpMenuItem to set
	 */
	public void setHelpMenuItem(String helpMenuItem) {
		this.helpMenuItem = helpMenuItem;
	}

	/**
	 * @return the helpTopic
	 */
	public String getHelpTopic() {
		return helpTopic;
	}

	/**
	 * @param helpTopic
	 *            the helpTopic to set
	 */
	public void setHelpTopic(String helpTopic) {
		this.helpTopic = helpTopic;
	}

}
