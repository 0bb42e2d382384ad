/*
 * Keeps devices added on or after a boundary date. The boundary is computed afresh on each
 * generateCriteria call as the current time minus a day count read from the discovery.timeBoundary
 * property.
 */
package com.samsung.dpd.sirius.device.filter;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;

import java.util.Calendar;
import java.util.Date;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class IsDeviceNewFilter implements DeviceFilter {

    private static final String PROPERTY_NEWDEVICETIME = "discovery.timeBoundary";
    /**
     * Day count used when the property is absent.
     */
    private static final int DEFAULT_BOUNDARY_PROPERTY = 15;
    private static final String FILELD_CREATION_DATE = "dateAdded";

    private final PropertiesRepository propertiesRepository;

    public IsDeviceNewFilter(PropertiesRepository propertiesRepository) {
        this.propertiesRepository = propertiesRepository;
    }

    @Override
    public Criteria generateCriteria(Criteria criteria) {
        return criteria.add(Restrictions.ge(FILELD_CREATION_DATE, calculateNewDeviceBoundary()));
    }

    private Date calculateNewDeviceBoundary() {
        Calendar instance = Calendar.getInstance();
        String property = propertiesRepository.getProperty(PROPERTY_NEWDEVICETIME);
        if (property == null) {
            instance.add(Calendar.DATE, (-1 * DEFAULT_BOUNDARY_PROPERTY));
        } else {
            // A non-numeric property makes Integer.valueOf throw NumberFormatException. For "7",
            // the boundary is the current time seven days back, so a device added six days ago
            // passes.
            instance.add(Calendar.DATE, (-1 * Integer.valueOf(property)));
        }
        return instance.getTime();
    }
}
