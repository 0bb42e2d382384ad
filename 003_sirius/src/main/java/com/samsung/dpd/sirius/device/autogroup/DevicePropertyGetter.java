package com.samsung.dpd.sirius.device.autogroup;

import com.samsung.dpd.sirius.device.Device;

/**
 * Device Property Getter base class
 */
abstract class DevicePropertyGetter {
    
    /**
     * Get property value from device
     *
     * @param device given device object
     * @param propertyName name of property
     * @return property value
     */
    abstract Object getProperty(Device device, String propertyName);
    
    
    /**
     * Returns the key that selects this getter. PropertyFiltersGenerator.getGetterName produces
     * the same names.
     */
    abstract String getType();
    
}
