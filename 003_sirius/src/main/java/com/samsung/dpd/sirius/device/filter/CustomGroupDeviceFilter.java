/*
 * Keeps devices that belong to the group with the given id. It joins the direct groups
 * association, or the allGroups association when subgroups are included.
 */
package com.samsung.dpd.sirius.device.filter;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

/**
 * <p>
 * This action defines affected devices by the context group ID.
 * </p>
 */
public class CustomGroupDeviceFilter implements DeviceFilter {

    private Long groupId;
    private boolean includeSubgroups;

    public CustomGroupDeviceFilter(Long groupId, boolean includeSubgroups) {
        this.groupId = groupId;
        this.includeSubgroups = includeSubgroups;
    }

    @Override
    public Criteria generateCriteria(Criteria criteria) {
        // The join is aliased "g" so that the id restriction can refer to g.id.
        criteria.createAlias(includeSubgroups ? "allGroups" : "groups", "g").add(Restrictions.eq("g.id", groupId));
        return criteria;
    }
}
