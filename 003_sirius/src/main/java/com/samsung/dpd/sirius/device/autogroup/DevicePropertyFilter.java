/*
 * Pairs one device property with a FilterCondition, so a device can be tested in memory through
 * isMatchFilter or the same test can be added to a Hibernate Junction through addRestriction.
 * PropertyFiltersGenerator builds instances with the three-argument constructor and sets filterId.
 * The DevicePropertyGetter is not set there, so it must be supplied through setPropertyGetter
 * before isMatchFilter runs, for example by looking up propertyGetterName in
 * PropetyGetterRenderer.
 */
package com.samsung.dpd.sirius.device.autogroup;

import com.samsung.dpd.sirius.device.Device;

import org.hibernate.criterion.Junction;

/**
 *  Filters for device property
 */
public class DevicePropertyFilter {

    private int id;
    private String propertyName;
    private DevicePropertyGetter propertyGetter;
    /**
     * Key of the getter type, such as "INTEGER_TYPE" for "pagesPrinted", matching what the
     * getters' getType returns.
     */
    private String propertyGetterName;
    private FilterCondition propertyFilterCondition;
    /**
     * Id of the owning auto filter; PropertyFiltersGenerator sets this, not the filter reference
     * below.
     */
    private int filterId;
    private DeviceGroupAutoFilter filter;

    public String getPropertyGetterName() {
        return propertyGetterName;
    }

    public void setPropertyGetterName(String propertyGetterName) {
        this.propertyGetterName = propertyGetterName;
    }

    public DevicePropertyFilter() {

    }

    public DeviceGroupAutoFilter getFilter() {
        return filter;
    }

    public void setFilter(DeviceGroupAutoFilter filter) {
        this.filter = filter;
    }

    public int getFilterId() {
        return filterId;
    }

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    public FilterCondition getPropertyFilterCondition() {
        return propertyFilterCondition;
    }

    public void setPropertyFilterCondition(FilterCondition propertyFilterCondition) {
        this.propertyFilterCondition = propertyFilterCondition;
    }

    public DevicePropertyFilter(String propertyName, String propertyGetterName,
                                FilterCondition propertyFilterCondition) {
        this.propertyName = propertyName;
        this.propertyGetterName = propertyGetterName;
        this.propertyFilterCondition = propertyFilterCondition;
    }

    /**
     * check if a device object matches a filter of a device property
     *
     * @param device device to check
     */
    boolean isMatchFilter(Device device) {
        // The reflective getters turn "hddSize" into a call to getHddSize and yield null when the
        // lookup or call fails, so the condition must cope with null.
        Object property = propertyGetter.getProperty(device, propertyName);
        return propertyFilterCondition.isMatch(property);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public DevicePropertyGetter getPropertyGetter() {
        return propertyGetter;
    }

    public void setPropertyGetter(DevicePropertyGetter propertyGetter) {
        this.propertyGetter = propertyGetter;
    }

    public Junction addRestriction(Junction junction) {
        // propertyName also serves as the criteria property the condition restricts.
        return propertyFilterCondition.addRestriction(junction, propertyName);
    }

}
