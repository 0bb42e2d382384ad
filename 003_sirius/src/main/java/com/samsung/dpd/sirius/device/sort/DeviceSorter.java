/*
 * Holds a field name and a sort direction and turns them into a Hibernate criteria Order.
 */
package com.samsung.dpd.sirius.device.sort;

import org.hibernate.criterion.Order;

public class DeviceSorter {
	/**
	 * Is null, so comparing a sorter with it is a null check.
	 */
	public static final DeviceSorter EMPTY_SORTER = null;

	private String fieldName;
	private boolean asc;

	public DeviceSorter(String fieldName, boolean asc) {
		this.fieldName = fieldName;
		this.asc = asc;
	}

	public Order getOrder() {
		return asc ? Order.asc(fieldName) : Order.desc(fieldName);
	}

}
