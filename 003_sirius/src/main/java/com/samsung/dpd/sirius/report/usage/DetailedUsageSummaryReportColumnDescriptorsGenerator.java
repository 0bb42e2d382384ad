/*
 * Supplies the columns of the detailed usage summary report: getColumnDescriptor accepts a fixed
 * set of job kind names and returns a descriptor with a localized label, or null for any other
 * name.
 */
package com.samsung.dpd.sirius.report.usage;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;
import com.samsung.dpd.sirius.report.mvc.ReportColumnDescriptor;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGeneratorImpl;
import com.samsung.dpd.sirius.utils.Localizator;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of ReportColumnDescriptorsGenerator. Generate columns for detailed usage summary report from input of fixed columns 
 * and all info about every property of snmp objects (obtained from printer).
 */
public class DetailedUsageSummaryReportColumnDescriptorsGenerator extends ReportColumnDescriptorsGeneratorImpl {
    
    /**
     * Maps each accepted column name to the I18N key of its label; it is filled once in the static
     * block and only read afterwards.
     */
    private static final Map<String, Enum> columnsMap = new HashMap<String, Enum>();

    static {
        columnsMap.put("_print", I18NKeys.CORE_REPORT_DETAILED_USAGE_PRINT );
        columnsMap.put("_copy", I18NKeys.CORE_REPORT_DETAILED_USAGE_COPY );
        // The name "_fax" takes the fax-in label, while "_faxout" takes the fax-out one.
        columnsMap.put("_fax", I18NKeys.CORE_REPORT_DETAILED_USAGE_FAX_IN );
        columnsMap.put("_faxout", I18NKeys.CORE_REPORT_DETAILED_USAGE_FAX_OUT );
        columnsMap.put("_report", I18NKeys.CORE_REPORT_DETAILED_USAGE_REPORT );
        columnsMap.put("_scan", I18NKeys.CORE_REPORT_DETAILED_USAGE_SCAN );
    }

    
    public DetailedUsageSummaryReportColumnDescriptorsGenerator(DescriptorsProvider descriptorsProvider) {
        super(descriptorsProvider);
    }

    @Override
    protected ReportColumnDescriptor getColumnDescriptor(String snmpName, Localizator localizator) {
        Enum descriptor = columnsMap.get(snmpName);
        if (descriptor != null) {
            // Example: "_scan" gives a descriptor named "_scan" with the localized scan label and
            // the fixed value 50.
            return new ReportColumnDescriptor(snmpName, localizator.getString(descriptor), 50);
        }
        return null;
    }
}
