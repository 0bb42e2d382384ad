/*
 * Holds the request options for the current consumables report. The base class receives the raw
 * JSON string, and the string is then parsed again here to read the consumables type and state
 * through ConsumablesJsonDecoders.
 */
package com.samsung.dpd.sirius.report.consumables.report.current;

import com.samsung.dpd.sirius.report.DeviceGroupDatePeriodParameters;
import com.samsung.dpd.sirius.report.consumables.current.ConsumablesState;
import com.samsung.dpd.sirius.report.consumables.current.ConsumablesType;
import com.samsung.dpd.sirius.report.consumables.report.ConsumablesJsonDecoders;
import com.samsung.dpd.sirius.report.utils.JSONDecoders;

import net.sf.json.JSONObject;

public class ConsumablesCurrentReportParameters extends DeviceGroupDatePeriodParameters {

    private ConsumablesType consumablesType;
    private ConsumablesState consumablesState;

    public ConsumablesCurrentReportParameters(String jsonData) {
        super(jsonData);

        // Parsed separately because only the string is handed to the base constructor; the base's
        // own parsing is not reused here.
        JSONObject parsedJSON = JSONDecoders.parseJSON(jsonData);

        setConsumablesType(ConsumablesJsonDecoders.getConsumablesType(parsedJSON));
        setConsumablesState(ConsumablesJsonDecoders.getConsumablesState(parsedJSON));
    }

    public ConsumablesType getConsumablesType() {
        return consumablesType;
    }

    public void setConsumablesType(ConsumablesType consumablesType) {
        this.consumablesType = consumablesType;
    }

    public ConsumablesState getConsumablesState() {
        return consumablesState;
    }

    public void setConsumablesState(ConsumablesState consumablesState) {
        this.consumablesState = consumablesState;
    }

}
