/*
 * Writes the forecast details analysis as CSV, adding toner-type and expected-replacement-date
 * columns. Each row arrives as a map keyed by property name. Those two values get locale-aware
 * rendering, while absent entries and all other keys fall through to the base view.
 */
package com.samsung.dpd.sirius.report.consumables.mvc.proactive.details;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.device.propertydescriptor.PropertyDescriptor;
import com.samsung.dpd.sirius.device.propertydescriptor.Type;
import com.samsung.dpd.sirius.report.analysis.mvc.AnalysisView;
import com.samsung.dpd.sirius.report.mvc.ValueRenderers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ConsumablesForecastDetailsAnalysisView extends AnalysisView {
    @Override
    protected String getResultFileName() {
        return "consumablesForecastDetailsAnalysis.csv";
    }

    @Override
    protected Collection<PropertyDescriptor> getReportSpecificPropertyDescriptors() {
        Collection<PropertyDescriptor> propertyDescriptors = new ArrayList<PropertyDescriptor>();
        propertyDescriptors.add(new PropertyDescriptor("_tonerType", I18NKeys.CORE_TONER_TYPE.name(), Type.string, null, null));
        propertyDescriptors.add(new PropertyDescriptor("_expectedReplacementDate", I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_EXPECTED_REPLACEMENT_DATE.name(), Type.string, null, null));
        return propertyDescriptors;
    }

    @Override
    protected void addLocalizedValue(List<String> values, String key, Object object, Locale locale) {
        // Rows must be Map<String, Object>; any other row type makes this cast fail.
        Map<String, Object> map = (Map<String, Object>) object;
        Object entryObj = map.get(key);
        String value = null;
        // Without braces, the else-if binds to the inner if, so either renderer runs only for a
        // non-null entry; a missing entry leaves value null.
        if (entryObj != null)
            if (key.equals("_tonerType"))
                value = ValueRenderers.renderToner(entryObj.toString(), locale);
            else if (key.equals("_expectedReplacementDate"))
                value = ValueRenderers.renderCalendar((Calendar) entryObj, locale);
        // A null value, from a missing entry, an unhandled key or a renderer returning null, is
        // passed to the base implementation instead of being added here.
        if (value != null)
            values.add(value);
        else
            super.addLocalizedValue(values, key, object, locale);
    }
}
