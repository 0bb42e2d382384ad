/*
 * Produces the localized title and the paged data for a device availability report. On each page
 * request, the data provider builds a new ReportCommand from the report parameters, carrying the
 * group, field order, optional date period and the requested start and limit, and hands it to the
 * data repository. When individual device selection is on, the selected device ids are also passed
 * as an explicit list; otherwise only the command scopes the query.
 */
package com.samsung.dpd.sirius.report.alert;

import com.samsung.dpd.sirius.report.ColumnDescriptorsJasperReportGenerationProcess;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.mvc.ReportCommand;
import com.samsung.dpd.sirius.report.utils.DataProvider;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGenerator;
import com.samsung.dpd.sirius.utils.I18NLocalizatorImpl;
import com.samsung.dpd.sirius.utils.Localizator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DeviceAvailabilityReportGenerationProcess  extends ColumnDescriptorsJasperReportGenerationProcess<DeviceAvailabilityReportParameters>{

	private DataRepository dataRepository;
    /**
     * Created from the report locale in the constructor and used only for the report title.
     */
    private Localizator localizator;

    public DeviceAvailabilityReportGenerationProcess(DeviceAvailabilityReportParameters params, String title, DataRepository dataRepository, Locale locale, ReportColumnDescriptorsGenerator generator) {
        super(params, title, locale, generator);
        this.dataRepository = dataRepository;
        localizator = new I18NLocalizatorImpl(locale);
    }

    @Override
    protected String generateReportTitle() {
        return localizator.getString("CORE_ANALYSIS_CATEGORY_HISTORICAL_TROUBLE_DEVICE_AVAILABILITY");
    }

    @Override
	protected DataProvider generateDataProvider() {
        DataProvider dataProvider = new DataProvider() {
             @SuppressWarnings("unchecked")
             @Override
             public List getData(int start, int limit) {

                Calendar dateFrom = null;
                Calendar dateTo = null;

                // Both dates stay null when no date period is set, and the command is built with
                // those nulls.
                if(getReportParameters().getDatePeriod() != null) {
                    dateFrom = getReportParameters().getDatePeriod().getFrom();
                    dateTo = getReportParameters().getDatePeriod().getTo();
                }

                Long groupId = getReportParameters().getGroupId();

                // Start and limit come from the caller on each call, so every page runs a fresh
                // repository query with a new command.
                ReportCommand command = new ReportCommand(groupId, getReportParameters().getFieldOrder(), dateFrom, dateTo, null, start, limit) ;

                List list;
                if (!getReportParameters().getIndividualDeviceSelection()) {
                    list =  dataRepository.getList(command);
                } else {
                    // The selected device ids are copied into a new ArrayList to pass as the
                    // List<Long> this overload takes.
                    list = dataRepository.getList(command, new ArrayList<Long>(getReportParameters().getDeviceIds()));
                }
                return list;
            }
        };
        return dataProvider;
	}

}
