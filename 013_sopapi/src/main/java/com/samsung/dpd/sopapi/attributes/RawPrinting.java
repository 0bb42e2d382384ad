/*
 * Mutable bean that pairs an Enabled value with a nullable Integer port; equals and hashCode both
 * cover the two fields.
 */
package com.samsung.dpd.sopapi.attributes;

public class RawPrinting {


	private Enabled enable;
	private Integer port;

	//* ************************************************************
	// Getters and Setters
	//* ************************************************************

	public Enabled getEnable() {
		return enable;
	}

	public void setEnable(Enabled enable) {
		this.enable = enable;
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	//* ************************************************************
	// Object methods
	//* ************************************************************

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if ((o instanceof RawPrinting) == false) return false;

		RawPrinting that = (RawPrinting) o;

        // enable is compared by reference with !=, while port uses equals, because two Integer
        // objects with the same value need not be the same object.
        if (enable != that.enable) return false;
        if (port != null ? !port.equals(that.port) : that.port != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Example: enable null and port 100 gives 0, then 31·0 + 100 = 100.
		int result;
		result = (enable != null ? enable.hashCode() : 0);
		result = 31 * result + (port != null ? port.hashCode() : 0);
		return result;
	}
}
