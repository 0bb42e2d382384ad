/*
 * Status record for a single toner, adding its TonerType to the fields of
 * AbstractConsumablesStatusRecord; repository queries filter on this tonerType property.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.current;

import com.samsung.dpd.sirius.report.consumables.TonerType;

public class TonerStatusRecord extends AbstractConsumablesStatusRecord {

    private TonerType tonerType;

    public TonerType getTonerType() {
        return tonerType;
    }

    public void setTonerType(TonerType tonerType) {
        this.tonerType = tonerType;
    }
}
