package com.samsung.dpd.sirius.swasdbintegration;

/**
 * Mutable firmware record; every field can be replaced through its setter after construction.
 */
public class SWASDBFirmware {
	private Integer FirmwareID;
	private String Model;
	private String FileName;	// Name of firmware file
	private String Version;
	
	public SWASDBFirmware(Integer FirmwareID, String Model, String FileName, String Version) {
		this.FirmwareID = FirmwareID;
		this.Model = Model;
		this.FileName = FileName;
		this.Version = Version;
	}
	
	/**
	 * @return Firmware identifier
	 */
	public Integer getFirmwareID() {
		return FirmwareID;
	}
	public void setFirmwareID(Integer firmwareID) {
		FirmwareID = firmwareID;
	}
	
	/**
	 * @return The device model name
	 */
	public String getModel() {
		return Model;
	}
	public void setModel(String model) {
		Model = model;
	}
	
	/**
	 * @return	The name of firmware binary file
	 */
	public String getFileName() {
		return FileName;
	}
	public void setFileName(String fileName) {
		FileName = fileName;
	}
	
	/**
	 * @return The firmware version
	 */
	public String getVersion() {
		return Version;
	}
	public void setVersion(String version) {
		Version = version;
	}
}
