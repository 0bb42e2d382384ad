/*
 * Form command with a template's type, name and id; the id is a String here, unlike the Long id of
 * Template, so callers must convert it.
 */
package com.samsung.dpd.sirius.template.mvc;

public class TemplateCommand {
	private String type;
	private String name;
	private String templateid;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTemplateid() {
		return templateid;
	}

	public void setTemplateid(String templateid) {
		this.templateid = templateid;
	}
}
