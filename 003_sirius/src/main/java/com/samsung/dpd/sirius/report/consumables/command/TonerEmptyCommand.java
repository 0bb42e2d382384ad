/*
 * Records a toner-empty moment in the toner life-cycle repository, along with the pages printed
 * since the toner went low. The constructor computes that count once. The page count at low is the
 * install count plus the pages from install to low, and the delta is the device's current page
 * count minus it. Any missing, negative or inconsistent input leaves the delta null. execute looks
 * up the latest details entry again and marks it empty with the date and the delta.
 */
package com.samsung.dpd.sirius.report.consumables.command;

import com.samsung.dpd.sirius.report.consumables.ConsumablesMisc;
import com.samsung.dpd.sirius.report.consumables.historical.details.TonerLifeCycleDetails;
import com.samsung.dpd.sirius.report.consumables.historical.details.TonerLifeCycleDetailsRepository;

import java.beans.PropertyChangeEvent;
import java.util.Date;
import java.util.logging.Logger;

public class TonerEmptyCommand extends AbstractConsumablesReportCommand {
    private static final Logger LOGGER = Logger.getLogger(TonerEmptyCommand.class.getName());

    private Long pagesPrintedOnLow = null;
    private Long delta = null;

    public TonerEmptyCommand(Date date, PropertyChangeEvent event, TonerLifeCycleDetailsRepository repository) {
        super(date, event, repository);

        TonerLifeCycleDetails tonerLifeCycleDetails = getTonerLifeCycleDetails();
        if (tonerLifeCycleDetails != null) {
            Long totalPageCountOnInstall = tonerLifeCycleDetails.getTotalPageCountOnInstall();
            Long pageCountFromInstallToLow = tonerLifeCycleDetails.getPageCountFromInstallToLow();

            if (totalPageCountOnInstall == null || pageCountFromInstallToLow == null) {
                LOGGER.warning("Details returns unsupported values, details: " + tonerLifeCycleDetails +
                        ", totalPageCountOnInstall: " + totalPageCountOnInstall +
                        ", pageCountFromInstallToLow: " + pageCountFromInstallToLow);
            } else {
                // For example, an install count of 10,000 plus 2,500 pages to low gives 12,500.
                pagesPrintedOnLow = tonerLifeCycleDetails.getTotalPageCountOnInstall() +
                    tonerLifeCycleDetails.getPageCountFromInstallToLow();
            }
        }

        Long pagesPrinted = getDevice().getPagesPrinted();

        // A missing or negative device count is treated as unknown, which keeps delta null.
        if (pagesPrinted == null || pagesPrinted < 0) {
            LOGGER.warning("Device returns unsupported value, device: " + getDevice() +
                    ", pages printed: " + pagesPrinted);
            pagesPrinted = null;
        }

        if (pagesPrinted != null && pagesPrintedOnLow != null) {
            // With 13,000 pages printed and 12,500 at low, delta is 500. If the device reported
            // 12,000, delta would be -500 and would be discarded below.
            delta = pagesPrinted - pagesPrintedOnLow;

            if (delta < 0) {
                LOGGER.warning("Negative value, delta: " + delta +
                        ", pagesPrinted: " + pagesPrinted +
                        ", pagesPrintedOnLow: " + pagesPrintedOnLow +
                        ", device: " + getDevice() +
                        ", details: " + tonerLifeCycleDetails);

                delta = null;
            }
        }
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void execute() {
        // The entry is looked up again at execute time, so the entry that is latest at that moment
        // is the one marked. If none is found, nothing is written.
        TonerLifeCycleDetails tonerLifeCycleDetails = getTonerLifeCycleDetails();
        if (tonerLifeCycleDetails == null) {
            return;
        }

        // delta is null whenever it could not be computed in the constructor.
        getRepository().setTonerEmpty(tonerLifeCycleDetails.getId(), getDate(), delta);
    }

    @Override
    public String toString() {
        // This reads the device's page count afresh, so it may differ from the value used to
        // compute delta.
        return new StringBuilder().
                append("event: toner empty, date: ").
                append(ConsumablesMisc.getDate(getDate())).
                append(", pagesPrinted: ").
                append(getDevice().getPagesPrinted()).
                append(", pagesPrintedOnLow: ").
                append(pagesPrintedOnLow).
                append(", delta: ").
                append(delta).
                toString();
    }
}
