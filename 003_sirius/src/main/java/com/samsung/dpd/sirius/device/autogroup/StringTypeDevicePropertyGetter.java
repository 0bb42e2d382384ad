/*
 * Reads one string property from a device by reflection. It builds a getter name from the filter
 * name, looks that method up on the device's runtime class, and invokes it. Any lookup or call
 * failure prints a stack trace and yields null.
 */
package com.samsung.dpd.sirius.device.autogroup;

import com.samsung.dpd.sirius.device.Device;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Concrete {@link DevicePropertyGetter} for getting a string type property of the device.
 */
public class StringTypeDevicePropertyGetter extends DevicePropertyGetter {
    @Override
    Object getProperty(Device device, String filterName) {
        String methodName = MethodName(filterName);

        try {
            // getDeclaredMethod searches only methods declared by the device's runtime class
            // itself. It does not search inherited ones.
            Method getProperty = device.getClass().getDeclaredMethod(methodName);

            String propertyValue = null;
            try {
                // The result is cast to String. A getter that returns another type throws
                // ClassCastException here, which is not caught.
                propertyValue = (String) getProperty.invoke(device);
            } catch (IllegalAccessException e) {
                e.printStackTrace();  //TODO: handle the exceptions
            } catch (InvocationTargetException e) {
                e.printStackTrace();  //TODO: handle the exceptions
            }
            // If the invocation failed, propertyValue is still null at this point.
            return propertyValue;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();  //TODO: handle the exceptions
            return null;
        }
    }

    @Override
    String getType() {
        return "STRING_TYPE";
    }


    private String MethodName(String filterName) {
        // The first letter of the filter name is capitalised and "get" is put in front, so "model"
        // becomes "getModel". An empty name throws at charAt(0).
        final char upperCase = Character.toUpperCase(filterName.charAt(0));
        StringBuffer buffer = new StringBuffer();
        buffer.append("get").append(upperCase).append(filterName.substring(1));

        return buffer.toString();
    }
}
