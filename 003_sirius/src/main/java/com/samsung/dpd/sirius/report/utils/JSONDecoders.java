package com.samsung.dpd.sirius.report.utils;

import com.samsung.dpd.sirius.report.PageSize;
import com.samsung.dpd.sirius.report.usage.mvc.DetailedUsageHistoryReportCommand;
import com.samsung.dpd.sopapi.attributes.Counter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import net.sf.json.JSONArray;

import net.sf.json.JSONObject;

/**
 * Reads the settings of report and analysis requests from their JSON form:
 * <pre>
 * {"deviceSelector": {"groupId": 1, "individual": true, "selection": [device ids]},
 *  "groupSelector": {"selection": [group ids]},
 *  "period": {"period": "lastMonth"} or {"period": "custom", "from": ms, "to": ms},
 *  "sort": {"sort": "serialNumber", "dir": "ASC"}, "columns": ["serialNumber", ...],
 *  "page": {"size": "A4", "orientation": "PORTRAIT"}, "usageUnit": "SHEETS", "jobType": {"jobType": "PRINT"}}
 * </pre>
 * Each part may be left out.
 */
public class JSONDecoders {

    public static JSONObject parseJSON(String json) {
        return JSONObject.fromObject(json == null || json.length() == 0 ? "{}" : json);
    }

    /** @return the group of the device selection; null when none */
    public static Long getGroupId(JSONObject jsonObject) {
        JSONObject selector = jsonObject.optJSONObject("deviceSelector");
        return selector == null || !selector.has("groupId") ? null : selector.getLong("groupId");
    }

    /** @return whether devices are selected one by one instead of by group */
    public static boolean isIndividualDeviceSelection(JSONObject jsonObject) {
        JSONObject selector = jsonObject.optJSONObject("deviceSelector");
        return selector != null && selector.optBoolean("individual");
    }

    /** @return the devices selected one by one; empty when none */
    public static Collection<Long> getDeviceSelection(JSONObject jsonObject) {
        return getIds(jsonObject.optJSONObject("deviceSelector"));
    }

    /** @return the groups selected; empty when none */
    public static Collection<Long> getGroupSelection(JSONObject jsonObject) {
        return getIds(jsonObject.optJSONObject("groupSelector"));
    }

    private static Collection<Long> getIds(JSONObject selector) {
        Collection<Long> ids = new LinkedHashSet<Long>();
        JSONArray selection = selector == null ? null : selector.optJSONArray("selection");
        for (int i = 0; selection != null && i < selection.size(); i++) {
            ids.add(selection.getLong(i));
        }
        return ids;
    }

    /** @return the period; this month when none is given */
    public static DatePeriod getPeriod(JSONObject jsonObject) {
        JSONObject period = jsonObject.optJSONObject("period");
        String name = period == null ? "thisMonth" : period.getString("period");
        if (!DatePeriod.CUSTOM.equals(name)) {
            return DatePeriod.create(name);
        }
        Calendar from = Calendar.getInstance();
        from.setTimeInMillis(period.getLong("from"));
        Calendar to = Calendar.getInstance();
        to.setTimeInMillis(period.getLong("to"));
        return new DatePeriod(name, from, to);
    }

    public static String getSortName(JSONObject jsonObject) {
        JSONObject sort = jsonObject.optJSONObject("sort");
        return sort == null ? null : sort.optString("sort", null);
    }

    public static String getSortDirection(JSONObject jsonObject) {
        JSONObject sort = jsonObject.optJSONObject("sort");
        return sort == null ? null : sort.optString("dir", null);
    }

    /** @return the columns chosen; null for all */
    public static List<String> getColumns(JSONObject jsonObject) {
        JSONArray columns = jsonObject.optJSONArray("columns");
        if (columns == null) {
            return null;
        }
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < columns.size(); i++) {
            names.add(columns.getString(i));
        }
        return names;
    }

    /** @return the page size; A4 when none */
    public static PageSize getPageSize(JSONObject jsonObject) {
        JSONObject page = jsonObject.optJSONObject("page");
        return page == null || !page.has("size") ? PageSize.A4 : PageSize.valueOf(page.getString("size"));
    }

    public static String getPageOrientation(JSONObject jsonObject) {
        JSONObject page = jsonObject.optJSONObject("page");
        return page == null ? null : page.optString("orientation", null);
    }

    /** @return the unit of the usage; sheets when none */
    public static DetailedUsageHistoryReportCommand.UsageUnit getUsageUnit(JSONObject jsonObject) {
        return DetailedUsageHistoryReportCommand.UsageUnit.valueOf(jsonObject.optString("usageUnit", "SHEETS"));
    }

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
