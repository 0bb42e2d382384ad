/*
 * Narrows a Hibernate device query to an exact match on the ipAddressString property. Criteria.add
 * returns the same criteria.
 */
package com.samsung.dpd.sirius.device.filter;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class IpAddressFilter implements DeviceFilter {

	private String ipAddress;

	public IpAddressFilter(String ipAddress){
		this.ipAddress = ipAddress;
	}
	@Override
	public Criteria generateCriteria(Criteria criteria) {
		return criteria.add(Restrictions.eq("ipAddressString", ipAddress));
	}
}
