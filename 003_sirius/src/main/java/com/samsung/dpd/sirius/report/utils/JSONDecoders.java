package com.samsung.dpd.sirius.report.utils;

import com.samsung.dpd.sopapi.attributes.Counter;

import net.sf.json.JSONObject;

/**
 * Reads the settings of report and analysis requests from their JSON form
 */
public class JSONDecoders {

    /**
     * @return the job type of {"jobType": {"jobType": "PRINT"}}, null when absent or "ALL"
     */
    public static Counter.JobType getJobType(JSONObject jsonObject) {
        JSONObject jobType = jsonObject.has("jobType") ? jsonObject.getJSONObject("jobType") : null;
        if (jobType == null || !jobType.has("jobType")) {
            return null;
        }
        String value = jobType.getString("jobType").toUpperCase();
        return value.equals("ALL") ? null : Counter.JobType.valueOf(value);
    }
}
