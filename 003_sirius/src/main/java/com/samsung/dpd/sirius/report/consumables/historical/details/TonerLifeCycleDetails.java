/*
 * Holds one toner cartridge's life cycle entry on top of the common consumables fields. It records
 * the dates the cartridge was installed, went low, went empty and was replaced, along with page
 * counts between those stages. Every date passes through ConsumablesMisc.createDate both when
 * stored and when read. The repository fills the stage fields one at a time. The repository query
 * treats an entry whose replaced date is null as the supply slot's current toner.
 */
package com.samsung.dpd.sirius.report.consumables.historical.details;

import com.samsung.dpd.sirius.report.consumables.ConsumablesMisc;
import com.samsung.dpd.sirius.report.consumables.common.ConsumablesLifeCycle;
import com.samsung.dpd.sirius.report.consumables.common.DeviceIdIdentifiable;

import java.util.Date;

public class TonerLifeCycleDetails extends ConsumablesLifeCycle implements DeviceIdIdentifiable {

    /**
     * Used as a property name inside the repository's HQL, so it has to match the
     * tonerReplacedDate field. Renaming the field without changing this string breaks
     * getLastAdded.
     */
    public static final String TONER_REPLACED_DATE = "tonerReplacedDate";

    private Date tonerInstalledDate;
    private Date tonerLowDate;
    private Date tonerEmptyDate;
    /**
     * Null while the cartridge is still in use. setTonerReplacement sets it, which closes this
     * entry.
     */
    private Date tonerReplacedDate;
    /**
     * The device page counter at install time. At replacement the manager subtracts it from the
     * current counter, for example 12500 - 10000 = 2500.
     */
    private Long totalPageCountOnInstall;
    private Long pageCountFromInstallToLow;
    private Long pageCountFromLowToEmpty;
    private Long pageCountFromEmptyToReplace;

    /**
     * This getter and its setter both route through ConsumablesMisc.createDate, as do the other
     * three date accessors.
     */
    public Date getTonerInstalledDate() {
        return ConsumablesMisc.createDate(tonerInstalledDate);
    }

    public void setTonerInstalledDate(Date tonerInstalledDate) {
        this.tonerInstalledDate = ConsumablesMisc.createDate(tonerInstalledDate);
    }

    public Date getTonerLowDate() {
        return ConsumablesMisc.createDate(tonerLowDate);
    }

    public void setTonerLowDate(Date tonerLowDate) {
        this.tonerLowDate = ConsumablesMisc.createDate(tonerLowDate);
    }

    public Date getTonerEmptyDate() {
        return ConsumablesMisc.createDate(tonerEmptyDate);
    }

    public void setTonerEmptyDate(Date tonerEmptyDate) {
        this.tonerEmptyDate = ConsumablesMisc.createDate(tonerEmptyDate);
    }

    public Date getTonerReplacedDate() {
        return ConsumablesMisc.createDate(tonerReplacedDate);
    }

    public void setTonerReplacedDate(Date tonerReplacedDate) {
        this.tonerReplacedDate = ConsumablesMisc.createDate(tonerReplacedDate);
    }

    public Long getTotalPageCountOnInstall() {
        return totalPageCountOnInstall;
    }

    public void setTotalPageCountOnInstall(Long totalPageCountOnInstall) {
        this.totalPageCountOnInstall = totalPageCountOnInstall;
    }

    public Long getPageCountFromInstallToLow() {
        return pageCountFromInstallToLow;
    }

    public void setPageCountFromInstallToLow(Long pageCountFromInstallToLow) {
        this.pageCountFromInstallToLow = pageCountFromInstallToLow;
    }

    public Long getPageCountFromLowToEmpty() {
        return pageCountFromLowToEmpty;
    }

    public void setPageCountFromLowToEmpty(Long pageCountFromLowToEmpty) {
        this.pageCountFromLowToEmpty = pageCountFromLowToEmpty;
    }

    public Long getPageCountFromEmptyToReplace() {
        return pageCountFromEmptyToReplace;
    }

    public void setPageCountFromEmptyToReplace(Long pageCountFromEmptyToReplace) {
        this.pageCountFromEmptyToReplace = pageCountFromEmptyToReplace;
    }

    @Override
    public String toString() {
        // Appends to the parent's string. Dates are formatted through ConsumablesMisc.getDate, and
        // null page counts print as "null" through String.valueOf.
        return super.toString()
                + ", tonerInstalledDate: "
                + ConsumablesMisc.getDate(getTonerInstalledDate())
                + ", tonerLowDate: "
                + ConsumablesMisc.getDate(getTonerLowDate())
                + ", tonerEmptyDate: "
                + ConsumablesMisc.getDate(getTonerEmptyDate())
                + ", tonerReplacedDate: "
                + ConsumablesMisc.getDate(getTonerReplacedDate())
                + ", pageCountFromInstallToLow: "
                + String.valueOf(getPageCountFromInstallToLow())
                + ", pageCountFromLowToEmpty: "
                + String.valueOf(getPageCountFromLowToEmpty())
                + ", pageCountFromEmptyToReplace: "
                + String.valueOf(getPageCountFromEmptyToReplace())
                + ", totalPageCountOnInstall: "
                + String.valueOf(getTotalPageCountOnInstall());
    }
}
