/*
 * Turns a device list's request parameters into one BatchDeviceFilter. createFilter reads each
 * known parameter through getValue, which joins repeated values with commas, and adds one filter
 * for each parameter that is present. createPredefinedFilter maps the fixed filter ids to built-in
 * filters and parses any other id as a number, which it looks up in the AutoGroupRepository. All
 * three collaborators come in through setters and must be set before createFilter runs, because
 * the filters receive them when they are built.
 */
package com.samsung.dpd.sirius.device.mvc;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.device.autogroup.AutoGroupRepository;
import com.samsung.dpd.sirius.device.filter.BatchDeviceFilter;
import com.samsung.dpd.sirius.device.filter.ColorFilter;
import com.samsung.dpd.sirius.device.filter.CustomGroupDeviceFilter;
import com.samsung.dpd.sirius.device.filter.DeviceFilter;
import com.samsung.dpd.sirius.device.filter.DisconnectedFilter;
import com.samsung.dpd.sirius.device.filter.ErrorFilter;
import com.samsung.dpd.sirius.device.filter.IsDeviceNewFilter;
import com.samsung.dpd.sirius.device.filter.ModelGroupDeviceFilter;
import com.samsung.dpd.sirius.device.filter.NormalFilter;
import com.samsung.dpd.sirius.device.filter.SearchDeviceFilter;
import com.samsung.dpd.sirius.device.filter.SupportedFilter;
import com.samsung.dpd.sirius.device.filter.TonerFilter;
import com.samsung.dpd.sirius.device.filter.WarningFilter;
import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;

import java.util.Map;

import org.springframework.beans.factory.annotation.Required;

/**
 * Builds the filter of a device list from the request parameters of the list:
 * <ul>
 * <li><code>groupId</code>: devices of the group and its nested groups (custom, consumable and model groups);</li>
 * <li><code>modelName</code>: devices of the model;</li>
 * <li><code>filter</code>: a predefined filter (ids of DataCustomFiltersController: all, new, color, normal, error,
 * disconnected, warning, tonerNormal, tonerLow, tonerEmpty) or the id of a custom filter;</li>
 * <li><code>search</code> in the device properties <code>searchFields</code> (comma separated or repeated);</li>
 * <li><code>supportedField</code> with <code>hideUnsupported=true</code>: only devices supporting the feature of that
 * column.</li>
 * </ul>
 */
public class DeviceListFilterFactory {

    /**
     * Handed to IsDeviceNewFilter when the "new" filter is asked for.
     */
    private PropertiesRepository propertiesRepository;
    /**
     * Supplies the descriptors repository that SupportedFilter receives.
     */
    private DescriptorsProvider descriptorsProvider;
    /**
     * Looks up custom filters by their numeric id.
     */
    private AutoGroupRepository autoGroupRepository;

    @Required
    public void setPropertiesRepository(PropertiesRepository propertiesRepository) {
        this.propertiesRepository = propertiesRepository;
    }

    @Required
    public void setDescriptorsProvider(DescriptorsProvider descriptorsProvider) {
        this.descriptorsProvider = descriptorsProvider;
    }

    @Required
    public void setAutoGroupRepository(AutoGroupRepository autoGroupRepository) {
        this.autoGroupRepository = autoGroupRepository;
    }

    /**
     * Adds filters in a fixed order: group, model, predefined or custom filter, search, supported.
     * Each adds at most one filter, so with none of these parameters present the batch comes back
     * empty.
     */
    public BatchDeviceFilter createFilter(Map<String, Object> parameters) {
        BatchDeviceFilter filter = new BatchDeviceFilter();

        String groupId = getValue(parameters, "groupId");
        if (groupId != null) {
            // A groupId that is not a number makes Long.valueOf throw NumberFormatException out of
            // createFilter.
            filter.add(new CustomGroupDeviceFilter(Long.valueOf(groupId), true));
        }
        String modelName = getValue(parameters, "modelName");
        if (modelName != null) {
            filter.add(new ModelGroupDeviceFilter(modelName));
        }
        String filterId = getValue(parameters, "filter");
        if (filterId != null) {
            filter.add(createPredefinedFilter(filterId));
        }
        String search = getValue(parameters, "search");
        String searchFields = getValue(parameters, "searchFields");
        // An empty search adds nothing. The fields are split on commas, so repeated searchFields
        // parameters (already joined by getValue) and a comma list give the same array: "name,ip"
        // gives [name, ip].
        if (search != null && search.length() > 0 && searchFields != null) {
            filter.add(new SearchDeviceFilter(search, searchFields.split(",")));
        }
        String supportedField = getValue(parameters, "supportedField");
        // Boolean.parseBoolean is false for null and for any text other than "true" in any case,
        // so a supportedField sent without hideUnsupported=true adds nothing.
        if (supportedField != null && Boolean.parseBoolean(getValue(parameters, "hideUnsupported"))) {
            filter.add(new SupportedFilter(supportedField, descriptorsProvider.getDescriptorsRepository()));
        }
        return filter;
    }

    /**
     * The ids are compared exactly and are case-sensitive; "all" yields an empty batch.
     */
    private DeviceFilter createPredefinedFilter(String filterId) {
        if (filterId.equals("new")) {
            return new IsDeviceNewFilter(propertiesRepository);
        } else if (filterId.equals("color")) {
            return new ColorFilter();
        } else if (filterId.equals("normal")) {
            return new NormalFilter();
        } else if (filterId.equals("error")) {
            return new ErrorFilter();
        } else if (filterId.equals("disconnected")) {
            return new DisconnectedFilter(true);
        } else if (filterId.equals("warning")) {
            return new WarningFilter();
        } else if (filterId.equals("tonerNormal")) {
            return TonerFilter.createTonerNormalFilter();
        } else if (filterId.equals("tonerLow")) {
            return TonerFilter.createTonerLowFilter();
        } else if (filterId.equals("tonerEmpty")) {
            return TonerFilter.createTonerEmptyFilter();
        } else if (filterId.equals("all")) {
            return new BatchDeviceFilter();
        }
        // Any id not matched above is taken as a custom filter id. A non-numeric one, such as
        // "Color" with a capital letter, throws NumberFormatException.
        return autoGroupRepository.getFilter(Integer.parseInt(filterId));
    }

    /** A parameter's value; the values of a repeated parameter joined by commas. */
    private static String getValue(Map<String, Object> parameters, String name) {
        // An absent name gives null. A value that is neither a String array nor a String makes the
        // cast below throw ClassCastException.
        Object value = parameters.get(name);
        if (value instanceof String[]) {
            StringBuilder joined = new StringBuilder();
            for (String part : (String[]) value) {
                // A comma goes only between parts, so {"a","b"} gives "a,b", and an empty array
                // gives "" rather than null.
                joined.append(joined.length() > 0 ? "," : "").append(part);
            }
            return joined.toString();
        }
        return (String) value;
    }
}
