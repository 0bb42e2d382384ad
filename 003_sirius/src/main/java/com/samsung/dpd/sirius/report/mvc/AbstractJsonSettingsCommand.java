/*
 * Base for commands whose settings arrive as one JSON string. Setting reportSettings keeps the raw
 * text, parses it into a JSONObject and hands it to the subclass's parseJSONObject to fill its own
 * fields. Parse errors are logged with the raw input and rethrown, so the caller setting the
 * property sees them.
 */
package com.samsung.dpd.sirius.report.mvc;

import java.util.logging.Logger;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

public abstract class AbstractJsonSettingsCommand {
    private static final Logger LOGGER = Logger.getLogger(AbstractJsonSettingsCommand.class.getName());

    /**
     * Assigned before parsing, so it holds the raw text even when parsing throws.
     */
    private String reportSettings;

    public String getReportSettings() {
        return reportSettings;
    }

    public void setReportSettings(String reportSettings) {
        this.reportSettings = reportSettings;
        try {
            // Only JSON object text fits this cast; other JSON shapes raise ClassCastException,
            // which the catch below does not handle.
            JSONObject o = (JSONObject) JSONSerializer.toJSON(this.reportSettings);
            parseJSONObject(o);
            LOGGER.finest("after parsing: " + toString());
        } catch (JSONException e) {
            LOGGER.severe("Error parsing, reportSettings: " + reportSettings + ", error: " + e);
            throw e;
        }
    }

    /**
     * Parse JSON object to specific report settings
     * @param o JSON object to parse
     * @throws net.sf.json.JSONException
     */
    protected abstract void parseJSONObject(JSONObject o) throws JSONException;
}
