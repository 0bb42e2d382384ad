/*
 * Holds a device's print settings as a mutable bean: six nullable Integer layout values, six
 * choices typed by the nested enums, and two speed values kept as plain strings. Every field
 * starts null and changes only through its setter, and nothing checks ranges or how fields
 * combine. equals and hashCode both read all fourteen fields, so two instances match only when
 * every field matches, with null matching null.
 */
package com.samsung.dpd.sopapi.attributes;

public class Printer {


	/**
	 * The layout values are boxed Integers, so null can mark a value that was never set; a caller
	 * that unboxes one into an int must check for null first or get a NullPointerException.
	 */
	private Integer layoutDuplexTopMargin;
	private Integer layoutDuplexLeftMargin;
	private Integer layoutShortEdgeBinding;
	private Integer layoutLongEdgeBinding;
	private Integer layoutSimplexLeftMargin;
	private Integer layoutSimplexTopMargin;
	/**
	 * These fields use the enums nested in this class, which are different types from the
	 * same-named enums nested in ScanDefault.
	 */
	private Resolution resolution;
	private Darkness darkness;
	private ColorMode colorMode;
	private Duplex defaultDuplex;
	private Orientation defaultOrientation;
	private Emulation defaultEmulation;
	/**
	 * Speeds are free-form strings, not numbers, so equals compares their exact text; nothing here
	 * parses them or checks a unit.
	 */
	private String monoSpeed;
	private String colorSpeed;

	//* ************************************************************
	// enums
	//* ************************************************************

	public static enum Resolution {
		/**
		 * The constants are not in dpi order, because FAST_1200_DPI comes after BEST_1200_DPI, so
		 * ordinal() or compareTo gives no ranking by resolution.
		 */
		DRAFT_300_DPI,
		NORMAL_600_DPI,
		BEST_1200_DPI,
		FAST_1200_DPI;
	}

	/**
	 * Declaration order does not run from light to dark: ordinal() gives LIGHT 0, NORMAL 1, DARK
	 * 2, LIGHTEST 3, DARKEST 4, so ordinals must not be used as a darkness scale.
	 */
	public static enum Darkness {
		LIGHT,
		NORMAL,
		DARK,
		LIGHTEST,
		DARKEST;
	}

	public static enum ColorMode {
		COLOR,
		MONO,
		GRAY;
	}

	/**
	 * One enum holds both on/off states (DISABLE, ENABLE, NOT_SUPPORTED) and binding edges
	 * (LONG_EDGE, SHORT_EDGE); the field takes any of them, and nothing here ties the choice to
	 * the binding or margin fields.
	 */
	public static enum Duplex {
		DISABLE,
		ENABLE,
		NOT_SUPPORTED,
		LONG_EDGE,
		SHORT_EDGE;
	}

	public static enum Orientation {
		PORTRAIT,
		LANDSCAPE;
	}

	/**
	 * Any constant can be stored as defaultEmulation; this class keeps no record of which ones a
	 * device offers.
	 */
	public static enum Emulation {
		AUTO,
		PCL5E,
		PCL4,
		WPS3,
		WPS6,
		KSC5843,
		KSSM,
		KSC5895,
		HWP,
		PCLXL,
		PSII,
		HEXDUMP,
		EPSON,
		PS3SWRENDER,
		POSTSCRIPT,
		COLORGDI,
		SPL,
		IBMPROPRINT,
		PCL,
		PDF,
		TIFF;
	}

	//* ************************************************************
	// Getters and Setters
	//* ************************************************************

	public Integer getLayoutDuplexTopMargin() {
		return layoutDuplexTopMargin;
	}

	public void setLayoutDuplexTopMargin(Integer layoutDuplexTopMargin) {
		this.layoutDuplexTopMargin = layoutDuplexTopMargin;
	}

	public Integer getLayoutDuplexLeftMargin() {
		return layoutDuplexLeftMargin;
	}

	public void setLayoutDuplexLeftMargin(Integer layoutDuplexLeftMargin) {
		this.layoutDuplexLeftMargin = layoutDuplexLeftMargin;
	}

	public Integer getLayoutShortEdgeBinding() {
		return layoutShortEdgeBinding;
	}

	public void setLayoutShortEdgeBinding(Integer layoutShortEdgeBinding) {
		this.layoutShortEdgeBinding = layoutShortEdgeBinding;
	}

	public Integer getLayoutLongEdgeBinding() {
		return layoutLongEdgeBinding;
	}

	public void setLayoutLongEdgeBinding(Integer layoutLongEdgeBinding) {
		this.layoutLongEdgeBinding = layoutLongEdgeBinding;
	}

	public Integer getLayoutSimplexLeftMargin() {
		return layoutSimplexLeftMargin;
	}

	public void setLayoutSimplexLeftMargin(Integer layoutSimplexLeftMargin) {
		this.layoutSimplexLeftMargin = layoutSimplexLeftMargin;
	}

	public Integer getLayoutSimplexTopMargin() {
		return layoutSimplexTopMargin;
	}

	public void setLayoutSimplexTopMargin(Integer layoutSimplexTopMargin) {
		this.layoutSimplexTopMargin = layoutSimplexTopMargin;
	}

	public Resolution getResolution() {
		return resolution;
	}

	public void setResolution(Resolution resolution) {
		this.resolution = resolution;
	}

	public Darkness getDarkness() {
		return darkness;
	}

	public void setDarkness(Darkness darkness) {
		this.darkness = darkness;
	}

	public ColorMode getColorMode() {
		return colorMode;
	}

	public void setColorMode(ColorMode colorMode) {
		this.colorMode = colorMode;
	}

	public Duplex getDefaultDuplex() {
		return defaultDuplex;
	}

	public void setDefaultDuplex(Duplex defaultDuplex) {
		this.defaultDuplex = defaultDuplex;
	}

	public Orientation getDefaultOrientation() {
		return defaultOrientation;
	}

	public void setDefaultOrientation(Orientation defaultOrientation) {
		this.defaultOrientation = defaultOrientation;
	}

	public Emulation getDefaultEmulation() {
		return defaultEmulation;
	}

	public void setDefaultEmulation(Emulation defaultEmulation) {
		this.defaultEmulation = defaultEmulation;
	}

	public String getMonoSpeed() {
		return monoSpeed;
	}

	public void setMonoSpeed(String monoSpeed) {
		this.monoSpeed = monoSpeed;
	}

	public String getColorSpeed() {
		return colorSpeed;
	}

	public void setColorSpeed(String colorSpeed) {
		this.colorSpeed = colorSpeed;
	}

	//* ************************************************************
	// Object methods
	//* ************************************************************

	@Override
	public boolean equals(Object o) {
		// The identity check skips all field work for the same object; instanceof then rejects
		// null and other types, and lets a subclass instance compare equal to a Printer.
		if (this == o) return true;
		if ((o instanceof Printer) == false) return false;

		Printer printer = (Printer) o;

        // Enum fields are compared with !=, which is exact because each enum constant is a single
        // instance, and two nulls count as equal.
        if (colorMode != printer.colorMode) return false;
        // Strings and Integers use equals rather than ==, because equal values can sit in distinct
        // objects; the ternary makes null match only null.
        if (colorSpeed != null ? !colorSpeed.equals(printer.colorSpeed) : printer.colorSpeed != null) return false;
        if (darkness != printer.darkness) return false;
        if (defaultDuplex != printer.defaultDuplex) return false;
        if (defaultEmulation != printer.defaultEmulation) return false;
        if (defaultOrientation != printer.defaultOrientation) return false;
        if (layoutDuplexLeftMargin != null ? !layoutDuplexLeftMargin.equals(printer.layoutDuplexLeftMargin) : printer.layoutDuplexLeftMargin != null)
            return false;
        if (layoutDuplexTopMargin != null ? !layoutDuplexTopMargin.equals(printer.layoutDuplexTopMargin) : printer.layoutDuplexTopMargin != null)
            return false;
        if (layoutLongEdgeBinding != null ? !layoutLongEdgeBinding.equals(printer.layoutLongEdgeBinding) : printer.layoutLongEdgeBinding != null)
            return false;
        if (layoutShortEdgeBinding != null ? !layoutShortEdgeBinding.equals(printer.layoutShortEdgeBinding) : printer.layoutShortEdgeBinding != null)
            return false;
        if (layoutSimplexLeftMargin != null ? !layoutSimplexLeftMargin.equals(printer.layoutSimplexLeftMargin) : printer.layoutSimplexLeftMargin != null)
            return false;
        if (layoutSimplexTopMargin != null ? !layoutSimplexTopMargin.equals(printer.layoutSimplexTopMargin) : printer.layoutSimplexTopMargin != null)
            return false;
        if (monoSpeed != null ? !monoSpeed.equals(printer.monoSpeed) : printer.monoSpeed != null) return false;
        if (resolution != printer.resolution) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Folds the fields in a fixed order with the factor 31, using 0 for null, so equal
		// Printers give equal codes. Example: if only layoutDuplexTopMargin is set, to 5, the
		// result starts at 5 and each of the 13 later steps multiplies by 31 and adds 0, giving
		// 5·31^13 with silent int overflow. Enum hashCode is identity-based, so the value can
		// change between JVM runs and should not be stored.
		int result;
		result = (layoutDuplexTopMargin != null ? layoutDuplexTopMargin.hashCode() : 0);
		result = 31 * result + (layoutDuplexLeftMargin != null ? layoutDuplexLeftMargin.hashCode() : 0);
		result = 31 * result + (layoutShortEdgeBinding != null ? layoutShortEdgeBinding.hashCode() : 0);
		result = 31 * result + (layoutLongEdgeBinding != null ? layoutLongEdgeBinding.hashCode() : 0);
		result = 31 * result + (layoutSimplexLeftMargin != null ? layoutSimplexLeftMargin.hashCode() : 0);
		result = 31 * result + (layoutSimplexTopMargin != null ? layoutSimplexTopMargin.hashCode() : 0);
		result = 31 * result + (resolution != null ? resolution.hashCode() : 0);
		result = 31 * result + (darkness != null ? darkness.hashCode() : 0);
		result = 31 * result + (colorMode != null ? colorMode.hashCode() : 0);
		result = 31 * result + (defaultDuplex != null ? defaultDuplex.hashCode() : 0);
		result = 31 * result + (defaultOrientation != null ? defaultOrientation.hashCode() : 0);
		result = 31 * result + (defaultEmulation != null ? defaultEmulation.hashCode() : 0);
		result = 31 * result + (monoSpeed != null ? monoSpeed.hashCode() : 0);
		result = 31 * result + (colorSpeed != null ? colorSpeed.hashCode() : 0);
		return result;
	}
}
