/*
 * Form-bound request values naming the configuration section to show and, when deviceid is set,
 * the device whose current values fill it.
 */
package com.samsung.dpd.sirius.batchconfig.mvc;

/**
 * Command for querying section data
 */
public class GetConfigurationItemCommand {
	
	private Long deviceid;
	private String section;
	
	public Long getDeviceid() {
		return deviceid;
	}

	public String getSection() {
		return section;
	}
	
	public void setDeviceid(Long deviceid) {
		this.deviceid = deviceid;
	}
	
	public void setSection(String section) {
		this.section = section;
	}
}
