/* STAND-IN for the XOA platform extension API (com.samsung.solution.xoah.targetplatformext), which no registry serves: only what 019_business uses. */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.xoacommunication;

/** Property ids of a site manager ({@link net.xoaframework.xoacommunication.IXoaSite#getPropertyValue}). */
public interface ISiteManagerPropertyIds {

    /** The site manager's version, a String. */
    String VERSION = "version";

    /** The site manager's {@link com.samsung.solution.xoah.targetplatformext.internal.publicapi.sitemanagement.ISiteManager.SiteManagerType}. */
    String TYPE = "type";
}
