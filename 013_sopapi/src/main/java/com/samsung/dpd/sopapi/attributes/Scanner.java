/*
 * Holds one set of scanner attributes as a mutable bean, each field read and written through a
 * plain getter and setter with no checks. The nested enums fix the allowed values for file format,
 * original type, resolution and colour mode. equals and hashCode use the same eight fields. So two
 * instances with equal fields compare equal and hash alike, and can serve as map keys or set
 * members if they are not changed while stored.
 */
package com.samsung.dpd.sopapi.attributes;

public class Scanner {
    private Enabled enable;
    /**
     * These are Integer wrappers rather than int, so they may be null, and equals and hashCode
     * treat null as its own value.
     */
    private Integer adfCapacity;
    private Integer adfSpeed;
    private FileFormat fileFormat;
    private OriginalType originalType;
    private Resolution resolution;
    private ColorMode colorMode;
    private Integer powerSaveTimeout;

    public static enum FileFormat {
        PDF,
        SINGLE_PAGE_TIFF,
        MULTI_PAGE_TIFF,
        JPEG,
        SINGLE_PAGE_PDF,
        MULTI_PAGE_PDF,
        XPS;
    }

    public static enum OriginalType {
        TEXT,
        TEXT_AND_PHOTO,
        PHOTO,
        LINE_ART,
        COLOR,
        GRAY,
        MAGAZINE;
    }

    public static enum Resolution {
        ONE_HUNDRED_DPI,
        TWO_HUNDRED_DPI,
        THREE_HUNDRED_DPI,
        FOUR_HUNDRED_DPI,
        SIX_HUNDRED_DPI,
        TWELVE_HUNDRED_DPI;
    }

    public static enum ColorMode {
        COLOR,
        MONO,
        GRAY,
        AUTO;
    }

    public Enabled getEnable() {
        return enable;
    }

    public void setEnable(Enabled enable) {
        this.enable = enable;
    }

    public Integer getAdfCapacity() {
        return adfCapacity;
    }

    public void setAdfCapacity(Integer adfCapacity) {
        this.adfCapacity = adfCapacity;
    }

    public Integer getAdfSpeed() {
        return adfSpeed;
    }

    public void setAdfSpeed(Integer adfSpeed) {
        this.adfSpeed = adfSpeed;
    }

    public FileFormat getFileFormat() {
        return fileFormat;
    }

    public void setFileFormat(FileFormat fileFormat) {
        this.fileFormat = fileFormat;
    }

    public OriginalType getOriginalType() {
        return originalType;
    }

    public void setOriginalType(OriginalType originalType) {
        this.originalType = originalType;
    }

    public Resolution getResolution() {
        return resolution;
    }

    public void setResolution(Resolution resolution) {
        this.resolution = resolution;
    }

    public ColorMode getColorMode() {
        return colorMode;
    }

    public void setColorMode(ColorMode colorMode) {
        this.colorMode = colorMode;
    }

    public Integer getPowerSaveTimeout() {
        return powerSaveTimeout;
    }

    public void setPowerSaveTimeout(Integer powerSaveTimeout) {
        this.powerSaveTimeout = powerSaveTimeout;
    }

    @Override
    public boolean equals(Object o) {
        // The same reference is equal at once, skipping the field checks.
        if (this == o) return true;
        // instanceof is false for null, so equals(null) returns false; it is also true for
        // subclasses.
        if (!(o instanceof Scanner)) return false;

        Scanner scanner = (Scanner) o;

        // This is a null-safe check: two nulls match, one null and one value do not, and otherwise
        // Integer.equals compares the numbers.
        if (adfCapacity != null ? !adfCapacity.equals(scanner.adfCapacity) : scanner.adfCapacity != null)
            return false;
        if (adfSpeed != null ? !adfSpeed.equals(scanner.adfSpeed) : scanner.adfSpeed != null)
            return false;
        // Each enum constant is a single instance, so != on colorMode and the other enum fields
        // matches equals; enable is compared by reference the same way.
        if (colorMode != scanner.colorMode) return false;
        if (enable != scanner.enable) return false;
        if (fileFormat != scanner.fileFormat) return false;
        if (originalType != scanner.originalType) return false;
        if (resolution != scanner.resolution) return false;
        if (powerSaveTimeout != null ? !powerSaveTimeout.equals(scanner.powerSaveTimeout) : scanner.powerSaveTimeout != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Each field folds into the running value as 31 * result + its hash, with 0 for null, so
        // an instance with every field null hashes to 0.
        int result = enable != null ? enable.hashCode() : 0;
        result = 31 * result + (adfCapacity != null ? adfCapacity.hashCode() : 0);
        result = 31 * result + (adfSpeed != null ? adfSpeed.hashCode() : 0);
        result = 31 * result + (fileFormat != null ? fileFormat.hashCode() : 0);
        result = 31 * result + (originalType != null ? originalType.hashCode() : 0);
        result = 31 * result + (resolution != null ? resolution.hashCode() : 0);
        result = 31 * result + (colorMode != null ? colorMode.hashCode() : 0);
        result = 31 * result + (powerSaveTimeout != null ? powerSaveTimeout.hashCode() : 0);
        return result;
    }
}
