/*
 * Value kinds of property descriptors, used to choose renderers and value conversions.
 */
package com.samsung.dpd.sirius.device.propertydescriptor;

public enum Type {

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
    colorDensity
}
