/*
 * Exports the current consumables analysis as "consumablesCurrentAnalysis.csv". It adds five
 * string columns, for consumables type, description, maximum capacity, current level and supply
 * unit, to the columns AnalysisView already writes. It also renders some raw values in the request
 * locale before deferring to the base rendering.
 */
package com.samsung.dpd.sirius.report.consumables.mvc.current;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.device.propertydescriptor.PropertyDescriptor;
import com.samsung.dpd.sirius.device.propertydescriptor.Type;
import com.samsung.dpd.sirius.report.analysis.mvc.AnalysisView;
import com.samsung.dpd.sirius.report.mvc.ValueRenderers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ConsumablesCurrentAnalysisView extends AnalysisView {

    @Override
    protected String getResultFileName() {
        return "consumablesCurrentAnalysis.csv";
    }

    @Override
    protected Collection<PropertyDescriptor> getReportSpecificPropertyDescriptors() {
        // Each descriptor key names the entry read from a row map, and the second argument is the
        // name of the I18N key used for the column heading.
        List<PropertyDescriptor> specificProperties = new ArrayList<PropertyDescriptor>();

        specificProperties.add(new PropertyDescriptor("_consumablesType", I18NKeys.CORE_COMMON_COLUMNS_INFO.name(),
                Type.string, null, null));
        specificProperties.add(new PropertyDescriptor("_consumablesDescription",
                I18NKeys.CORE_COMMON_DESCRIPTION.name(), Type.string, null, null));

        specificProperties.add(new PropertyDescriptor("_maxCapacity",
                I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_MAX_CAPACITY.name(), Type.string, null, null));
        specificProperties.add(new PropertyDescriptor("_currentLevel",
                I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_CURRENT_LEVEL.name(), Type.string, null, null));
        specificProperties.add(new PropertyDescriptor("_supplyUnit",
                I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_SUPPLY_UNIT.name(), Type.string, null, null));

        return specificProperties;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void addLocalizedValue(List<String> locRow, String key, Object row, Locale locale) {
        String val = null;
        // Each row is treated as a map from column key to raw value; a missing key yields null and
        // falls through to the base class.
        Object data = ((Map<Object, Object>) row).get(key);
        if (data != null) {
            // Only the "_tonerType" and "_supplyUnit" keys get locale-aware rendering through
            // ValueRenderers, applied to the value's string form.
            if (key.equals("_tonerType")) {
                val = ValueRenderers.renderToner(data.toString(), locale);
            } else if (key.equals("_supplyUnit")) {
                val = ValueRenderers.renderSupplyUnit(data.toString(), locale);
            }

        }
        // When no special rendering produced a value, for another key, a null value or a renderer
        // returning null, the superclass adds the cell instead.
        if (val != null) {
            locRow.add(val);
        } else {
            super.addLocalizedValue(locRow, key, row, locale);
        }
    }
}
