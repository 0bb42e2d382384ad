/*
 * Extends the device, group and date period parameters with an optional toner type and an optional
 * toner life-cycle event type, both read from the same JSON string.
 */
package com.samsung.dpd.sirius.report.consumables.report;

import com.samsung.dpd.sirius.report.DeviceGroupDatePeriodParameters;
import com.samsung.dpd.sirius.report.consumables.TonerType;
import com.samsung.dpd.sirius.report.consumables.event.TonerLifeCycleEventType;
import com.samsung.dpd.sirius.report.utils.JSONDecoders;

public class TonerReportParameters extends DeviceGroupDatePeriodParameters{
    private TonerType tonerType;
    private TonerLifeCycleEventType eventType;

    public TonerReportParameters(String jsonString) {
        super(jsonString);
        // The string is parsed once per decoder, apart from the superclass parse. The toner type
        // needs a "toner" object to be present, while a missing event object just leaves eventType
        // null.
        this.tonerType = ConsumablesJsonDecoders.getTonerType(JSONDecoders.parseJSON(jsonString));
        this.eventType = ConsumablesJsonDecoders.getEventType(JSONDecoders.parseJSON(jsonString));
    }

    public TonerType getTonerType() {
        return tonerType;
    }

    public TonerLifeCycleEventType getEventType() {
        return eventType;
    }

    @Override
    public String toString() {
        // Appends both enum values to the superclass description; either may print as null.
        return super.toString()+", tonerType: "+ tonerType+", eventType: "+eventType;
    }
}
