package com.samsung.dpd.sirius.report.utils;

import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;
import com.samsung.dpd.sirius.device.propertydescriptor.PropertyDescriptor;
import com.samsung.dpd.sirius.report.mvc.ReportColumnDescriptor;
import com.samsung.dpd.sirius.utils.Localizator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The columns of a report: those the report knows (getColumnDescriptor of a subclass), else the device columns
 * titled as in the device list; unknown columns are left out
 */
public class ReportColumnDescriptorsGeneratorImpl implements ReportColumnDescriptorsGenerator {

    private static final int DEVICE_COLUMN_WIDTH = 100;

    private final DescriptorsProvider descriptorsProvider;

    public ReportColumnDescriptorsGeneratorImpl(DescriptorsProvider descriptorsProvider) {
        this.descriptorsProvider = descriptorsProvider;
    }

    @Override
    public List<ReportColumnDescriptor> generate(Collection<String> columns, Localizator localizator) {
        List<ReportColumnDescriptor> descriptors = new ArrayList<ReportColumnDescriptor>();
        for (String column : columns) {
            ReportColumnDescriptor descriptor = getColumnDescriptor(column, localizator);
            if (descriptor == null) {
                PropertyDescriptor device = descriptorsProvider.getDescriptorsRepository().getDescriptor(column);
                if (device != null) {
                    descriptor = new ReportColumnDescriptor(column, localizator.getString(device.getText()),
                            DEVICE_COLUMN_WIDTH, device.getType());
                }
            }
            if (descriptor != null) {
                descriptors.add(descriptor);
            }
        }
        return descriptors;
    }

    /** @return the report's own column of that name, or null for a device column */
    protected ReportColumnDescriptor getColumnDescriptor(String column, Localizator localizator) {
        return null;
    }
}
