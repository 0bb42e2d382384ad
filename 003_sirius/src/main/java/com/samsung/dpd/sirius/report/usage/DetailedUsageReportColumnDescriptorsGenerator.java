/*
 * Supplies the columns of the detailed usage report by recognizing a fixed set of column names and
 * giving each a localized label. getColumnDescriptor maps a name to a descriptor, or to null when
 * the name is outside that set.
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
 * Implementation of ReportColumnDescriptorsGenerator. Generate columns for detailed report from input of fixed columns 
 * and all info about every property of snmp objects (obtained from printer).
 */
public class DetailedUsageReportColumnDescriptorsGenerator extends ReportColumnDescriptorsGeneratorImpl {

    /**
     * Keys are the accepted column names and values the I18N keys of their labels; the map is
     * filled once in the static block and only read afterwards.
     */
    private static final Map<String, Enum> columnsMap = new HashMap<String, Enum>();

    static {
        columnsMap.put("_total", I18NKeys.CORE_COMMON_COLUMNS_TOTAL);
        columnsMap.put("_color", I18NKeys.CORE_REPORT_DETAILED_USAGE_COLOR);
        columnsMap.put("_mono", I18NKeys.CORE_REPORT_DETAILED_USAGE_MONO);
        columnsMap.put("_simplex", I18NKeys.CORE_REPORT_DETAILED_USAGE_SIMPLEX);
        columnsMap.put("_duplex", I18NKeys.CORE_REPORT_DETAILED_USAGE_DUPLEX);
        columnsMap.put("_a4", I18NKeys.CORE_REPORT_DETAILED_USAGE_A4);
        columnsMap.put("_a3", I18NKeys.CORE_REPORT_DETAILED_USAGE_A3);
        columnsMap.put("_other", I18NKeys.CORE_REPORT_DETAILED_USAGE_OTHER);
    }

    public DetailedUsageReportColumnDescriptorsGenerator(DescriptorsProvider descriptorsProvider) {
        super(descriptorsProvider);
    }

    @Override
    protected ReportColumnDescriptor getColumnDescriptor(String snmpName, Localizator localizator) {
        Enum descriptor = columnsMap.get(snmpName);
        if (descriptor != null) {
            // Example: "_duplex" gives a descriptor named "_duplex" with the localized duplex
            // label and the fixed value 50, while "_a5" finds no entry and yields null.
            return new ReportColumnDescriptor(snmpName, localizator.getString(descriptor), 50);
        }
        return null;
    }
}
