package com.samsung.dpd.sirius.firmware;

import java.io.File;
import java.io.Serializable;
import java.util.Date;

public class Firmware implements Serializable {
	// some empty firmware usefull for null scenario
	public static final Firmware nullFirmware = new Firmware();
	private static final long serialVersionUID = 6788540128851394880L;

	private Date creationDate;
	private Long firmwareId;
	private File firmwareImage;
	private String firmwareImageId;
	private String firmwareImageSize;
	private String firmwareImageName;
	private String model;
	private String userComment;

	/**
	 * @return the creationDate
	 */
	public Date getCreationDate() {
		if (creationDate == null) {
			return null;
		} else {
			// Dates are copied on the way out and on the way in, so callers cannot change the
			// stored date through a reference they hold.
			return (Date) creationDate.clone();
		}
	}

	/**
	 * @return the firmwareId
	 */
	public Long getFirmwareId() {
		return firmwareId;
	}

	/**
	 * @return the firmwareImage
	 */
	public File getFirmwareImage() {
		return firmwareImage;
	}

	/**
	 * @return the firmwareImageId
	 */
	public String getFirmwareImageId() {
		return firmwareImageId;
	}

	/**
	 * @return firmware file size as text
	 */
	public String getFirmwareImageSize() {
		// With an image file set, the size text is recomputed from the file's current length on
		// each call. Without one, the stored text is returned, which may be null.
		if (firmwareImage == null) {
			return firmwareImageSize;
		} else {
			return FirmwareUtils.toFileSizeString(firmwareImage.length());
		}
	}

	public String getModel() {
		return model;
	}

	/**
	 * @return the userComment
	 */
	public String getUserComment() {
		return userComment;
	}

	/**
	 * @param creationTimestamp
	 *            the creationDate to set
	 */
	public void setCreationDate(Date creationTimestamp) {
		if (creationTimestamp == null) {
			this.creationDate = null;
		} else {
			this.creationDate = (Date) creationTimestamp.clone();
		}
	}

	/**
	 * @param firmwareId
	 *            the firmwareId to set
	 */
	public void setFirmwareId(Long firmwareId) {
		this.firmwareId = firmwareId;
	}

	/**
	 * @param firmwareImage
	 *            the firmwareImage to set
	 */
	public void setFirmwareImage(File firmwareImage) {
		this.firmwareImage = firmwareImage;
		// update inner image id and size
		this.firmwareImageId = firmwareImage.getName();
		this.firmwareImageSize = FirmwareUtils.toFileSizeString(firmwareImage
				.length());
	}

	/**
	 * @param firmwareImageId
	 *            the firmwareImageId to set
	 */
	void setFirmwareImageId(String firmwareImageId) {
		this.firmwareImageId = firmwareImageId;
	}

	/**
	 * @param firmwareImageName
	 *            the firmwareImageName to set
	 */
	void setFirmwareImageName(String firmwareImageName) {
		this.firmwareImageName = firmwareImageName;
	}

	/**
	 * @return firmware image name
	 */
	public String getFirmwareImageName() {
		return firmwareImageName;
	}

	public void setModel(String model) {
		this.model = model;
	}

	/**
	 * @param userComment
	 *            the userComment to set
	 */
	public void setUserComment(String userComment) {
		this.userComment = userComment;
	}

	@Override
	public String toString() {
		return "FW Model: " + model + " - ImageID:" + firmwareImageId;
	}
}
