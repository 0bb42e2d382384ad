/*
 * Reads a Boolean device property by reflection: the property name is turned into an is-prefixed
 * getter name, looked up among methods declared on the device's runtime class, and invoked. Any
 * lookup or call failure, or a result that is not a Boolean, is logged as a warning and yields
 * null.
 */
package com.samsung.dpd.sirius.device.autogroup;

import com.samsung.dpd.sirius.device.Device;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Logger;

public class BoolTypeDevicePropertyGetter extends DevicePropertyGetter {

    private static final Logger logger = Logger.getLogger(IntegerTypeDevicePropertyGetter.class.getName());

    Object getProperty(Device device, String propertyName) {
        Boolean result = null;
        String getterName = MethodName(propertyName);
        try {
            // getDeclaredMethod finds only methods declared on the exact runtime class, not
            // inherited ones.
            Method m = device.getClass().getDeclaredMethod(getterName);
            try {
                result = (Boolean) m.invoke(device);
            } catch (IllegalAccessException e) {
                logger.warning(e.getMessage());
            } catch (InvocationTargetException e) {
                logger.warning(e.getMessage());
            } catch (ClassCastException e) {
                logger.warning(e.getMessage());
            }

        } catch (NoSuchMethodException e) {
            logger.warning(e.getMessage());
        }

        return result;
    }

    @Override
    String getType() {
        return "BOOL_TYPE";
    }

    /**
     * Example: "online" becomes "isOnline"; an empty name throws StringIndexOutOfBoundsException.
     */
    private String MethodName(String propertyName) {
        char firstLetter = propertyName.charAt(0);
        StringBuffer sb = new StringBuffer();
        sb.append("is");
        sb.append(Character.toUpperCase(firstLetter));
        sb.append(propertyName.substring(1));
        return sb.toString();
    }
}
