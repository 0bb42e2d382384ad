/* STAND-IN for the XOA platform extension API (com.samsung.solution.xoah.targetplatformext), which no registry serves: only what 019_business uses. */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.version;

import java.io.IOException;
import java.util.Properties;

public interface IVersionManagerService {

    Properties getProductSpecificProperties() throws IOException;
}
