/*
 * Query command that adds a severity array and a localizator to the group, order, period, field
 * list and paging values held by ReportCommand. The severity array is copied on both set and get,
 * so callers never share it; the three boolean severity flags always return false.
 */
package com.samsung.dpd.sirius.report.alert;

import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.mvc.ReportCommand;
import com.samsung.dpd.sirius.utils.Localizator;

import java.util.Calendar;
import java.util.List;

public class CurrentAlertsCommand extends ReportCommand implements Localizable, SeveritySelector {

    /**
     * Must be set before getSeverity is called, because clone on a null array throws a
     * NullPointerException.
     */
    private Integer[] severity;

    private Localizator localizator;

    /**
     * Package-private, so commands are built only by classes in this package, such as the
     * generation process.
     */
    CurrentAlertsCommand(Long groupId, FieldOrder fieldOrder, Calendar from, Calendar to,
            List<String> fieldList, Integer start, Integer limit) {
        super(groupId, fieldOrder, from, to, fieldList, start, limit);

    }

    @Override
    public Integer[] getSeverity() {
        return severity.clone();
    }

    @Override
    public void setSeverity(Integer[] severity) {
        this.severity = severity.clone();
    }

    /**
     * Returns false regardless of the severity array; on this command, severity is carried only by
     * that array.
     */
    @Override
    public boolean isCritical() {
        return false;
    }

    @Override
    public boolean isWarning() {
        return false;
    }

    @Override
    public boolean isInformation() {
        return false;
    }

    @Override
    public Localizator getLocalizator() {
        return this.localizator;
    }

    @Override
    public void setLocalizator(Localizator localizator) {
        this.localizator = localizator;

    }

}
