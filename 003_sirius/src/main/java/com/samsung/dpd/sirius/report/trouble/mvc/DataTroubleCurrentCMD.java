/*
 * Holds the filter, paging, sorting and chart size for the current-trouble report.
 * setReportSettings is the main input: it parses a JSON string and fills the group id, the time
 * period, the three severity flags, and a severity array that encodes the selection. getFrom and
 * getTo turn the stored TimePeriod into Calendar bounds on each call, and getFieldOrder builds a
 * FieldOrder from dir, sort and sortmode. getFrom and getTo need timePeriod to be set first,
 * either by setReportSettings or by setTimePeriod.
 */
package com.samsung.dpd.sirius.report.trouble.mvc;

import com.samsung.dpd.sirius.device.Groupable;
import com.samsung.dpd.sirius.report.Periodable;
import com.samsung.dpd.sirius.report.TimePeriod;
import com.samsung.dpd.sirius.report.alert.Localizable;
import com.samsung.dpd.sirius.report.alert.SeveritySelector;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.analysis.FieldOrderable;
import com.samsung.dpd.sirius.report.analysis.Pagable;
import com.samsung.dpd.sirius.report.analysis.mvc.ColumnsCustomable;
import com.samsung.dpd.sirius.report.mvc.SizeableCommand;
import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sirius.utils.Pair;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

public class DataTroubleCurrentCMD implements Pagable, Periodable, Groupable,
        FieldOrderable, Localizable, ColumnsCustomable, SizeableCommand, SeveritySelector {
    /**
     * Raw JSON text as received; groupId, timePeriod, the three flags and severity are derived
     * from it by setReportSettings.
     */
    private String reportSettings;
    private Long groupId;
    private TimePeriod timePeriod;
    private boolean critical;
    private boolean warning;
    private boolean information;


    private Integer start;
    private Integer limit;
    private String sort;
    private String sortmode;
    private String dir;
    private Localizator localizator;
    private List<String> cols;
    private Integer width;
    private Integer height;
    /**
     * Three slots for critical, warning and information: a selected slot holds 1, 2 or 3, and an
     * unselected one holds -1.
     */
    private Integer[] severity;

    public String getReportSettings() {
        return reportSettings;
    }

    public void setReportSettings(String reportSettings) {
        this.reportSettings = reportSettings;
        // Expects a JSON object with "group.groupId", "period.category" and
        // "severity" flags "critical", "warning" and "information".
        try {
            // Malformed text, a missing key or a non-object value raises JSONException. groupId is
            // read as a string and parsed, so a non-numeric id raises NumberFormatException.
            // Fields assigned before the failure keep their new values.
            JSONObject obj = (JSONObject) JSONSerializer.toJSON(this.reportSettings);
            this.groupId =Long.valueOf(obj.getJSONObject("group").getString("groupId"));
            this.timePeriod = TimePeriod.create(obj.getJSONObject("period").getString("category"));
            JSONObject severObj = obj.getJSONObject("severity");
            this.critical = severObj.getBoolean("critical");
            this.warning = severObj.getBoolean("warning");
            this.information = severObj.getBoolean("information");
            this.severity = new Integer[3];
            // Example: critical and information selected, warning not, gives [1, -1, 3].
            this.severity[0] = this.severity[1] = this.severity[2] = -1; 
            if (critical) {
            	this.severity[0] = 1;
            }
            if (warning) {
            	this.severity[1] = 2;
            }
            if (information) {
            	this.severity[2] = 3;
            }
            
        } catch (JSONException e) {
            throw e;
        }
    }

    @Override
    public boolean isCritical() {
        return critical;
    }

    @Override
    public boolean isWarning() {
        return warning;
    }

    @Override
    public boolean isInformation() {
        return information;
    }

    @Override
    public Integer getStart() {
        return start;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    @Override
    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public TimePeriod getTimePeriod() {
        return timePeriod;
    }

    public void setTimePeriod(TimePeriod timePeriod) {
        this.timePeriod = timePeriod;
    }

    @Override
    public Calendar getFrom() {
        Calendar calendar = null;
        // An all-time period yields null, meaning no lower bound, and so does an interval whose
        // first date is null. A new Calendar is built on every call.
        if (TimePeriod.isAll(timePeriod.getPeriod())) {
            return calendar;
        }
        Pair<Date, Date> interval = TimePeriod.getInterval(timePeriod.getPeriod());
        if (interval.getFirst() != null) {
            calendar = Calendar.getInstance();
            calendar.setTime(interval.getFirst());
        }
        return calendar;
    }

    @Override
    public Calendar getTo() {
        Calendar calendar = null;
        // Mirrors getFrom, using the interval's second date as the upper bound; an all-time period
        // or a null second date yields null.
        if (TimePeriod.isAll(timePeriod.getPeriod())) {
            return calendar;
        }
        Pair<Date, Date> interval = TimePeriod.getInterval(timePeriod.getPeriod());
        if (interval.getSecond() != null) {
            calendar = Calendar.getInstance();
            calendar.setTime(interval.getSecond());
        }
        return calendar;
    }

    @Override
    public Long getGroupId() {
        return groupId;
    }

    @Override
    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    @Override
    public String getGroupName() {
        // Only the group id is kept; the name is neither stored nor returned.
        return null;
    }

    @Override
    public void setGroupName(String groupName) {
        // do nothing
    }

    @Override
    public FieldOrder getFieldOrder() {
        // Built fresh on each call from the current dir, sort and sortmode, which are passed as
        // they are, including nulls.
        return FieldOrder.create(dir, sort, sortmode);
    }

    @Override
    public Localizator getLocalizator() {
        return localizator;
    }

    @Override
    public void setLocalizator(Localizator localizator) {
        this.localizator = localizator;
    }

    @Override
    public List<String> getCols() {
        return cols;
    }

    public void setCols(List<String> cols) {
        this.cols = cols;
    }

    @Override
    public Integer getWidth() {
        return width;
    }

    @Override
    public void setWidth(Integer width) {
        this.width = width;
    }

    @Override
    public Integer getHeight() {
        return height;
    }

    @Override
    public void setHeight(Integer height) {
        this.height = height;
    }

    @Override
    public Integer[] getSeverity() {
        // Returns a copy so callers cannot alter the stored selection; setSeverity stores a copy
        // as well.
        return severity.clone();
    }

    @Override
    public void setSeverity(Integer[] severity) {
        this.severity = severity.clone();
    }

    public String getSortmode() {
        return sortmode;
    }

    public void setSortmode(String sortmode) {
        this.sortmode = sortmode;
    }
}
