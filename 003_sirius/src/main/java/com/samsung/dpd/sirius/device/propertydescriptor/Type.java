package com.samsung.dpd.sirius.device.propertydescriptor;

/**
 * <code>PropertyDescriptor</code>'s <code>Type</code> decides how a
 * property value is rendered.
 */
public enum Type {
    /**
     * Constant names are matched against the XML type attribute text, so renaming one breaks
     * existing descriptor files.
     */
    string,
    date,
    status,
    cartridge,
    level,
    isnew,
    local,
    summary,
    bytes,
    networkInterfaceSpeed,
    supported,
    swslink,
    colorDensity,
    serialNumber
}
