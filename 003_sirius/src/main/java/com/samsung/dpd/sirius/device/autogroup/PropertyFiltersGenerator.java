package com.samsung.dpd.sirius.device.autogroup;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Generate device property filters
 */
public class PropertyFiltersGenerator {
    /**
     * generate a set of property filter from a list of filter string
     *
     * @param filterProperties the list of filter txt
     * @param filter for the property filter
     * @return a list of device property filter
     */
    public static Set<DevicePropertyFilter> generatePropertyFilters(List<String> filterProperties, DeviceGroupAutoFilter filter) {
        Set<DevicePropertyFilter> devicePropertyFilters = new HashSet<DevicePropertyFilter>();
        DevicePropertyFilter devicePropertyFilter;
        // An empty list returns an empty set without touching filter. DevicePropertyFilter does
        // not override equals, so identical entries still become separate set elements.
        for (String str : filterProperties) {
            devicePropertyFilter = generatePropertyFilter(str);
            devicePropertyFilter.setFilterId(filter.getId());
            devicePropertyFilters.add(devicePropertyFilter);
        }
        return devicePropertyFilters;
    }
    /**
     * generate a device property filter from one item of a filter string
     *
     * @param str the item of filter string
     * @return a device property filter
     */
    private static DevicePropertyFilter generatePropertyFilter(String str) {
        String filter[] = str.split(",");
        String propertyName = filter[0];
        String getterName = getGetterName(propertyName);
        FilterCondition filterCondition = getCondition(filter);
        return new DevicePropertyFilter(propertyName, getterName, filterCondition);
    }

    /**
     * get the property getter name
     *
     * @param propertyName the property name
     * @return the getter name of the property
     */
    private static String getGetterName(String propertyName) {
        // Names not listed fall back to STRING_TYPE. The returned names correspond to the getType
        // values of the getters.
        String getterName = "STRING_TYPE";
        if (propertyName.equals("ipAddressString")) {
            getterName = "IP_STRING_TYPE";
        } else if (propertyName.equals("pagesPrinted")) {
            getterName = "INTEGER_TYPE";
        } else if (propertyName.equals("pagesPrintedPowerOn")) {
            getterName = "INTEGER_TYPE";
        } else if (propertyName.equals("hddSize")) {
            getterName = "INTEGER_TYPE";
        } else if (propertyName.equals("color")) {
            getterName = "BOOL_TYPE";
        } else if (propertyName.equals("local")) {
            getterName = "BOOL_TYPE";
        } else if (propertyName.equals("serviceEnableDeviceJobAccounting")) {
            getterName = "ENABLED_TYPE";
        } else if (propertyName.equals("serviceEnableDeviceFileStorage")) {
            getterName = "ENABLED_TYPE";
        }
        return getterName;
    }

    /**
     * get filter condition from string
     *
     * @param filter filter string
     * @return a filter condition
     */
    private static FilterCondition getCondition(String[] filter) {
        FilterCondition propertyFilterCondition = null;
        // Codes correspond to each condition's getMethod. An unknown code returns null, and that
        // null is stored in the filter. Numeric codes use Long.valueOf, so a non-numeric value
        // throws NumberFormatException.
        if (filter[1].equals("IP")) {
            propertyFilterCondition = new IPv4RangeFilterCondition(filter[2], filter[3]);
        } else if (filter[1].equals("STR_EQ")) {
            propertyFilterCondition = new StringEqFilterCondition(filter[2]);
        } else if (filter[1].equals("STR_NE")) {
            propertyFilterCondition = new StringNeFilterCondition(filter[2]);
        } else if (filter[1].equals("STR_LIKE")) {
            propertyFilterCondition = new StringLikeFilterCondition(filter[2]);
        } else if (filter[1].equals("NUM_EQ")) {
            propertyFilterCondition = new LongEqFilterCondition(Long.valueOf(filter[2]));
        } else if (filter[1].equals("NUM_GT")) {
            propertyFilterCondition = new IntegerGtFilterCondition(Long.valueOf(filter[2]));
        } else if (filter[1].equals("NUM_GTE")) {
            propertyFilterCondition = new IntegerGeFilterCondition(Long.valueOf(filter[2]));
        } else if (filter[1].equals("NUM_LT")) {
            propertyFilterCondition = new IntegerLtFilterCondition(Long.valueOf(filter[2]));
        } else if (filter[1].equals("NUM_LTE")) {
            propertyFilterCondition = new IntegerLeFilterCondition(Long.valueOf(filter[2]));
        } else if (filter[1].equals("BOOL_EQ")) {
            propertyFilterCondition = new BooleanFilterCondition(filter[2]);
        } else if (filter[1].equals("IS_SUPPORTED")) {
            propertyFilterCondition = new EnabledFilterCondition(filter[2]);
        }
        return propertyFilterCondition;
    }
}
