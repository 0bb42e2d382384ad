/*
 * Keeps devices whose modelName equals the given name, and also accepts the name with one trailing
 * space. A null name adds no restriction.
 */
package com.samsung.dpd.sirius.device.filter;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

/**
 * <p>
 * This action defines affected devices by the device model name
 * </p>
 */
public class ModelGroupDeviceFilter implements DeviceFilter {

    private String modelName;

    public ModelGroupDeviceFilter(String modelName) {
        this.modelName = modelName;
    }

    @Override
    public Criteria generateCriteria(Criteria criteria) {

        if (modelName != null) {
            // For the name "A", this matches "A" and "A " but not "A  " with two spaces.
            criteria.add(Restrictions.or(Restrictions.eq("modelName", modelName),
                    Restrictions.eq("modelName", modelName + " ")));
        }
        return criteria;
    }
}
