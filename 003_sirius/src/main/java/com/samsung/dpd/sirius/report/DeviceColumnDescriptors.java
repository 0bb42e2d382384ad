/*
 * Holds a fixed lookup from device attribute names to column descriptors, filled once when the
 * class loads. Each descriptor has an I18N key and a default width of 100. Callers pass a list of
 * names and get back the matching descriptors in the same order.
 */
package com.samsung.dpd.sirius.report;

import com.samsung.dpd.sirius.report.mvc.ReportColumnDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * List of device attribute columns in DeviceGroupDatePeriodParameters.
 * 
 */
public class DeviceColumnDescriptors {

	private static final Logger logger = Logger.getLogger(DeviceColumnDescriptors.class.getName());

	private static final Map<String, ReportColumnDescriptor> deviceColumnDescriptors =
			new HashMap<String, ReportColumnDescriptor>();


	static {
		addReportColumnDescriptor("serialNumber", "CORE_COMMON_COLUMNS_SERIALNUMBER", 100);
		addReportColumnDescriptor("networkName", "CORE_COMMON_COLUMNS_NETWORKNAME", 100);
		addReportColumnDescriptor("modelName", "CORE_COMMON_COLUMNS_MODELNAME", 100);
		addReportColumnDescriptor("hwAddress", "CORE_COMMON_COLUMNS_HWADDRESS", 100);
		addReportColumnDescriptor("ipAddressString", "CORE_COMMON_COLUMNS_IPADDRESS", 100);
		addReportColumnDescriptor("location", "CORE_COMMON_COLUMNS_LOCATION", 100);
	}


	private static void addReportColumnDescriptor(String name, String key, int defaultColumnWidth) {
		deviceColumnDescriptors.put(name, new ReportColumnDescriptor(
				name, key, defaultColumnWidth));
	}

	/**
	 * Unknown names are logged as warnings and skipped, so the result can be shorter than the
	 * input. A duplicate name yields the same shared descriptor instance twice, and a null list
	 * throws NullPointerException in the loop.
	 */
	public static List<ReportColumnDescriptor> getSpecifiedReportColumnDescriptors(List<String> names) {
		List<ReportColumnDescriptor> columnDescriptors = new ArrayList<ReportColumnDescriptor>();
		for (String name : names) {
			ReportColumnDescriptor rcd = deviceColumnDescriptors.get(name);
			if (rcd == null) {
				logger.warning("Unknown device column requested: " + name);
			} else {
				columnDescriptors.add(rcd);
			}
		}
		return columnDescriptors;
	}

}
