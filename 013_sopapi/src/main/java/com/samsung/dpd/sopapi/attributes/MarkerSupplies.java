/*
 * Holds the state of one marker supply, covering kind, unit, capacity, level, colour, status,
 * serial numbers, dates and page counts, as a mutable bean set through plain getters and setters.
 * setColor is the only setter that changes its input; it lowers the case of the colour name.
 * Equality is narrower than the data held: equals and hashCode use nine fields, namely the three
 * indexes, class, type, description, unit, maximum capacity and level. Two objects that differ
 * only in status, serials, dates or page counts therefore count as equal.
 */
package com.samsung.dpd.sopapi.attributes;

import java.util.Calendar;

public class MarkerSupplies {
	
	public enum MarkerSuppliesClass { OTHER, SUPPLY_THAT_IS_CONSUMED, RECEPTACLE_THAT_IS_FILLED }
	
	public enum MarkerSuppliesType {
		OTHER, UNKNOWN, TONER, WASTE_TONER, INK, INK_CARTRIDGE, INK_RIBBON, WASTE_INK, OPC, DEVELOPER,
		FUSER_OIL, SOLID_WAX, RIBBON_WAX, WASTE_WAX, UNKNOWN_VALUE, FUSER, CORONA_WIRE, FUSER_OIL_WICK,
		CLEANER_UNIT, FUSER_CLEANING_PAD, TRANSFER_UNIT, TONER_CARTRIDGE, FUSER_OILER, WATER, WASTE_WATER,
		GLUE_WATER_ADDITIVE, WASTE_PAPER, BINDING_SUPPLY, BANDING_SUPPLY, STITCHING_WIRE, SHRINK_WRAP,
		PAPER_WRAP, STAPLES, INSERTS, COVERS
	}
	
	public enum MarkerSuppliesSupplyUnit {
		OTHER, UNKNOWN, TEN_THOUSANDTHS_OF_INCHES, MICROMETERS, IMPRESSIONS, SHEETS, HOURS,
		THOUSANDTHS_OF_OUNCES, TENTHS_OF_GRAMS, HUNDRETHS_OF_FLUID_OUNCES, TENTHS_OF_MILLILITERS, FEET,
		METERS, ITEMS, PERCENT, UNKNOWN_VALUE
	}
	
	/**
	 * secColor uses this enum, while color is kept as free text, and nothing in this class keeps
	 * the two in step.
	 */
	public enum Color { OTHER, UNKNOWN, NOT_SUPPORTED, WHITE, RED, GREEN, BLUE, CYAN, MAGENTA, YELLOW, BLACK }
	public enum Status { OTHER, UNKNOWN, NOT_SUPPORTED, READY, LOW, EMPTY, MISSING }
	public enum Recycled { GENUINE, RECYCLED, NOT_SUPPORTED }
	
	/**
	 * Every field is null until set. For the nine fields that equals and hashCode use, null
	 * matches only null.
	 */
	private Integer index;
	private Integer markerIndex;
	private Integer colorantIndex;
	private MarkerSuppliesClass markerSuppliesClass;
	private MarkerSuppliesType markerSuppliesType;
	private String markerSuppliesDescription;
	private MarkerSuppliesSupplyUnit markerSuppliesSupplyUnit;
	private Integer markerSuppliesMaxCapacity;
	private Integer markerSuppliesLevel;
	/**
	 * Because the field is private and setColor is the only method that assigns it, it always
	 * holds either null or a lower-case string.
	 */
	private String color;
	private Color secColor;
	private Status status;
	private Recycled recycled;
	private String vendorId;
	private String supplierId;
	private String serialNumber;
	private String firstMachineSerialNumber;
	private String lastMachineSerialNumber;
	/**
	 * The Calendar setters store the caller's object, and the getters return that same reference.
	 * Changing a Calendar after setting it, or one obtained from a getter, therefore changes this
	 * supply's date.
	 */
	private Calendar installedDate;
	private Calendar firstUsedDate;
	private Calendar lastUsedDate;
	private Integer ratedPages;
	private Integer totalPages;
	private Integer lowPages;
	private Integer emptyPages;
	private Integer lowThreshold;

	public Integer getIndex() {
		return index;
	}
	public void setIndex(Integer index) {
		this.index = index;
	}
	public Integer getMarkerIndex() {
		return markerIndex;
	}
	public void setMarkerIndex(Integer markerIndex) {
		this.markerIndex = markerIndex;
	}
	public Integer getColorantIndex() {
		return colorantIndex;
	}
	public void setColorantIndex(Integer colorantIndex) {
		this.colorantIndex = colorantIndex;
	}
	public MarkerSuppliesClass getMarkerSuppliesClass() {
		return markerSuppliesClass;
	}
	public void setMarkerSuppliesClass(MarkerSuppliesClass markerSuppliesClass) {
		this.markerSuppliesClass = markerSuppliesClass;
	}
	public MarkerSuppliesType getMarkerSuppliesType() {
		return markerSuppliesType;
	}
	public void setMarkerSuppliesType(MarkerSuppliesType markerSuppliesType) {
		this.markerSuppliesType = markerSuppliesType;
	}
	public String getMarkerSuppliesDescription() {
		return markerSuppliesDescription;
	}
	public void setMarkerSuppliesDescription(String markerSuppliesDescription) {
		this.markerSuppliesDescription = markerSuppliesDescription;
	}
	public MarkerSuppliesSupplyUnit getMarkerSuppliesSupplyUnit() {
		return markerSuppliesSupplyUnit;
	}
	public void setMarkerSuppliesSupplyUnit(MarkerSuppliesSupplyUnit markerSuppliesSupplyUnit) {
		this.markerSuppliesSupplyUnit = markerSuppliesSupplyUnit;
	}
	public Integer getMarkerSuppliesMaxCapacity() {
		return markerSuppliesMaxCapacity;
	}
	public void setMarkerSuppliesMaxCapacity(Integer markerSuppliesMaxCapacity) {
		this.markerSuppliesMaxCapacity = markerSuppliesMaxCapacity;
	}
	public Integer getMarkerSuppliesLevel() {
		return markerSuppliesLevel;
	}
	public void setMarkerSuppliesLevel(Integer markerSuppliesLevel) {
		this.markerSuppliesLevel = markerSuppliesLevel;
	}
	
	public String getColor() {
		return color;
	}
	/**
	 * Stores the color in lower case form; null stays null.
	 * @param color the color name
	 */
	public void setColor(String color) {
		// The null test is needed because calling toLowerCase on null would throw a
		// NullPointerException. toLowerCase() follows the JVM default locale: "Cyan" becomes
		// "cyan", but under a Turkish locale "WHITE" becomes "whıte" with a dotless i.
		if (color!=null) {
			this.color = color.toLowerCase();
		} else {
			this.color = null;
		}
	}
	public Status getStatus() {
		return status;
	}
	public void setStatus(Status status) {
		this.status = status;
	}
	public Color getSecColor() {
		return secColor;
	}
	public void setSecColor(Color secColor) {
		this.secColor = secColor;
	}
	public Recycled getRecycled() {
		return recycled;
	}
	public void setRecycled(Recycled recycled) {
		this.recycled = recycled;
	}
	public String getVendorId() {
		return vendorId;
	}
	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}
	public String getSupplierId() {
		return supplierId;
	}
	public void setSupplierId(String supplierId) {
		this.supplierId = supplierId;
	}
	public String getSerialNumber() {
		return serialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	public String getFirstMachineSerialNumber() {
		return firstMachineSerialNumber;
	}
	public void setFirstMachineSerialNumber(String firstMachineSerialNumber) {
		this.firstMachineSerialNumber = firstMachineSerialNumber;
	}
	public String getLastMachineSerialNumber() {
		return lastMachineSerialNumber;
	}
	public void setLastMachineSerialNumber(String lastMachineSerialNumber) {
		this.lastMachineSerialNumber = lastMachineSerialNumber;
	}
	public Calendar getInstalledDate() {
		return installedDate;
	}
	public void setInstalledDate(Calendar installedDate) {
		this.installedDate = installedDate;
	}
	public Calendar getFirstUsedDate() {
		return firstUsedDate;
	}
	public void setFirstUsedDate(Calendar firstUsedDate) {
		this.firstUsedDate = firstUsedDate;
	}
	public Calendar getLastUsedDate() {
		return lastUsedDate;
	}
	public void setLastUsedDate(Calendar lastUsedDate) {
		this.lastUsedDate = lastUsedDate;
	}
	public Integer getRatedPages() {
		return ratedPages;
	}
	public void setRatedPages(Integer ratedPages) {
		this.ratedPages = ratedPages;
	}
	public Integer getTotalPages() {
		return totalPages;
	}
	public void setTotalPages(Integer totalPages) {
		this.totalPages = totalPages;
	}
	public Integer getLowPages() {
		return lowPages;
	}
	public void setLowPages(Integer lowPages) {
		this.lowPages = lowPages;
	}
	public Integer getEmptyPages() {
		return emptyPages;
	}
	public void setEmptyPages(Integer emptyPages) {
		this.emptyPages = emptyPages;
	}
	public Integer getLowThreshold() {
		return lowThreshold;
	}
	public void setLowThreshold(Integer lowThreshold) {
		this.lowThreshold = lowThreshold;
	}
	/**
	 * Tests the fields in a fixed order and stops at the first mismatch. As an example, a copy
	 * taken when status was READY still equals the object after status becomes LOW, as long as the
	 * level and the other compared fields are unchanged. Enum fields use != since each constant is
	 * a single instance. The rest use a null-aware equals, and instanceof also rejects null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this==obj) {
			return true;
		}
		if (!(obj instanceof MarkerSupplies)) {
			return false;
		}
		MarkerSupplies ms = (MarkerSupplies) obj;
		if (colorantIndex != null ? !colorantIndex.equals(ms.colorantIndex) : ms.colorantIndex != null) {
			return false;
		}
		if (index != null ? !index.equals(ms.index) : ms.index != null) {
			return false;
		}
		if (markerIndex != null ? !markerIndex.equals(ms.markerIndex) : ms.markerIndex != null) {
			return false;
		}
		if (markerSuppliesClass != ms.markerSuppliesClass) {
			return false;
		}
		if (markerSuppliesDescription != null ? !markerSuppliesDescription.equals(ms.markerSuppliesDescription)
				: ms.markerSuppliesDescription != null) {
			return false;
		}
		// Level and capacity are compared, so the same supply read once at level 80 and again at
		// level 75 gives two unequal objects. Integer.equals compares values, where == on boxed
		// values above 127 could fail.
		if (markerSuppliesLevel != null ? !markerSuppliesLevel.equals(ms.markerSuppliesLevel)
				: ms.markerSuppliesLevel != null) {
			return false;
		}
		if (markerSuppliesMaxCapacity != null ? !markerSuppliesMaxCapacity.equals(ms.markerSuppliesMaxCapacity)
				: ms.markerSuppliesMaxCapacity != null) {
			return false;
		}
		if (markerSuppliesSupplyUnit != ms.markerSuppliesSupplyUnit) {
			return false;
		}
		if (markerSuppliesType != ms.markerSuppliesType) {
			return false;
		}
		return true;
	}
	/**
	 * Mixes exactly the nine fields equals checks, which keeps equal objects at equal hashes. Any
	 * field added to one method must be added to the other. Example: with only index 2 and
	 * markerIndex 1 set, the result goes 2, then 31*2+1 = 63, then is multiplied by 31 once for
	 * each of the seven null fields that follow. All of these fields have setters, so changing one
	 * after the object is placed in a hash set or used as a map key can leave it unfindable.
	 */
	@Override
	public int hashCode() {
		int result = index != null ? index.hashCode() : 0;
		result = 31 * result + (markerIndex != null ? markerIndex.hashCode() : 0);
		result = 31 * result + (colorantIndex != null ? colorantIndex.hashCode() : 0);
		// Enum hashCode is identity based, so the result can vary between JVM runs and should not
		// be persisted.
		result = 31 * result + (markerSuppliesClass != null ? markerSuppliesClass.hashCode() : 0);
		result = 31 * result + (markerSuppliesType != null ? markerSuppliesType.hashCode() : 0);
		result = 31 * result + (markerSuppliesDescription != null ? markerSuppliesDescription.hashCode() : 0);
		result = 31 * result + (markerSuppliesSupplyUnit != null ? markerSuppliesSupplyUnit.hashCode() : 0);
		result = 31 * result + (markerSuppliesMaxCapacity != null ? markerSuppliesMaxCapacity.hashCode() : 0);
		result = 31 * result + (markerSuppliesLevel != null ? markerSuppliesLevel.hashCode() : 0);
		return result;
	}
}
