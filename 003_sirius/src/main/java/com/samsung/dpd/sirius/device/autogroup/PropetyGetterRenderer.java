package com.samsung.dpd.sirius.device.autogroup;

import java.util.Map;

/**
 * Get Property Getter Render
 */
public class PropetyGetterRenderer {

    private Map<String, DevicePropertyGetter> getters;
    
    /**
     * Get property getter by name
     * @param getterName name of property getter
     * @return the property getter registered under the name, or null
     */
    public DevicePropertyGetter renderGetter(String getterName) {
        // Returns null for an unregistered name. getters must be set before the first call.
        return getters.get(getterName);
    }

    public Map<String, DevicePropertyGetter> getGetters() {
        return getters;
    }

    public void setGetters(Map<String, DevicePropertyGetter> getters) {
        this.getters = getters;
    }

    
}
