/*
 * Marker interface with no methods, implemented by AuthorizationManagerImplementation.
 */
package com.samsung.dpd.sirius.configuration.access;

public interface AuthorizationManager {

}
