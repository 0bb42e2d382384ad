/*
 * Captures a toner life-cycle fact for a device at a given time. It computes the pages printed
 * since the toner was installed as the device's current total page count minus the total recorded
 * at install. Unusable input is logged as a warning and leaves the page count null instead of
 * failing construction. This covers a missing or negative device count, a missing install count,
 * or a negative difference.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.historical.summary;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.report.consumables.ConsumablesMisc;
import com.samsung.dpd.sirius.report.consumables.aggregate.historical.details.AbstractTonerLifeCycleDetailsFact;
import com.samsung.dpd.sirius.report.consumables.historical.details.TonerLifeCycleDetails;

import java.util.Calendar;
import java.util.logging.Logger;

public class TonerLifeCycleFact extends AbstractTonerLifeCycleDetailsFact {
    private static final Logger LOGGER = Logger.getLogger(TonerLifeCycleFact.class.getName());

    private Long pageCountFromInstallToReplacement;
    private Calendar time;

    public TonerLifeCycleFact(final Device pDevice, final TonerLifeCycleDetails pDetails, final Calendar pTime) {
        super(pDevice, pDetails);

        Long pagesPrinted = pDevice.getPagesPrinted();

        // A null or negative counter is treated as unknown, so it never enters the subtraction.
        if (pagesPrinted == null || pagesPrinted < 0) {
            LOGGER.warning("Device returns unsupported value, device: " + String.valueOf(pDevice) + ", pages printed: " + String.valueOf(pagesPrinted));
            pagesPrinted = null;
        }

        final Long _pagesPrintedOnInstall = pDetails.getTotalPageCountOnInstall();

        if (_pagesPrintedOnInstall == null) {
            LOGGER.warning("Details returns unsupported value, details: " + String.valueOf(pDetails) + ", pagesPrintedOnInstall: null");
        }

        Long tmp = null;

        if (pagesPrinted != null && _pagesPrintedOnInstall != null) {
            // For example, 12,500 pages printed against 10,000 at install gives 2,500. 9,000
            // against 10,000 gives -500, which is logged and replaced by null.
            tmp = pagesPrinted - _pagesPrintedOnInstall;

            if (tmp < 0) {
                LOGGER.warning("Negative value, delta: " + String.valueOf(tmp) + ", pagesPrinted: " + String.valueOf(pagesPrinted) + ", pagesPrintedOnInstall: " + String.valueOf(_pagesPrintedOnInstall) + ", device: " + String.valueOf(pDevice) + ", details: " + String.valueOf(pDetails));

                tmp = null;
            }
        }

        pageCountFromInstallToReplacement = tmp;
        time = pTime;

    }

    public Long getPageCountFromInstallToReplacement() {
        return pageCountFromInstallToReplacement;
    }

    public Calendar getTime() {
        return time;
    }

    @Override
    protected final String getClassName() {
        return TonerLifeCycleFact.class.getName();
    }

    @Override
    public String toString() {
        return super.toString() + ", pageCountFromInstallToReplacement: " + String.valueOf(pageCountFromInstallToReplacement) + ", time: " + ConsumablesMisc.getDateAndTime(time.getTime());
    }
}
