package com.samsung.dpd.sirius.configuration.access.spi;

import java.util.Collection;
import java.util.Map;

/**
 * Operations for getting registered bundles' permissions
 */
public interface PermissionAuthorizer {
    /**
     * Validates if provided permissions meet required for user
     * 
     * @param permissions
     *            Collection of permissions to validate
     * @return True if permissions are met for user, false if they are not
     */
    public boolean authorize(Collection<String> permissions, final String authHeader);

    /**
     * Returns map where key is permission name and value is PermissionInfo
     * object containing information about permission
     * 
     * @return Map with permission name as key and information as value
     */
    public Map<String, PermissionInfo> getPermissionInfos();

}
