/*
 * Holds one set of scan defaults: an Integer index plus four choices from the nested enums, all
 * nullable and changed only through plain setters. equals and hashCode read the same five fields,
 * so two instances match only when all five match.
 */
package com.samsung.dpd.sopapi.attributes;

public class ScanDefault {


	private Integer index;
	private OriginalType defaultOriginalType;
	private Resolution defaultResolution;
	/**
	 * The field and its accessors are spelled defultFileFormat, so renaming it changes the public
	 * getter and setter names that callers use.
	 */
	private FileFormat defultFileFormat;
	private ColorMode defaultColorMode;

	//* ************************************************************
	// enums
	//* ************************************************************

	public static enum OriginalType {
		TEXT,
		TEXT_AND_PHOTO,
		PHOTO,
		LINE_ART,
		COLOR,
		GRAY;
	}

	/**
	 * This Resolution is a separate type from Printer's nested Resolution; inside this class the
	 * short name means this one, and its constants run from 100 to 1200 dpi in declaration order.
	 */
	public static enum Resolution {
		ONE_HUNDRED_DPI,
		TWO_HUNDREDS_DPI,
		THREE_HUNDRED_DPI,
		FOUR_HUNDRED_DPI,
		SIX_HUNDRED_DPI,
		TWELVE_HUNDRED_DPI;
	}

	public static enum FileFormat {
		PDF,
		SINGLE_PAGE_TIFF,
		MULTI_PAGE_TIFF,
		JPEG,
		SINGLE_PAGE_PDF,
		MULTI_PAGE_PDF,
		XPS;
	}

	/**
	 * Differs from Printer's ColorMode in adding AUTO, and since the two are distinct types a
	 * value of one cannot be assigned to the other.
	 */
	public static enum ColorMode {
		COLOR,
		MONO,
		GRAY,
		AUTO;
	}

	//* ************************************************************
	// Getters and Setters
	//* ************************************************************

	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public OriginalType getDefaultOriginalType() {
		return defaultOriginalType;
	}

	public void setDefaultOriginalType(OriginalType defaultOriginalType) {
		this.defaultOriginalType = defaultOriginalType;
	}

	public Resolution getDefaultResolution() {
		return defaultResolution;
	}

	public void setDefaultResolution(Resolution defaultResolution) {
		this.defaultResolution = defaultResolution;
	}

	public FileFormat getDefultFileFormat() {
		return defultFileFormat;
	}

	public void setDefultFileFormat(FileFormat defultFileFormat) {
		this.defultFileFormat = defultFileFormat;
	}

	public ColorMode getDefaultColorMode() {
		return defaultColorMode;
	}

	public void setDefaultColorMode(ColorMode defaultColorMode) {
		this.defaultColorMode = defaultColorMode;
	}

	//* ************************************************************
	// Object methods
	//* ************************************************************

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if ((o instanceof ScanDefault) == false) return false;

		ScanDefault that = (ScanDefault) o;

        // The four enum fields compare by reference; only index needs equals, because it is a
        // boxed Integer.
        if (defaultColorMode != that.defaultColorMode) return false;
        if (defaultOriginalType != that.defaultOriginalType) return false;
        if (defaultResolution != that.defaultResolution) return false;
        if (defultFileFormat != that.defultFileFormat) return false;
        if (index != null ? !index.equals(that.index) : that.index != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result;

		// Example: index 2 with every enum null gives 2, then four steps of multiplying by 31 and
		// adding 0, so 2·31^4 = 1,847,042.
		result = (index != null ? index.hashCode() : 0);
		result = 31 * result + (defaultOriginalType != null ? defaultOriginalType.hashCode() : 0);
		result = 31 * result + (defaultResolution != null ? defaultResolution.hashCode() : 0);
		result = 31 * result + (defultFileFormat != null ? defultFileFormat.hashCode() : 0);
		result = 31 * result + (defaultColorMode != null ? defaultColorMode.hashCode() : 0);
		return result;
	}
}
