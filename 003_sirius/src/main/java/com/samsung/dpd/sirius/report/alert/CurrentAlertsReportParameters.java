/*
 * Report parameters parsed from JSON: the superclass reads the group, device and date period
 * parts, and this class reads the severity object. Each selected level sets its boolean flag and
 * writes its code into a fixed three-slot array. The flags drive which chart slices are drawn. The
 * array is copied onto the commands that fetch report rows.
 */
package com.samsung.dpd.sirius.report.alert;

import com.samsung.dpd.sirius.report.DeviceGroupDatePeriodParameters;
import com.samsung.dpd.sirius.report.utils.JSONDecoders;
import com.samsung.dpd.sirius.utils.Localizator;

import net.sf.json.JSONObject;

public class CurrentAlertsReportParameters extends DeviceGroupDatePeriodParameters {

    /**
     * Slot 0 is critical (1), slot 1 warning (2), slot 2 information (3); -1 means not selected.
     */
    private Integer[] severity;

    private boolean critical;

    private boolean warning;

    private boolean information;

    private Localizator localizator;

    public CurrentAlertsReportParameters(String json) {
        super(json);
        this.critical = false;
        this.warning = false;
        this.information = false;
        // The JSON is parsed again here because the superclass constructor consumes it separately.
        JSONObject parsed = JSONDecoders.parseJSON(json);
        // one slot per severity level; -1 marks a level that is not selected
        this.severity = new Integer[3];
        this.severity[0] = this.severity[1] = this.severity[2] = -1;
        // Example: severity {critical:true, warning:false, information:true} gives flags true,
        // false, true and array [1, -1, 3].
        JSONObject severityJson = parsed.getJSONObject("severity");
        if (severityJson != null) {
            if (severityJson.getBoolean("critical")) {
                this.setCritical(true);
                this.severity[0] = 1;
            }
            if (severityJson.getBoolean("warning")) {
                this.setWarning(true);
                this.severity[1] = 2;
            }
            if (severityJson.getBoolean("information")) {
                this.setInformation(true);
                this.severity[2] = 3;
            }
        }
    }

    public Integer[] getSeverity() {
        // Returns a copy, so callers cannot alter the stored array; null stays null.
        return severity != null? severity.clone() : null;
    }

    public void setSeverity(Integer[] severity) {
        this.severity = severity != null ? severity.clone() : null;
    }

    public boolean isCritical() {
        return critical;
    }

    /**
     * Only the constructor keeps flags and array in step; this setter and the other flag setters
     * change the flag alone.
     */
    public void setCritical(boolean critical) {
        this.critical = critical;
    }

    public boolean isWarning() {
        return warning;
    }

    public void setWarning(boolean warning) {
        this.warning = warning;
    }

    public boolean isInformation() {
        return information;
    }

    public void setInformation(boolean information) {
        this.information = information;
    }
    
    
    

    /**
     * Set by the generation process constructor from the user locale, then copied onto each data
     * command.
     */
    public Localizator getLocalizator() {
        return localizator;
    }
    
	public void setLocalizator(Localizator localizator) {
		this.localizator = localizator;
	}

}
