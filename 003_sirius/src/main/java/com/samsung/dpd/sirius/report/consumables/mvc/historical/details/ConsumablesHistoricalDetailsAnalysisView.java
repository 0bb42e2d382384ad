/*
 * Exports historical consumables details as a CSV analysis and adds eight toner columns to the
 * base analysis view. getReportSpecificPropertyDescriptors declares the row key and label key for
 * each column, and every column is typed as a string. addLocalizedValue renders one cell for each
 * call: the toner type goes through the toner renderer, the three dates go through the date
 * renderer, and any other value or a null value is handled by the base class. Rows are expected to
 * be maps keyed by the property names declared here.
 */
package com.samsung.dpd.sirius.report.consumables.mvc.historical.details;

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

public class ConsumablesHistoricalDetailsAnalysisView extends AnalysisView {
    public ConsumablesHistoricalDetailsAnalysisView() {

    }

    /**
     * Name given to the exported CSV file.
     */
    protected String getResultFileName() {
        return "consumablesHistoricalDetailsAnalysis.csv";
    }   

    @Override
    protected Collection<PropertyDescriptor> getReportSpecificPropertyDescriptors() {
        // Each label is a key string: some come from I18NKeys through name(), others are written
        // as literals. The first argument must equal the map key that addLocalizedValue looks up.
        ArrayList<PropertyDescriptor> sidePointAwareDescriptions = new ArrayList<PropertyDescriptor>();
        sidePointAwareDescriptions.add(new PropertyDescriptor("_tonerType",
            I18NKeys.CORE_TONER_TYPE.name(), Type.string, null, null));
        sidePointAwareDescriptions.add(new PropertyDescriptor("_tonerInstallDate",
            "CORE_REPORT_CONSUMABLES_COLUMNS_INSTALL_DATE", Type.string, null, null));
        sidePointAwareDescriptions.add(new PropertyDescriptor("_tonerLowDate",
            "CORE_REPORT_CONSUMABLES_COLUMNS_LOW_DATE", Type.string, null, null));
        sidePointAwareDescriptions.add(new PropertyDescriptor("_tonerEmptyDate",
            "CORE_REPORT_CONSUMABLES_COLUMNS_EMPTY_DATE", Type.string, null, null));
        sidePointAwareDescriptions.add(new PropertyDescriptor("_pageCountFromInstallToLow",
            I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_PAGE_COUNT_FROM_INSTALL_TO_LOW.name(), Type.string, null, null));
        sidePointAwareDescriptions.add(new PropertyDescriptor("_pageCountFromLowToEmpty",
            I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_PAGE_COUNT_FROM_LO_TO_EMPTY.name(), Type.string, null, null));
        sidePointAwareDescriptions.add(new PropertyDescriptor("_pageCountFromEmptyToReplacement",
            I18NKeys.CORE_REPORT_CONSUMABLES_COLUMNS_FROM_EMPTY_TO_REPLACE.name(), Type.string, null, null));
        sidePointAwareDescriptions.add(new PropertyDescriptor("_pageCountFromInstallToReplacement",
            "CORE_REPORT_CONSUMABLES_COLUMNS_FROM_INSTALL_TO_REPLACE", Type.string, null, null));
        return sidePointAwareDescriptions;
    }

    @Override
    protected void addLocalizedValue(List<String> result, String propertyName, Object target, Locale locale) {
        // The cast requires every row to be a Map from property name to value; any other target
        // throws ClassCastException.
        final Map<String, Object> fields = (Map) target;
        Object o = fields.get(propertyName);
        String v = null;
        if (o != null) {
            // Values are passed to the renderers through toString(), so any object type stored in
            // the map is accepted.
            if (propertyName.equals("_tonerType")) {
                v = ValueRenderers.renderToner(o.toString(), locale);
            } else if (propertyName.equals("_tonerInstallDate")) {
                v = ValueRenderers.renderDate(o.toString(), locale);
            } else if (propertyName.equals("_tonerLowDate")) {
                v = ValueRenderers.renderDate(o.toString(), locale);
            } else if (propertyName.equals("_tonerEmptyDate")) {
                v = ValueRenderers.renderDate(o.toString(), locale);
            } else if (propertyName.equals("_pageCountFromInstallToLow")
                    || propertyName.equals("pageCountFromLowToEmpty")
                    || propertyName.equals("_pageCountFromEmptyToReplacement")
                    || propertyName.equals("_pageCountFromInstallToReplacement")) {
            }
        }
        // Whenever v is still null here, because the value is missing or the property has no
        // renderer above, the base class formats the cell instead.
        if (v != null) {
            result.add(v);
        } else {
            super.addLocalizedValue(result, propertyName, target, locale);
        }
    }

}
