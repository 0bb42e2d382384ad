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

/**
 * Implementation of the AnalysisView for the consumables current report.
 *
 */
public class ConsumablesCurrentAnalysisView extends AnalysisView {

    /**
     * File name used for the CSV export of this report.
     */
    @Override
    protected String getResultFileName() {
        return "consumablesCurrentAnalysis.csv";
    }

    /**
     * @return property descriptors specific to report
     */
    @Override
    protected Collection<PropertyDescriptor> getReportSpecificPropertyDescriptors() {
        // Each key is looked up in the result record map by addLocalizedValue. The I18N key name
        // supplies the column title.
        Collection<PropertyDescriptor> propertyDescriptors = new ArrayList<PropertyDescriptor>();
        propertyDescriptors.add(new PropertyDescriptor("_tonerType",
                I18NKeys.CORE_TONER_TYPE.name(), Type.string, null, null));
        propertyDescriptors.add(new PropertyDescriptor("_consumablesType",
                I18NKeys.CORE_COMMON_COLUMNS_INFO.name(), Type.string, null, null));
        propertyDescriptors.add(new PropertyDescriptor("_consumablesDescription",
                I18NKeys.CORE_COMMON_DESCRIPTION.name(), Type.string, null, null));
        propertyDescriptors.add(new PropertyDescriptor("_maxCapacity",
                I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_MAX_CAPACITY.name(), Type.string, null, null));
        propertyDescriptors.add(new PropertyDescriptor("_currentLevel",
                I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_CURRENT_LEVEL.name(), Type.string, null, null));
        propertyDescriptors.add(new PropertyDescriptor("_supplyUnit",
                I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_SUPPLY_UNIT.name(), Type.string, null, null));

        return propertyDescriptors;
    }

    /**
     * Adds a localized string representation of a value to the provided list.
     * The implementation uses renderers for translation value bundles/keys.
     *
     * @param list a list, which will consume values
     * @param key name of property, which value should be added to the list
     * @param values properties of result record
     * @param locale a locale, which should be used for formatting
     */
    @Override
    protected void addLocalizedValue(List<String> list, String key, Object values, Locale locale) {
        // Values must be a Map of record properties; any other type makes this cast throw
        // ClassCastException.
        Map map = (Map) values;
        Object value = map.get(key);
        String renderedValue = null;
        // Only toner type and supply unit get dedicated renderers. A missing value skips
        // rendering.
        if (value != null) {
            if (key.equals("_tonerType")) {
                renderedValue = ValueRenderers.renderToner(value.toString(), locale);
            } else if (key.equals("_supplyUnit")) {
                renderedValue = ValueRenderers.renderSupplyUnit(value.toString(), locale);
            }
        }
        // Any value left unrendered falls through to the parent's default formatting. This covers
        // other keys, null values, or a renderer returning null.
        if (renderedValue != null) {
            list.add(renderedValue);
            return;
        }
        super.addLocalizedValue(list, key, values, locale);
    }

}
