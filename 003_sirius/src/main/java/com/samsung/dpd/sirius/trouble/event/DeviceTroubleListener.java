/*
 * Callback contract through which each DeviceTroubleEvent is delivered as one method call.
 */
package com.samsung.dpd.sirius.trouble.event;

public interface DeviceTroubleListener {
	public void deviceTroubleEvent(DeviceTroubleEvent deviceTroubleEvent);
}
