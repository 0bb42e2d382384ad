/*
 * Defines an automatic group rule: a set of property filters, combined with AND when conditionsAll
 * is set and with OR otherwise, and bound to a group through groupId. The rule is checked either
 * in memory through validateConditions, which needs a getter renderer, or in the database through
 * generateCriteria, which adds a matching Hibernate junction to a Criteria.
 */
package com.samsung.dpd.sirius.device.autogroup;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.filter.DeviceFilter;

import java.util.HashSet;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Restrictions;

public class DeviceGroupAutoFilter implements DeviceFilter {

    private int id;
    private long groupId;
    private Set<DevicePropertyFilter> propertyFilters = new HashSet<DevicePropertyFilter>();
    private boolean enableFilter;
    private String filterName;
    private boolean conditionsAll;

    public DeviceGroupAutoFilter() {
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public boolean getEnableFilter() {
        return enableFilter;
    }

    public void setEnableFilter(boolean enableFilter) {
        this.enableFilter = enableFilter;
    }

    public Set<DevicePropertyFilter> getPropertyFilters() {
        return propertyFilters;
    }

    public void setPropertyFilters(Set<DevicePropertyFilter> propertyFilters) {
        this.propertyFilters = propertyFilters;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void addPropertyFilter(DevicePropertyFilter propertyFilter){
        propertyFilters.add(propertyFilter);
    }

    /**
     * An empty filter set never matches, in either mode. Each filter gets its property getter from
     * the renderer just before matching. The loop stops at the first failure in AND mode or the
     * first match in OR mode, so later filters are neither rendered nor checked. Example: with
     * filters X and Y where X fails, AND mode returns false at once, while OR mode goes on to Y.
     */
    public boolean validateConditions(Device device, PropetyGetterRenderer propetyGetterRenderer) {
        if(propertyFilters.size() == 0){
            return false;
        }
        if(conditionsAll) {
            for(DevicePropertyFilter pf: propertyFilters){
                pf.setPropertyGetter(propetyGetterRenderer.renderGetter(pf.getPropertyGetterName()));
                if(!pf.isMatchFilter(device)){
                    return false;
                }
            }
            return true;
        } else {
            for(DevicePropertyFilter pf: propertyFilters){
                pf.setPropertyGetter(propetyGetterRenderer.renderGetter(pf.getPropertyGetterName()));
                if(pf.isMatchFilter(device)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a conjunction for AND or a disjunction for OR, lets each property filter add its
     * restriction to it, and adds the result to the given Criteria, which is returned for
     * chaining.
     */
    public Criteria generateCriteria(Criteria criteria) {

        Junction restrictions;

        if(conditionsAll) {
            restrictions = Restrictions.conjunction();
        } else {
            restrictions = Restrictions.disjunction();
        }

        for (DevicePropertyFilter pf : propertyFilters) {
            restrictions = pf.addRestriction(restrictions);
        }

        criteria.add(restrictions);
        return criteria;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isConditionsAll() {
        return conditionsAll;
    }

    public void setConditionsAll(boolean conditionsAll) {
        this.conditionsAll = conditionsAll;
    }

}
