/*
 * Request command for consumables reports that adds a toner type to the group-analysis command.
 * The toner type is read from JSON after the parent fields and included in the text form.
 */
package com.samsung.dpd.sirius.report.consumables.mvc;

import com.samsung.dpd.sirius.report.analysis.mvc.GroupAnalysisCommand;
import com.samsung.dpd.sirius.report.consumables.TonerTypable;
import com.samsung.dpd.sirius.report.consumables.TonerType;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

public class ConsumablesReportCommand extends GroupAnalysisCommand implements TonerTypable {
    private TonerType tonerType;

    @Override
    public TonerType getTonerType() {
        return tonerType;
    }

    public void setTonerType(TonerType tonerType) {
        this.tonerType = tonerType;
    }

    @Override
    protected void parseJSONObject(JSONObject json) throws JSONException {
        super.parseJSONObject(json);
        // Reads toner.tonerType, upper-cases it and maps it to the enum constant, so "all" becomes
        // ALL. A name with no matching constant makes valueOf throw IllegalArgumentException.
        tonerType = TonerType.valueOf(json.getJSONObject("toner").getString("tonerType").toUpperCase());
    }

    /**
     * Builds the text form so subclasses can extend it. They call this first and then append their
     * own fields, and the parent text always ends with ', '.
     */
    protected StringBuffer append(StringBuffer buff) {
        buff.append(super.toString());
        buff.append(", tonerType: ").append(tonerType);
        buff.append(", ");
        return buff;
    }

    @Override
    public String toString() {
        return append(new StringBuffer()).toString();
    }
}
