/*
 * Fact for one device's expected toner replacement. It derives a month value by truncating the
 * inherited time to the start of its month. The instance initializer runs after the superclass
 * constructor returns, so getTime() already holds the value passed in as expectedDate's slot.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.proactive.details;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.report.consumables.ConsumablesMisc;
import com.samsung.dpd.sirius.report.consumables.TonerType;
import com.samsung.dpd.sirius.report.consumables.aggregate.ConsumablesLifeCycleFact;

import java.util.Calendar;

public class ConsumablesForecastDetailsFact extends ConsumablesLifeCycleFact {
    private Calendar month;

    {
        // Works on a clone so the inherited time stays unchanged; for example, the 17th at 10:25
        // becomes the 1st at 00:00:00.000 of the same month.
        this.month = (Calendar)getTime().clone();
        this.month.set(Calendar.DAY_OF_MONTH, 1);
        this.month.set(Calendar.HOUR_OF_DAY, 0);
        this.month.set(Calendar.MINUTE,0);
        this.month.set(Calendar.SECOND,0);
        this.month.set(Calendar.MILLISECOND, 0);
    }

    public ConsumablesForecastDetailsFact(Device device, TonerType tonerType, Calendar expectedDate) {
        super(device, tonerType, expectedDate);
    }

    public Calendar getMonth() {
        return month;
    }

    @Override
    public String toString() {
        return "class: " + ConsumablesForecastDetailsFact.class.getName() + ", " + super.toString() +
                ", month: " + ConsumablesMisc.getDate(month.getTime());
    }
}
