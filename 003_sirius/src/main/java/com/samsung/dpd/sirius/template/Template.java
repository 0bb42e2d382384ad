/*
 * Plain data holder for a template: a Long id, a user id, and a type, name and string value. It
 * has only getters and setters, and every field is null until set.
 */
package com.samsung.dpd.sirius.template;

public class Template {
	private Long id;
	private String userId;
	private String type;
	private String name;
	private String value;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
