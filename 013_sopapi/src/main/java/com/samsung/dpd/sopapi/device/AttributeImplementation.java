/*
 * Holds one named attribute of one device and loads it lazily. getValue asks the owning session to
 * fill value, which batches it with other pending attributes of the same locator. A failure stored
 * as the value comes back as a thrown exception.
 */
package com.samsung.dpd.sopapi.device;

import java.net.ConnectException;

import javax.security.sasl.AuthenticationException;

public final class AttributeImplementation implements Attribute {
    private final DeviceSessionImplementation deviceSession;

    final DeviceLocator deviceLocator;
    final String name;
    volatile Object value;            //volatile变量具有synchronized的可见性特性，但是不具备原子特性。这就是说线程能够自动发现volatile变量的最新值
    /**
     * Set true by the session only after value is written, so a valued attribute is never fetched
     * again.
     */
    volatile boolean valued = false;

    AttributeImplementation(DeviceSessionImplementation deviceSession, DeviceLocator deviceLocator, String name) {
        this.deviceLocator = deviceLocator;
        this.deviceSession = deviceSession;
        this.name = name;
    }

    public Object getValue() throws ConnectException, AuthenticationException {
        deviceSession.requestAttributeValue(this);

        if (value instanceof ConnectException) {
            throw (ConnectException) value;
        }
        if (value instanceof AuthenticationException) {
            throw (AuthenticationException) value;
        }
        return value;
    }
}
