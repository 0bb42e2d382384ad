/*
 * Exports lifecycle detail rows as a CSV through AnalysisView. It adds two date columns to the
 * inherited ones and resolves each cell either from the lifecycle record or from its device.
 */
package com.samsung.dpd.sirius.report.device.lifecycle.analysis.mvc;

import com.samsung.dpd.sirius.device.propertydescriptor.PropertyDescriptor;
import com.samsung.dpd.sirius.device.propertydescriptor.Type;
import com.samsung.dpd.sirius.report.analysis.mvc.AnalysisView;
import com.samsung.dpd.sirius.report.device.lifecycle.LifecycleDeviceRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.apache.commons.beanutils.PropertyUtils;

public class LifecycleDetailsAnalysisView extends AnalysisView {

    @Override
    protected String getResultFileName() {
        return "lifecycleDetailsAnalysis.csv";
    }

    @Override
    protected Collection<PropertyDescriptor> getReportSpecificPropertyDescriptors() {
        // These are the two extra columns, typed as strings. Each is paired with its localization
        // key for the header.
        final ArrayList<PropertyDescriptor> descriptors = new ArrayList<>();
        descriptors.add(new PropertyDescriptor("added", "CORE_REPORT_DEVICE_HISTORICAL_ANALYSIS_DEVICE_ADDED_DATE_COLUMN", Type.string, null, null));
        descriptors.add(new PropertyDescriptor("deleted", "CORE_REPORT_DEVICE_HISTORICAL_ANALYSIS_DEVICE_REMOVED_DATE_COLUMN", Type.string, null, null));
        return descriptors;
    }

    @Override
    protected void addLocalizedValue(List<String> fields, String propertyName, Object bean, Locale locale) {
        // The cast throws ClassCastException for any bean that is not a LifecycleDeviceRecord.
        LifecycleDeviceRecord record = (LifecycleDeviceRecord) bean;
        if (record == null) {
            // A null record adds no field for this property.
            return;
        }
        String value;
        try {
            // lifecycle dates live on the record, all other properties on the device
            boolean isLifecycleProperty = propertyName.equals("added") || propertyName.equals("deleted");
            Object property = PropertyUtils.getProperty(isLifecycleProperty ? record : record.getDevice(), propertyName);
            value = property == null ? null : String.valueOf(property);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            // Checked exceptions from PropertyUtils, such as an unknown or unreadable property,
            // become an UnsupportedOperationException naming the property.
            throw new UnsupportedOperationException("Entry is not supported, entry: " + propertyName);
        }
        if (value != null) {
            fields.add(value);
            return;
        }
        // Null values fall back to the parent's localized handling instead of adding an empty
        // string here.
        super.addLocalizedValue(fields, propertyName, bean, locale);
    }
}
