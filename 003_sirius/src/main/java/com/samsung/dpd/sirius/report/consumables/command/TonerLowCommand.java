/*
 * Records a toner-low event on the current toner's details record, together with the number of
 * pages printed since that toner was installed. The constructor computes that delta once from the
 * install-time page count and the device's current counter, and execute only writes it.
 */
package com.samsung.dpd.sirius.report.consumables.command;

import com.samsung.dpd.sirius.report.consumables.ConsumablesMisc;
import com.samsung.dpd.sirius.report.consumables.historical.details.TonerLifeCycleDetails;
import com.samsung.dpd.sirius.report.consumables.historical.details.TonerLifeCycleDetailsRepository;

import java.beans.PropertyChangeEvent;
import java.util.Date;
import java.util.logging.Logger;

public class TonerLowCommand extends AbstractConsumablesReportCommand {
    private static final Logger LOGGER = Logger.getLogger(TonerLowCommand.class.getName());

    /**
     * This stays null when either count is missing, the device counter is negative, or the
     * difference is negative; null is passed to the repository as is.
     */
    private Long delta = null;
    private Long pagesPrintedOnInstall = null;

    public TonerLowCommand(Date date, PropertyChangeEvent event, TonerLifeCycleDetailsRepository repository) {
        super(date, event, repository);

        TonerLifeCycleDetails details = getTonerLifeCycleDetails();
        if (details != null) {
            Long totalPageCountOnInstall = details.getTotalPageCountOnInstall();
            if (totalPageCountOnInstall != null) {
                pagesPrintedOnInstall = totalPageCountOnInstall;
            } else {
                LOGGER.warning("Details returns unsupported value, details: " + details +
                        ", totalPageCountOnInstall: null");
            }
        }

        Long pagesPrinted = getDevice().getPagesPrinted();

        // A negative device counter is treated the same as a missing one.
        if (pagesPrinted == null || pagesPrinted < 0) {
            LOGGER.warning("Device returns unsupported value, device: " + getDevice() + ", pages printed: " +
                    pagesPrinted);
            pagesPrinted = null;
        }

        if (pagesPrinted != null && pagesPrintedOnInstall != null) {
            // For example, a counter of 12500 and an install count of 10000 give 2500, while a
            // counter of 9000 gives -1000, which is logged and dropped.
            delta = pagesPrinted - pagesPrintedOnInstall;
            if (delta < 0) {
                LOGGER.warning("Negative value, delta: " + delta + ", pagesPrinted: " + pagesPrinted +
                        ", pagesPrintedOnInstall: " + pagesPrintedOnInstall + ", device: " + getDevice() +
                        ", details: " + details);
                delta = null;
            }
        }
    }

    @Override public boolean isValid() {
        // This always returns true, because a missing details record is handled in execute
        // instead.
        return true;
    }

    @Override public void execute() {
        // The details are looked up again here rather than kept from the constructor, so this
        // lookup can differ from the one used for the delta.
        TonerLifeCycleDetails details = getTonerLifeCycleDetails();
        if (details == null) {
            return;
        }
        getRepository().setTonerLow(details.getId(), getDate(), delta);
    }

    @Override public String toString() {
        // This reads the device counter afresh, so it may differ from the value the delta was
        // computed from.
        return "event: toner low, date: " + ConsumablesMisc.getDate(getDate()) + ", pagesPrinted: " +
                getDevice().getPagesPrinted() + ", pagesPrintedOnInstall: " + pagesPrintedOnInstall + ", delta: " +
                delta;
    }
}
