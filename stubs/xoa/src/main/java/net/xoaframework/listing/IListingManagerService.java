/* STAND-IN for the XOA solution platform API (net.xoaframework), which no registry serves: only what 019_business uses. */
package net.xoaframework.listing;

@SuppressWarnings("rawtypes")
public interface IListingManagerService {

    /** The listing of the resources of the type named (its interface's class name), or null. */
    IListingService getService(String typeClassName);
}
