/*
 * Builds a case-insensitive contains search over chosen Device properties. It ORs one ilike per
 * field into a single disjunction, which is then ANDed into the criteria.
 */
package com.samsung.dpd.sirius.device.filter;

import com.samsung.dpd.sirius.device.Device;

import java.beans.PropertyDescriptor;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.Criteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Restrictions;

/**
 * <p>
 * Defines search string and list of affected fields.
 * </p>
 */
public class SearchDeviceFilter implements DeviceFilter {

    /**
     * Filled once at class load with every String-typed bean property of Device except cartridge.
     * Requested fields outside this set are skipped without error.
     */
    private static final Set<String> availableFields = new HashSet<>();

    static {
        for (PropertyDescriptor propertyDescriptor : PropertyUtils.getPropertyDescriptors(Device.class)) {
            if (propertyDescriptor.getPropertyType().equals(String.class)) {
                availableFields.add(propertyDescriptor.getName());
            }
        }
        availableFields.remove("cartridge");
    }

    private final String search;
    private final String[] searchFields;

    public SearchDeviceFilter(String search, String[] fields) {
        this.search = search;
        // Copying the array keeps later changes by the caller from altering which fields are
        // searched.
        this.searchFields = fields.clone();
    }

    @Override
    public Criteria generateCriteria(Criteria criteria) {
        Disjunction disjunction = Restrictions.disjunction();
        for (String searchField : searchFields) {
            // For the search "ab", each listed field gets the pattern "%ab%"; names not in the set
            // add nothing.
            if (availableFields.contains(searchField))
                disjunction.add(Restrictions.ilike(searchField, "%" + search + "%"));
        }
        criteria.add(disjunction);
        return criteria;
    }
}
