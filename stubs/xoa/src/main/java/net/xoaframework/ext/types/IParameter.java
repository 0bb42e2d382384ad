/* STAND-IN for the XOA solution platform API (net.xoaframework), which no registry serves: only what 019_business uses. */
package net.xoaframework.ext.types;

import java.util.Map;

/** The parameters of a notification: named values. */
public interface IParameter {

    void addParameter(PropertyImpl property);

    Map<String, String> getValues();
}
