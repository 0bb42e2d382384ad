/*
 * Supplies device-group history reports with their rows and header parameters, on top of the
 * column-descriptor Jasper process. The data provider builds a ReportCommand from the group id,
 * sort order, date period, chosen columns and the requested row window. It then asks the
 * DataRepository for either the explicitly chosen devices or the whole group. The Jasper
 * parameters add the period, a device count and, for group selection, the group name, plus an
 * orderList naming those entries. Subclasses must supply the report title.
 */
package com.samsung.dpd.sirius.report;

import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.GroupDeviceNumber;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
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

public abstract class AbstractDeviceGroupHistoryJasperReportGenerationProcess extends ColumnDescriptorsJasperReportGenerationProcess<DeviceGroupDatePeriodParameters> {

	private final DataRepository repository;
	private final DeviceRepository deviceRepository;

	public AbstractDeviceGroupHistoryJasperReportGenerationProcess(DeviceGroupDatePeriodParameters reportParameters,
			String name, Locale locale, DataRepository repository, ReportColumnDescriptorsGenerator columnDescriptorsGen, DeviceRepository deviceRepository) {
		super(reportParameters, name, locale, columnDescriptorsGen);
		this.repository = repository;
		this.deviceRepository = deviceRepository;
	}
	
	@Override
	protected abstract String generateReportTitle();
	
	@Override
	protected final DataProvider generateDataProvider() {
		return new DataProvider() {

			@SuppressWarnings("unchecked")
			public List getData(int offset, int count) {
				Long deviceGroupId = getReportParameters().getGroupId();
				FieldOrder fieldOrder = getReportParameters().getFieldOrder();
				Calendar from = getReportParameters().getDatePeriod().getFrom();
				Calendar to = getReportParameters().getDatePeriod().getTo();
				List cols = getReportParameters().getCols();
				ReportCommand command = new ReportCommand(deviceGroupId, fieldOrder, from, to, cols, offset, count);
				if (getReportParameters().getIndividualDeviceSelection()) {
					return repository.getList(command, new ArrayList<Long>(getReportParameters().getDeviceIds()));
				} else {
					return repository.getList(command);
				}
			}
			
		};
	}

	protected final DataRepository getRepository() {
		return repository;
	}
	
	protected Localizator getLocalizator() {
		return new I18NLocalizatorImpl(getLocale());
	}

	@Override
	protected Map generateJRReportParameters() {
		Map jrReportParameters = super.generateJRReportParameters();
		jrReportParameters.put("period", getReportParameters().getDatePeriod());
		// For individual selection, the device count is the size of the chosen id collection and
		// no group entry is added. Otherwise the group name and total device count both come from
		// one DeviceRepository lookup of the group id.
		if (getReportParameters().getIndividualDeviceSelection()) {
			jrReportParameters.put("devices", getReportParameters().getDeviceIds().size());
		} else {
			GroupDeviceNumber groupDeviceNumber = deviceRepository.getGroupDeviceNumber(getReportParameters().getGroupId());			
			jrReportParameters.put("group", groupDeviceNumber.getGroup().getName());
			jrReportParameters.put("devices", groupDeviceNumber.getTotalDeviceNumber());
		}
		// Lists the keys put above in a fixed order: period, then group when it was added, then
		// devices. It must stay in step with the puts above.
		List<String> orderList = new ArrayList<String>();
		orderList.add("period");
		if (getReportParameters().getIndividualDeviceSelection()) {
			orderList.add("devices");
		} else {
			orderList.add("group");
			orderList.add("devices");
		}
		jrReportParameters.put("orderList", orderList);
		return jrReportParameters;
	}
}
