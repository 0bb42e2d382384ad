/*
 * Converts one device property value into its rendered form.
 */
package com.samsung.dpd.sirius.device.propertydescriptor;

public interface ServerRenderer {
    public Object render(Object deviceInput);
}
