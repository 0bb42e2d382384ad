/*
 * Generates the device-availability Jasper report for one parameter set. Its title is built from
 * three localized category strings. Its data provider turns each page request into a ReportCommand
 * and queries the repository over either all devices or the selected ids. Its Jasper parameters
 * add the period and the number of selected devices to those from the base class.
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
import java.util.Map;

public class DeviceAvailabilityReportGenerationProcess extends
        ColumnDescriptorsJasperReportGenerationProcess<DeviceAvailabilityReportParameters> {

    private DataRepository dataRepository;
    /**
     * Built from the report locale and used only for the title.
     */
    private Localizator localizator;

    public DeviceAvailabilityReportGenerationProcess(DeviceAvailabilityReportParameters reportParameters,
                                                     String templatePath,
                                                     DataRepository dataRepository,
                                                     Locale currLocale,
                                                     ReportColumnDescriptorsGenerator columnDescriptorsGenerator) {
        super(reportParameters, templatePath, currLocale, columnDescriptorsGenerator);
        this.dataRepository = dataRepository;

        localizator = new I18NLocalizatorImpl(currLocale);
    }

    @Override
    protected String generateReportTitle() {
        // Produces "(A/B) C", where A, B and C are the three keys looked up in that order.
        return "(" + localizator.getString("CORE_ANALYSIS_CATEGORY_TROUBLE") + "/" + localizator.getString("CORE_ANALYSIS_CATEGORY_HISTORICAL") + ") " + localizator.getString("CORE_ANALYSIS_CATEGORY_HISTORICAL_TROUBLE_DEVICE_AVAILABILITY");
    }

    @Override
    protected DataProvider generateDataProvider() {
        return new DataProvider() {
            @Override
            public List getData(int start, int count) {
                // Both bounds stay null when the parameters carry no date period, so the command
                // then has no period.
                Calendar dtFrom = null;
                Calendar dtTo = null;

                if (getReportParameters().getDatePeriod() != null) {
                    dtFrom = getReportParameters().getDatePeriod().getFrom();
                    dtTo = getReportParameters().getDatePeriod().getTo();
                }

                Long groupId = getReportParameters().getGroupId();

                // Filters are passed as null, and start and count come from the page being
                // requested.
                ReportCommand command = new ReportCommand(groupId,
                                                          getReportParameters().getFieldOrder(),
                                                          dtFrom, dtTo, null, start, count);

                List result;

                // Without individual selection the repository is queried without device ids.
                // Otherwise the selected ids are copied into a new ArrayList and passed along.
                if (!getReportParameters().getIndividualDeviceSelection()) {
                    result = dataRepository.getList(command);
                } else {
                    result = dataRepository.getList(command,
                                                    new ArrayList(getReportParameters().getDeviceIds()));
                }

                return result;
            }
        };
    }

    @Override
    protected Map generateJRReportParameters() {
        // Starts from the base class's map and adds entries on top of it.
        Map reportParameters = super.generateJRReportParameters();

        reportParameters.put("period", getReportParameters().getDatePeriod());
        // "devices" holds the count of selected ids, not the ids themselves.
        reportParameters.put("devices", getReportParameters().getDeviceIds().size());

        // orderList names the added parameters in the order period, then devices.
        List orderList = new ArrayList();
        orderList.add("period");
        orderList.add("devices");
        reportParameters.put("orderList", orderList);

        return reportParameters;
    }
}
