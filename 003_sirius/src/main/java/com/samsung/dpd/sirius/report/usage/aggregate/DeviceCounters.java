/*
 * Holds 72 long counters, each with one getter and one setter, and does no arithmetic, totalling
 * or checking of its own. The field names form a grid of six prefixes (print, copy, fax, scan,
 * report, faxout) crossed with A4/A3/Other, Simplex/Duplex and Color/Mono, giving twelve counters
 * per prefix. Each counter starts at 0 as the long default. It changes when its setter replaces it
 * or, in the four protected groups, when a subclass or same-package class assigns the field.
 * Accumulating is left to callers: read with the getter, add, then write back with the setter.
 */
package com.samsung.dpd.sirius.report.usage.aggregate;

/**
 * No constructor is declared, so the implicit no-argument one leaves every counter at 0. A counter
 * that was never touched and one explicitly set to 0 read back the same, and this object alone
 * cannot tell them apart.
 */
public class DeviceCounters {

    /**
     * Print counters. This group and the copy, fax and scan groups are protected, so subclasses
     * and classes in this package can assign them directly and skip the setters; any check later
     * added to a setter would not cover such writes. Here Mono is declared before Color for A4
     * Simplex, unlike the other groups. That changes nothing, since every accessor names its own
     * field.
     */
    protected long printA4SimplexMono;
    protected long printA4SimplexColor;
    protected long printA4DuplexColor;
    protected long printA4DuplexMono;
    protected long printA3SimplexColor;
    protected long printA3SimplexMono;
    protected long printA3DuplexColor;
    protected long printA3DuplexMono;
    protected long printOtherSimplexColor;
    protected long printOtherSimplexMono;
    protected long printOtherDuplexColor;
    protected long printOtherDuplexMono;


    /**
     * Copy counters use the same twelve-name grid as print but are fully separate. Setting
     * copyA4SimplexColor leaves printA4SimplexColor alone, and no method here combines the two.
     */
    protected long copyA4SimplexColor;
    protected long copyA4SimplexMono;
    protected long copyA4DuplexColor;
    protected long copyA4DuplexMono;
    protected long copyA3SimplexColor;
    protected long copyA3SimplexMono;
    protected long copyA3DuplexColor;
    protected long copyA3DuplexMono;
    protected long copyOtherSimplexColor;
    protected long copyOtherSimplexMono;
    protected long copyOtherDuplexColor;
    protected long copyOtherDuplexMono;

    /**
     * Fax counters. These are distinct from the faxout group below, and nothing in this class
     * links or sums the two, so a caller that wants both must read both.
     */
    protected long faxA4SimplexColor;
    protected long faxA4SimplexMono;
    protected long faxA4DuplexColor;
    protected long faxA4DuplexMono;
    protected long faxA3SimplexColor;
    protected long faxA3SimplexMono;
    protected long faxA3DuplexColor;
    protected long faxA3DuplexMono;
    protected long faxOtherSimplexColor;
    protected long faxOtherSimplexMono;
    protected long faxOtherDuplexColor;
    protected long faxOtherDuplexMono;

    /**
     * Scan counters, the last of the protected groups. A long holds up to Long.MAX_VALUE
     * (9,223,372,036,854,775,807). A caller's addition beyond that wraps silently to a negative
     * number, and a setter would store it.
     */
    protected long scanA4SimplexColor;
    protected long scanA4SimplexMono;
    protected long scanA4DuplexColor;
    protected long scanA4DuplexMono;
    protected long scanA3SimplexColor;
    protected long scanA3SimplexMono;
    protected long scanA3DuplexColor;
    protected long scanA3DuplexMono;
    protected long scanOtherSimplexColor;
    protected long scanOtherSimplexMono;
    protected long scanOtherDuplexColor;
    protected long scanOtherDuplexMono;

    /**
     * Report counters are private, unlike the four groups above, so subclasses cannot assign them
     * and must use the report getters and setters. Moving a counter between a protected and a
     * private group changes what subclass code can touch.
     */
    private long reportA4SimplexColor;
    private long reportA4SimplexMono;
    private long reportA4DuplexColor;
    private long reportA4DuplexMono;
    private long reportA3SimplexColor;
    private long reportA3SimplexMono;
    private long reportA3DuplexColor;
    private long reportA3DuplexMono;
    private long reportOtherSimplexColor;
    private long reportOtherSimplexMono;
    private long reportOtherDuplexColor;
    private long reportOtherDuplexMono;

    /**
     * Faxout counters are also private. Together with the report group, these 24 counters are read
     * and written from other classes through their accessors.
     */
    private long faxoutA4SimplexColor;
    private long faxoutA4SimplexMono;
    private long faxoutA4DuplexColor;
    private long faxoutA4DuplexMono;
    private long faxoutA3SimplexColor;
    private long faxoutA3SimplexMono;
    private long faxoutA3DuplexColor;
    private long faxoutA3DuplexMono;
    private long faxoutOtherSimplexColor;
    private long faxoutOtherSimplexMono;
    private long faxoutOtherDuplexColor;
    private long faxoutOtherDuplexMono;

    /**
     * Getters return the primitive value, so the caller holds its own copy and changing it does
     * not alter the counter. The get/set names follow the JavaBeans pattern, so bean-based tools
     * see this pair as a property named printA4SimplexMono. Renaming either method renames that
     * property.
     */
    public long getPrintA4SimplexMono() {
        return printA4SimplexMono;
    }

    /**
     * Setters replace rather than add. With the counter at 10, setPrintA4SimplexMono(5) leaves 5,
     * while setPrintA4SimplexMono(getPrintA4SimplexMono() + 5) leaves 15. No range check is made,
     * so a negative argument is stored as given.
     */
    public void setPrintA4SimplexMono(long printA4SimplexMono) {
        this.printA4SimplexMono = printA4SimplexMono;
    }

    public long getPrintA4SimplexColor() {
        return printA4SimplexColor;
    }

    public void setPrintA4SimplexColor(long printA4SimplexColor) {
        this.printA4SimplexColor = printA4SimplexColor;
    }

    public long getPrintA4DuplexColor() {
        return printA4DuplexColor;
    }

    public void setPrintA4DuplexColor(long printA4DuplexColor) {
        this.printA4DuplexColor = printA4DuplexColor;
    }

    public long getPrintA4DuplexMono() {
        return printA4DuplexMono;
    }

    public void setPrintA4DuplexMono(long printA4DuplexMono) {
        this.printA4DuplexMono = printA4DuplexMono;
    }

    /**
     * Each A3 accessor pairs with its A4 counterpart by name only. The class keeps no relation
     * between the two, so neither value is derived from the other.
     */
    public long getPrintA3SimplexColor() {
        return printA3SimplexColor;
    }

    public void setPrintA3SimplexColor(long printA3SimplexColor) {
        this.printA3SimplexColor = printA3SimplexColor;
    }

    public long getPrintA3SimplexMono() {
        return printA3SimplexMono;
    }

    public void setPrintA3SimplexMono(long printA3SimplexMono) {
        this.printA3SimplexMono = printA3SimplexMono;
    }

    public long getPrintA3DuplexColor() {
        return printA3DuplexColor;
    }

    public void setPrintA3DuplexColor(long printA3DuplexColor) {
        this.printA3DuplexColor = printA3DuplexColor;
    }

    public long getPrintA3DuplexMono() {
        return printA3DuplexMono;
    }

    public void setPrintA3DuplexMono(long printA3DuplexMono) {
        this.printA3DuplexMono = printA3DuplexMono;
    }

    /**
     * The Other counters are a third slot beside A4 and A3 in the name grid. A caller summing all
     * twelve print counters must include these four, or the sum falls short.
     */
    public long getPrintOtherSimplexColor() {
        return printOtherSimplexColor;
    }

    public void setPrintOtherSimplexColor(long printOtherSimplexColor) {
        this.printOtherSimplexColor = printOtherSimplexColor;
    }

    public long getPrintOtherSimplexMono() {
        return printOtherSimplexMono;
    }

    public void setPrintOtherSimplexMono(long printOtherSimplexMono) {
        this.printOtherSimplexMono = printOtherSimplexMono;
    }

    public long getPrintOtherDuplexColor() {
        return printOtherDuplexColor;
    }

    public void setPrintOtherDuplexColor(long printOtherDuplexColor) {
        this.printOtherDuplexColor = printOtherDuplexColor;
    }

    public long getPrintOtherDuplexMono() {
        return printOtherDuplexMono;
    }

    public void setPrintOtherDuplexMono(long printOtherDuplexMono) {
        this.printOtherDuplexMono = printOtherDuplexMono;
    }

    /**
     * Each getter reads one field and nothing more; there is no total across sizes, sides or
     * colours. A total of all A4 copies therefore takes four calls added together, for example 3 +
     * 4 + 1 + 2 = 10 across SimplexColor, SimplexMono, DuplexColor and DuplexMono.
     */
    public long getCopyA4SimplexColor() {
        return copyA4SimplexColor;
    }

    /**
     * A get followed by this set is two separate steps with no locking. Two threads adding 1 to a
     * counter at 10 can both read 10 and both write 11, losing one increment, so callers sharing
     * an instance across threads need their own lock.
     */
    public void setCopyA4SimplexColor(long copyA4SimplexColor) {
        this.copyA4SimplexColor = copyA4SimplexColor;
    }

    public long getCopyA4SimplexMono() {
        return copyA4SimplexMono;
    }

    public void setCopyA4SimplexMono(long copyA4SimplexMono) {
        this.copyA4SimplexMono = copyA4SimplexMono;
    }

    public long getCopyA4DuplexColor() {
        return copyA4DuplexColor;
    }

    public void setCopyA4DuplexColor(long copyA4DuplexColor) {
        this.copyA4DuplexColor = copyA4DuplexColor;
    }

    public long getCopyA4DuplexMono() {
        return copyA4DuplexMono;
    }

    public void setCopyA4DuplexMono(long copyA4DuplexMono) {
        this.copyA4DuplexMono = copyA4DuplexMono;
    }

    public long getCopyA3SimplexColor() {
        return copyA3SimplexColor;
    }

    public void setCopyA3SimplexColor(long copyA3SimplexColor) {
        this.copyA3SimplexColor = copyA3SimplexColor;
    }

    public long getCopyA3SimplexMono() {
        return copyA3SimplexMono;
    }

    public void setCopyA3SimplexMono(long copyA3SimplexMono) {
        this.copyA3SimplexMono = copyA3SimplexMono;
    }

    public long getCopyA3DuplexColor() {
        return copyA3DuplexColor;
    }

    public void setCopyA3DuplexColor(long copyA3DuplexColor) {
        this.copyA3DuplexColor = copyA3DuplexColor;
    }

    public long getCopyA3DuplexMono() {
        return copyA3DuplexMono;
    }

    public void setCopyA3DuplexMono(long copyA3DuplexMono) {
        this.copyA3DuplexMono = copyA3DuplexMono;
    }

    /**
     * Copy Other counters are read the same way. A full copy total takes twelve getter calls,
     * since the class offers no aggregate.
     */
    public long getCopyOtherSimplexColor() {
        return copyOtherSimplexColor;
    }

    public void setCopyOtherSimplexColor(long copyOtherSimplexColor) {
        this.copyOtherSimplexColor = copyOtherSimplexColor;
    }

    public long getCopyOtherSimplexMono() {
        return copyOtherSimplexMono;
    }

    public void setCopyOtherSimplexMono(long copyOtherSimplexMono) {
        this.copyOtherSimplexMono = copyOtherSimplexMono;
    }

    public long getCopyOtherDuplexColor() {
        return copyOtherDuplexColor;
    }

    public void setCopyOtherDuplexColor(long copyOtherDuplexColor) {
        this.copyOtherDuplexColor = copyOtherDuplexColor;
    }

    public long getCopyOtherDuplexMono() {
        return copyOtherDuplexMono;
    }

    public void setCopyOtherDuplexMono(long copyOtherDuplexMono) {
        this.copyOtherDuplexMono = copyOtherDuplexMono;
    }

    /**
     * Reads the fax group only; getFaxoutA4SimplexColor returns a different field that shares this
     * suffix.
     */
    public long getFaxA4SimplexColor() {
        return faxA4SimplexColor;
    }

    /**
     * Stores the argument unchanged, including a negative value from a sum that wrapped past
     * Long.MAX_VALUE.
     */
    public void setFaxA4SimplexColor(long faxA4SimplexColor) {
        this.faxA4SimplexColor = faxA4SimplexColor;
    }

    public long getFaxA4SimplexMono() {
        return faxA4SimplexMono;
    }

    public void setFaxA4SimplexMono(long faxA4SimplexMono) {
        this.faxA4SimplexMono = faxA4SimplexMono;
    }

    public long getFaxA4DuplexColor() {
        return faxA4DuplexColor;
    }

    public void setFaxA4DuplexColor(long faxA4DuplexColor) {
        this.faxA4DuplexColor = faxA4DuplexColor;
    }

    public long getFaxA4DuplexMono() {
        return faxA4DuplexMono;
    }

    public void setFaxA4DuplexMono(long faxA4DuplexMono) {
        this.faxA4DuplexMono = faxA4DuplexMono;
    }

    public long getFaxA3SimplexColor() {
        return faxA3SimplexColor;
    }

    public void setFaxA3SimplexColor(long faxA3SimplexColor) {
        this.faxA3SimplexColor = faxA3SimplexColor;
    }

    public long getFaxA3SimplexMono() {
        return faxA3SimplexMono;
    }

    public void setFaxA3SimplexMono(long faxA3SimplexMono) {
        this.faxA3SimplexMono = faxA3SimplexMono;
    }

    public long getFaxA3DuplexColor() {
        return faxA3DuplexColor;
    }

    public void setFaxA3DuplexColor(long faxA3DuplexColor) {
        this.faxA3DuplexColor = faxA3DuplexColor;
    }

    public long getFaxA3DuplexMono() {
        return faxA3DuplexMono;
    }

    public void setFaxA3DuplexMono(long faxA3DuplexMono) {
        this.faxA3DuplexMono = faxA3DuplexMono;
    }

    /**
     * Fax Other mirrors print Other and copy Other. No field is shared between prefixes, so each
     * of the 72 values is stored once.
     */
    public long getFaxOtherSimplexColor() {
        return faxOtherSimplexColor;
    }

    public void setFaxOtherSimplexColor(long faxOtherSimplexColor) {
        this.faxOtherSimplexColor = faxOtherSimplexColor;
    }

    public long getFaxOtherSimplexMono() {
        return faxOtherSimplexMono;
    }

    public void setFaxOtherSimplexMono(long faxOtherSimplexMono) {
        this.faxOtherSimplexMono = faxOtherSimplexMono;
    }

    public long getFaxOtherDuplexColor() {
        return faxOtherDuplexColor;
    }

    public void setFaxOtherDuplexColor(long faxOtherDuplexColor) {
        this.faxOtherDuplexColor = faxOtherDuplexColor;
    }

    public long getFaxOtherDuplexMono() {
        return faxOtherDuplexMono;
    }

    public void setFaxOtherDuplexMono(long faxOtherDuplexMono) {
        this.faxOtherDuplexMono = faxOtherDuplexMono;
    }

    /**
     * Returns the long default 0 when nothing has set this counter.
     */
    public long getScanA4SimplexColor() {
        return scanA4SimplexColor;
    }

    /**
     * Because scan fields are protected, a subclass may also assign scanA4SimplexColor directly.
     * Both routes write the same field, and the later write wins.
     */
    public void setScanA4SimplexColor(long scanA4SimplexColor) {
        this.scanA4SimplexColor = scanA4SimplexColor;
    }

    public long getScanA4SimplexMono() {
        return scanA4SimplexMono;
    }

    public void setScanA4SimplexMono(long scanA4SimplexMono) {
        this.scanA4SimplexMono = scanA4SimplexMono;
    }

    public long getScanA4DuplexColor() {
        return scanA4DuplexColor;
    }

    public void setScanA4DuplexColor(long scanA4DuplexColor) {
        this.scanA4DuplexColor = scanA4DuplexColor;
    }

    public long getScanA4DuplexMono() {
        return scanA4DuplexMono;
    }

    public void setScanA4DuplexMono(long scanA4DuplexMono) {
        this.scanA4DuplexMono = scanA4DuplexMono;
    }

    public long getScanA3SimplexColor() {
        return scanA3SimplexColor;
    }

    public void setScanA3SimplexColor(long scanA3SimplexColor) {
        this.scanA3SimplexColor = scanA3SimplexColor;
    }

    public long getScanA3SimplexMono() {
        return scanA3SimplexMono;
    }

    public void setScanA3SimplexMono(long scanA3SimplexMono) {
        this.scanA3SimplexMono = scanA3SimplexMono;
    }

    public long getScanA3DuplexColor() {
        return scanA3DuplexColor;
    }

    public void setScanA3DuplexColor(long scanA3DuplexColor) {
        this.scanA3DuplexColor = scanA3DuplexColor;
    }

    public long getScanA3DuplexMono() {
        return scanA3DuplexMono;
    }

    public void setScanA3DuplexMono(long scanA3DuplexMono) {
        this.scanA3DuplexMono = scanA3DuplexMono;
    }

    /**
     * Scan Other follows the same pattern. The getter has no side effect, so it can be called any
     * number of times without changing the count.
     */
    public long getScanOtherSimplexColor() {
        return scanOtherSimplexColor;
    }

    public void setScanOtherSimplexColor(long scanOtherSimplexColor) {
        this.scanOtherSimplexColor = scanOtherSimplexColor;
    }

    public long getScanOtherSimplexMono() {
        return scanOtherSimplexMono;
    }

    public void setScanOtherSimplexMono(long scanOtherSimplexMono) {
        this.scanOtherSimplexMono = scanOtherSimplexMono;
    }

    public long getScanOtherDuplexColor() {
        return scanOtherDuplexColor;
    }

    public void setScanOtherDuplexColor(long scanOtherDuplexColor) {
        this.scanOtherDuplexColor = scanOtherDuplexColor;
    }

    public long getScanOtherDuplexMono() {
        return scanOtherDuplexMono;
    }

    public void setScanOtherDuplexMono(long scanOtherDuplexMono) {
        this.scanOtherDuplexMono = scanOtherDuplexMono;
    }

    /**
     * For the private report and faxout groups, getters like this are how other classes,
     * subclasses included, read the value.
     */
    public long getReportA4SimplexColor() {
        return reportA4SimplexColor;
    }

    /**
     * As the setter of a private field, this is how other classes change reportA4SimplexColor; a
     * subclass cannot assign it directly.
     */
    public void setReportA4SimplexColor(long reportA4SimplexColor) {
        this.reportA4SimplexColor = reportA4SimplexColor;
    }

    public long getReportA4SimplexMono() {
        return reportA4SimplexMono;
    }

    public void setReportA4SimplexMono(long reportA4SimplexMono) {
        this.reportA4SimplexMono = reportA4SimplexMono;
    }

    public long getReportA4DuplexColor() {
        return reportA4DuplexColor;
    }

    public void setReportA4DuplexColor(long reportA4DuplexColor) {
        this.reportA4DuplexColor = reportA4DuplexColor;
    }

    public long getReportA4DuplexMono() {
        return reportA4DuplexMono;
    }

    public void setReportA4DuplexMono(long reportA4DuplexMono) {
        this.reportA4DuplexMono = reportA4DuplexMono;
    }

    public long getReportA3SimplexColor() {
        return reportA3SimplexColor;
    }

    public void setReportA3SimplexColor(long reportA3SimplexColor) {
        this.reportA3SimplexColor = reportA3SimplexColor;
    }

    public long getReportA3SimplexMono() {
        return reportA3SimplexMono;
    }

    public void setReportA3SimplexMono(long reportA3SimplexMono) {
        this.reportA3SimplexMono = reportA3SimplexMono;
    }

    public long getReportA3DuplexColor() {
        return reportA3DuplexColor;
    }

    public void setReportA3DuplexColor(long reportA3DuplexColor) {
        this.reportA3DuplexColor = reportA3DuplexColor;
    }

    public long getReportA3DuplexMono() {
        return reportA3DuplexMono;
    }

    public void setReportA3DuplexMono(long reportA3DuplexMono) {
        this.reportA3DuplexMono = reportA3DuplexMono;
    }

    /**
     * Report Other, like every report field, has no protected access, so this getter is also what
     * subclasses call.
     */
    public long getReportOtherSimplexColor() {
        return reportOtherSimplexColor;
    }

    public void setReportOtherSimplexColor(long reportOtherSimplexColor) {
        this.reportOtherSimplexColor = reportOtherSimplexColor;
    }

    public long getReportOtherSimplexMono() {
        return reportOtherSimplexMono;
    }

    public void setReportOtherSimplexMono(long reportOtherSimplexMono) {
        this.reportOtherSimplexMono = reportOtherSimplexMono;
    }

    public long getReportOtherDuplexColor() {
        return reportOtherDuplexColor;
    }

    public void setReportOtherDuplexColor(long reportOtherDuplexColor) {
        this.reportOtherDuplexColor = reportOtherDuplexColor;
    }

    public long getReportOtherDuplexMono() {
        return reportOtherDuplexMono;
    }

    public void setReportOtherDuplexMono(long reportOtherDuplexMono) {
        this.reportOtherDuplexMono = reportOtherDuplexMono;
    }

    /**
     * Reads the faxout counter, which is separate from faxA4SimplexColor even though both names
     * end in A4SimplexColor.
     */
    public long getFaxoutA4SimplexColor() {
        return faxoutA4SimplexColor;
    }

    /**
     * Replaces the faxout value with the argument. Like every setter here, it neither adds to the
     * previous value nor checks it.
     */
    public void setFaxoutA4SimplexColor(long faxoutA4SimplexColor) {
        this.faxoutA4SimplexColor = faxoutA4SimplexColor;
    }

    public long getFaxoutA4SimplexMono() {
        return faxoutA4SimplexMono;
    }

    public void setFaxoutA4SimplexMono(long faxoutA4SimplexMono) {
        this.faxoutA4SimplexMono = faxoutA4SimplexMono;
    }

    public long getFaxoutA4DuplexColor() {
        return faxoutA4DuplexColor;
    }

    public void setFaxoutA4DuplexColor(long faxoutA4DuplexColor) {
        this.faxoutA4DuplexColor = faxoutA4DuplexColor;
    }

    public long getFaxoutA4DuplexMono() {
        return faxoutA4DuplexMono;
    }

    public void setFaxoutA4DuplexMono(long faxoutA4DuplexMono) {
        this.faxoutA4DuplexMono = faxoutA4DuplexMono;
    }

    public long getFaxoutA3SimplexColor() {
        return faxoutA3SimplexColor;
    }

    public void setFaxoutA3SimplexColor(long faxoutA3SimplexColor) {
        this.faxoutA3SimplexColor = faxoutA3SimplexColor;
    }

    public long getFaxoutA3SimplexMono() {
        return faxoutA3SimplexMono;
    }

    public void setFaxoutA3SimplexMono(long faxoutA3SimplexMono) {
        this.faxoutA3SimplexMono = faxoutA3SimplexMono;
    }

    public long getFaxoutA3DuplexColor() {
        return faxoutA3DuplexColor;
    }

    public void setFaxoutA3DuplexColor(long faxoutA3DuplexColor) {
        this.faxoutA3DuplexColor = faxoutA3DuplexColor;
    }

    public long getFaxoutA3DuplexMono() {
        return faxoutA3DuplexMono;
    }

    public void setFaxoutA3DuplexMono(long faxoutA3DuplexMono) {
        this.faxoutA3DuplexMono = faxoutA3DuplexMono;
    }

    /**
     * Faxout Other is read by other classes through this getter.
     */
    public long getFaxoutOtherSimplexColor() {
        return faxoutOtherSimplexColor;
    }

    public void setFaxoutOtherSimplexColor(long faxoutOtherSimplexColor) {
        this.faxoutOtherSimplexColor = faxoutOtherSimplexColor;
    }

    public long getFaxoutOtherSimplexMono() {
        return faxoutOtherSimplexMono;
    }

    public void setFaxoutOtherSimplexMono(long faxoutOtherSimplexMono) {
        this.faxoutOtherSimplexMono = faxoutOtherSimplexMono;
    }

    public long getFaxoutOtherDuplexColor() {
        return faxoutOtherDuplexColor;
    }

    public void setFaxoutOtherDuplexColor(long faxoutOtherDuplexColor) {
        this.faxoutOtherDuplexColor = faxoutOtherDuplexColor;
    }

    public long getFaxoutOtherDuplexMono() {
        return faxoutOtherDuplexMono;
    }

    /**
     * This is the last of the 72 getter/setter pairs. Nothing here loops over the fields, so a new
     * counter needs its own field, getter and setter written out like these.
     */
    public void setFaxoutOtherDuplexMono(long faxoutOtherDuplexMono) {
        this.faxoutOtherDuplexMono = faxoutOtherDuplexMono;
    }
}
