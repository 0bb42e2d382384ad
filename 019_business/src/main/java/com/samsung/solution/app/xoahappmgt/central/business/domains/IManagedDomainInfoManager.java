/*
 * Declares lookups for managed domains, either all of them or one by resource id, each failing
 * with ManagedDomainInfoManagerException.
 */
package com.samsung.solution.app.xoahappmgt.central.business.domains;

import java.util.List;

import net.xoaframework.manageddomain.IManagedDomain;

public interface IManagedDomainInfoManager {
	public List<IManagedDomain> getManagedDomains() throws ManagedDomainInfoManagerException;
	public IManagedDomain getManagedDomain(long managedDomainResourceId) throws ManagedDomainInfoManagerException;
}
