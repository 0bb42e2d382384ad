/*
 * Holds the settings shared by report requests (selected device ids, date period, page size and
 * page orientation), decoded from a JSON string. The constructor parses the string once and hands
 * the parsed object to one JSONDecoders helper per field. Setters let any field be replaced after
 * construction.
 */
package com.samsung.dpd.sirius.report.consumables.report;

import com.samsung.dpd.sirius.report.PageSize;
import com.samsung.dpd.sirius.report.ReportParameters;
import com.samsung.dpd.sirius.report.consumables.common.CommonMisc;
import com.samsung.dpd.sirius.report.utils.DatePeriod;
import com.samsung.dpd.sirius.report.utils.JSONDecoders;

import java.util.Collection;

import net.sf.json.JSONObject;

public class CommonReportParameters implements ReportParameters {
    private Collection<Long> deviceIds;
    private DatePeriod datePeriod;
    private PageSize pageSize;
    private String pageOrientation;


    public CommonReportParameters(String jsonString) {
        JSONObject jsonObject=JSONDecoders.parseJSON(jsonString);

        // Each field is set through its setter, so every value comes from the same parsed object.
        this.setDeviceIds(JSONDecoders.getDeviceSelection(jsonObject));
        this.setDatePeriod(JSONDecoders.getPeriod(jsonObject));
        this.setPageSize(JSONDecoders.getPageSize(jsonObject));
        this.setPageOrientation(JSONDecoders.getPageOrientation(jsonObject));
    }

    public void setDatePeriod(DatePeriod datePeriod) {
        this.datePeriod = datePeriod;
    }

    public void setDeviceIds(Collection<Long> deviceIds) {
        this.deviceIds = deviceIds;
    }

    public DatePeriod getDatePeriod() {
        return datePeriod;
    }

    public Collection<Long> getDeviceIds() {
        return deviceIds;
    }

    @Override
    public String toString() {
        // Only device ids and the period are printed; page size and orientation are left out.
        return "deviceIds: "+ CommonMisc.accumulate(new StringBuffer(), deviceIds, null)+", datePeriod: "+ datePeriod;
    }

    @Override
    public PageSize getPageSize() {
        return pageSize;
    }

    public void setPageSize(PageSize pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String getPageOrientation() {
        return pageOrientation;
    }

    public void setPageOrientation(String pageOrientation) {
        this.pageOrientation = pageOrientation;
    }
}
