/*
 * Plain data holder for one trouble transition on a device: the device, its trouble descriptor, a
 * supply index, whether the trouble opened or closed, and when it happened. It is the single
 * argument handed to DeviceTroubleListener.
 */
package com.samsung.dpd.sirius.trouble.event;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.trouble.TroubleDescriptor;

import java.util.Calendar;

public class DeviceTroubleEvent {
	/**
	 * The two kinds of transition an event can report.
	 */
	public enum EventType  { OPEN, CLOSE };

	private Device device;
	private TroubleDescriptor troubleDescriptor;
	private int supplyIndex;
	private EventType eventType;
	private Calendar time;

	/**
	 * Leaves every reference field null and supplyIndex at 0 until the setters fill them in.
	 */
	public DeviceTroubleEvent() {
	}

	public DeviceTroubleEvent(Device device, TroubleDescriptor troubleDescriptor, int supplyIndex, EventType eventType, Calendar time) {
		this.device = device;
		this.troubleDescriptor = troubleDescriptor;
		this.supplyIndex = supplyIndex;
		this.eventType = eventType;
		this.time = time;
	}

	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	public TroubleDescriptor getTroubleDescriptor() {
		return troubleDescriptor;
	}

	public void setTroubleDescriptor(TroubleDescriptor troubleDescriptor) {
		this.troubleDescriptor = troubleDescriptor;
	}

	public int getSupplyIndex() {
		return supplyIndex;
	}

	public void setSupplyIndex(int supplyIndex) {
		this.supplyIndex = supplyIndex;
	}

	public EventType getEventType() {
		return eventType;
	}

	public void setEventType(EventType eventType) {
		this.eventType = eventType;
	}

	public Calendar getTime() {
		return time;
	}

	/**
	 * Stores the given Calendar reference itself, so later changes to that object show through
	 * getTime.
	 */
	public void setTime(Calendar time) {
		this.time = time;
	}
}
