/*
 * Declares role paging, lookup by ids, id or name, counting, saving and deleting.
 */
package com.samsung.dpd.sirius.configuration.access;

import java.util.List;

public interface RoleRepository {

    List<Role> getRoles(String filter, int from, int number, String sortBy, String sortOrder);

    List<Role> getRoles(List<Long> ids);

    int getRolesNumber(String filter);

    Role getRole(long id);

    Role getRole(String name);

    void saveRole(Role role);

    void delete(List<Long> ids);

}
