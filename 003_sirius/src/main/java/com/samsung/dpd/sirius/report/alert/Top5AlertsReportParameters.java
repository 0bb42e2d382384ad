/*
 * Report parameters parsed from JSON by DeviceGroupDatePeriodParameters, plus a Localizator slot
 * that the generation process fills after construction.
 */
package com.samsung.dpd.sirius.report.alert;

import com.samsung.dpd.sirius.report.DeviceGroupDatePeriodParameters;
import com.samsung.dpd.sirius.utils.Localizator;

public class Top5AlertsReportParameters extends DeviceGroupDatePeriodParameters {

    /**
     * Null until setLocalizator is called.
     */
    private Localizator localizator;

    public Top5AlertsReportParameters(String jsonConfig) {
        super(jsonConfig);
    }

    public Localizator getLocalizator() {
        return localizator;
    }

    public void setLocalizator(Localizator localizator) {
        this.localizator = localizator;
    }
}
