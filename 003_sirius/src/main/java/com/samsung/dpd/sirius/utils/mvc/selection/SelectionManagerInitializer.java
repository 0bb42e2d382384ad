/*
 * Sets the expiry settings of an Ehcache-backed selection manager from configuration when the
 * object is constructed; any other SelectionManager implementation is left untouched.
 */
package com.samsung.dpd.sirius.utils.mvc.selection;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;

import java.util.HashMap;
import java.util.Map;

public class SelectionManagerInitializer {
    public SelectionManagerInitializer(SelectionManager selectionManager, PropertiesRepository propertiesRepository) {

        if( selectionManager instanceof SelectionManagerEhcacheImplementation) {
            Map properties = new HashMap();
            // The default is 1 * 60 * 60 = 3600 seconds, one hour; values are passed on as
            // strings.
            properties.put("timeToIdleSeconds", propertiesRepository.getProperty("selection.timeToIdleSeconds", String.valueOf(1 * 60 * 60)));
            properties.put("timeToLiveSeconds", propertiesRepository.getProperty("selection.timeToLiveSeconds", String.valueOf(0)));
            ((SelectionManagerEhcacheImplementation)selectionManager).setProperties(properties);
        }

    }
}
