/*
 * Records a toner replacement on the current toner's details record, together with the pages
 * printed since the device's counter reached the estimated empty point. The constructor estimates
 * the counter at empty as the sum of three counts from the details and subtracts that from the
 * current counter. execute only stores the result with the date.
 */
package com.samsung.dpd.sirius.report.consumables.command;

import com.samsung.dpd.sirius.report.consumables.ConsumablesMisc;
import com.samsung.dpd.sirius.report.consumables.historical.details.TonerLifeCycleDetails;
import com.samsung.dpd.sirius.report.consumables.historical.details.TonerLifeCycleDetailsRepository;

import java.beans.PropertyChangeEvent;
import java.util.Date;
import java.util.logging.Logger;

public class TonerReplacementCommand extends AbstractConsumablesReportCommand {
    private static final Logger LOGGER = Logger.getLogger(TonerReplacementCommand.class.getName());

    private Long delta = null;
    private Long pagesPrintedOnEmpty = null;

    public TonerReplacementCommand(Date date, PropertyChangeEvent event, TonerLifeCycleDetailsRepository repository) {
        super(date, event, repository);

        TonerLifeCycleDetails details = getTonerLifeCycleDetails();
        if (details != null) {
            Long totalPageCountOnInstall = details.getTotalPageCountOnInstall();
            Long pageCountFromInstallToLow = details.getPageCountFromInstallToLow();
            Long pageCountFromEmptyToReplace = details.getPageCountFromLowToEmpty();
            // If any one count is null, pagesPrintedOnEmpty and therefore delta stay null, and
            // this case is logged only at finest.
            if (totalPageCountOnInstall == null || pageCountFromInstallToLow == null ||
                    pageCountFromEmptyToReplace == null) {
                LOGGER.finest("Details returns unsupported values, details: " + details +
                        ", totalPageCountOnInstall: " + totalPageCountOnInstall +
                        ", pageCountFromInstallToLow: " + pageCountFromInstallToLow +
                        ", pageCountFromEmptyToReplace: " + pageCountFromEmptyToReplace);
            } else {
                // For example, 10000 at install, 2500 from install to low and 300 more give 12800,
                // so a current counter of 13000 yields a delta of 200.
                pagesPrintedOnEmpty = totalPageCountOnInstall + pageCountFromInstallToLow +
                        pageCountFromEmptyToReplace;
            }
        }

        Long pagesPrinted = getDevice().getPagesPrinted();
        // A negative device counter is treated the same as a missing one.
        if (pagesPrinted == null || pagesPrinted < 0) {
            LOGGER.warning("Device returns unsupported value, device: " + getDevice() + ", pages printed: " +
                    pagesPrinted);
            pagesPrinted = null;
        }
        if (pagesPrinted != null && pagesPrintedOnEmpty != null) {
            delta = pagesPrinted - pagesPrintedOnEmpty;
            // A counter below the estimated empty point gives a negative delta, which is logged
            // and dropped to null.
            if (delta < 0) {
                LOGGER.warning("Negative value, delta: " + delta + ", pagesPrinted: " + pagesPrinted +
                        ", pagesPrintedOnEmpty: " + pagesPrintedOnEmpty + ", device: " + getDevice() + ", details: " +
                        details);
                delta = null;
            }
        }
    }

    @Override public boolean isValid() {
        // This always returns true, because a missing details record is handled in execute.
        return true;
    }

    @Override public void execute() {
        // The details are looked up again rather than kept from the constructor.
        TonerLifeCycleDetails details = getTonerLifeCycleDetails();
        if (details == null) {
            return;
        }

        getRepository().setTonerReplacement(details.getId(), getDate(), delta);
    }

    @Override public String toString() {
        // This reads the device counter afresh, so the printed value may differ from the one used
        // for the delta.
        return "event: toner replacement, date: " + ConsumablesMisc.getDate(getDate()) + ", pagesPrinted: " +
                getDevice().getPagesPrinted() + ", pagesPrintedOnEmpty: " + pagesPrintedOnEmpty + ", delta: " + delta;
    }
}
