/*
 * Declares lookups of a user's effective permissions and of Admin role membership.
 */
package com.samsung.dpd.sirius.configuration.access;

import java.util.Collection;

public interface PermissionRepository {

    Collection<String> getEffectivePermissions(String userName);

    boolean isAdmin(String userName);

    boolean isAdminPresent(final String type);

}
