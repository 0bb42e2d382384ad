/*
 * Contract for storing and querying LdapInfo connection settings: filtered and sorted listing,
 * lookup by id or by name, save, and deletion by a list of ids.
 */
package com.samsung.dpd.sirius.configuration.ldap;

import java.util.List;

public interface LdapInfoRepository {

    public List<LdapInfo> getLdapInfos(String searchString, String sortField, String sortDirection);

    public LdapInfo getLdapInfo(Long id);

    public LdapInfo getLdapInfo(String name);

    public void save(LdapInfo info);

    public void delete(List<Long> ids);
}
