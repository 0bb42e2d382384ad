package com.samsung.dpd.sirius.firmware;

import com.samsung.dpd.sirius.task.operations.Detail;

public class FirmwareInstallationDetail extends Detail {

	@Override
	public int hashCode() {
		// Only firmwareId takes part, matching equals. All details with a null id share hash 0.
		return 31 * (firmwareId == null ? 0 : firmwareId.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		// Equality rests on firmwareId alone. Details for the same firmware are equal even if
		// their other fields differ, and two null ids count as equal. Fields of Detail are not
		// compared, and a subclass instance never equals this class.
		if (obj == null) {
			return false;
		} else if (this == obj) {
			return true;
		} else if (this.getClass() != obj.getClass()) {
			return false;
		} else {
			FirmwareInstallationDetail other = (FirmwareInstallationDetail) obj;
			if (firmwareId == null) {
				if (other.firmwareId != null) {
					return false;
				}
			} else if (!firmwareId.equals(other.firmwareId)) {
				return false;
			}
			return true;
		}

	}

	private Long firmwareId;
	private String firmwareImageName;
	private String firmwareSize;

	private String firmwareComment;
	private String modelName;

	/**
	 * Default constructor.
	 */
	public FirmwareInstallationDetail() {
		super();
	}

	/**
	 * Construct detail for installed {@link Firmware} object
	 * 
	 * @param firmware
	 *            the {@link Firmware} which was tried to install.
	 */
	public FirmwareInstallationDetail(Firmware firmware) {
		// The firmware must be non-null. Its values are copied at construction, so later changes
		// to the firmware are not reflected, and the size is the text current at this moment.
		this.firmwareId = firmware.getFirmwareId();
		this.firmwareComment = firmware.getUserComment();
		this.firmwareSize = firmware.getFirmwareImageSize();
		this.firmwareImageName = firmware.getFirmwareImageName();
		this.modelName = firmware.getModel();
	}

	/**
	 * @return the firmwareId
	 */
	public Long getFirmwareId() {
		return firmwareId;
	}

	/**
	 * @param firmwareId
	 *            the firmwareId to set
	 */
	public void setFirmwareId(Long firmwareId) {
		this.firmwareId = firmwareId;
	}

	/**
	 * @return the firmwareImageName
	 */
	public String getFirmwareImageName() {
		return firmwareImageName;
	}

	/**
	 * @param firmwareImageName
	 *            the firmwareImageName to set
	 */
	public void setFirmwareImageName(String firmwareImageName) {
		this.firmwareImageName = firmwareImageName;
	}

	/**
	 * @return the firmwareSize
	 */
	public String getFirmwareSize() {
		return firmwareSize;
	}

	/**
	 * @param firmwareSize
	 *            the firmwareSize to set
	 */
	public void setFirmwareSize(String firmwareSize) {
		this.firmwareSize = firmwareSize;
	}

	/**
	 * @return the firmwareComment
	 */
	public String getFirmwareComment() {
		return firmwareComment;
	}

	/**
	 * @param firmwareComment
	 *            the firmwareComment to set
	 */
	public void setFirmwareComment(String firmwareComment) {
		this.firmwareComment = firmwareComment;
	}

	/**
	 * @return the modelName
	 */
	public String getModelName() {
		return modelName;
	}

	/**
	 * @param modelName
	 *            the modelName to set
	 */
	public void setModelName(String modelName) {
		this.modelName = modelName;
	}
}
