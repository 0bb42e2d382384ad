/* STAND-IN for the XOA platform extension API (com.samsung.solution.xoah.targetplatformext), which no registry serves: only what 019_business uses. */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.sitemanagement;

public interface ISiteManager {

    enum SiteManagerType {
        Local, Remote
    }
}
