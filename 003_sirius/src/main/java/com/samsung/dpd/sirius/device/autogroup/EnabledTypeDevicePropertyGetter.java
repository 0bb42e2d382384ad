package com.samsung.dpd.sirius.device.autogroup;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sopapi.attributes.Enabled;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Logger;

/**
 * Enabled type property getter
 */
public class EnabledTypeDevicePropertyGetter extends DevicePropertyGetter {
    private static final Logger logger = Logger.getLogger(IntegerTypeDevicePropertyGetter.class.getName());

    /**
     * Get property value from device
     *
     * @param device       given device object
     * @param propertyName name of property
     * @return property value
     */
    @Override
    public Object getProperty(Device device, String propertyName) {
        Method method;
        Enabled result = null;
        String methodName = MethodName(propertyName);

        try {
            // getDeclaredMethod finds only methods declared on the runtime class itself, not
            // inherited ones, so a getter inherited from a superclass yields null here.
            method = device.getClass().getDeclaredMethod(methodName);

            try {
                result = (Enabled) method.invoke(device);
            } catch (IllegalAccessException ex) {
                logger.warning(ex.getMessage());
            } catch (InvocationTargetException ex) {
                logger.warning(ex.getMessage());
            } catch (ClassCastException ex) {
                logger.warning(ex.getMessage());
            }
        } catch (NoSuchMethodException ex) {
            logger.warning(ex.getMessage());
        }

        // Every failure is logged and gives null, which the conditions treat as a missing value.
        return result;
    }

    @Override
    public String getType() {
        return "ENABLED_TYPE";
    }

    /**
     * Get method name by propertyName.
     * @param propertyName name of property
     * @return method name of given property
     */
    private String MethodName(String propertyName) {
        // Builds the bean getter name, e.g. "serviceEnableDeviceFileStorage" becomes
        // "getServiceEnableDeviceFileStorage". An empty name throws
        // StringIndexOutOfBoundsException.
        char first = propertyName.charAt(0);
        StringBuffer methodName = new StringBuffer();
        methodName.append("get");
        methodName.append(Character.toUpperCase(first));
        methodName.append(propertyName.substring(1));

        return methodName.toString();
    }

}
