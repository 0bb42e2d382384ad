/*
 * Compares the old and new tray lists in each history property change from the device manager and
 * turns every difference into an asset change fact for the aggregator. The constructor registers
 * the listener, so events can arrive as soon as it is built. For the "inputTrays" and
 * "outputTrays" properties, trays found only in the old list become REMOVED facts and trays found
 * only in the new list become ADDED facts. sendEvent builds each fact and hands it to the
 * FactAggregator. Other property names are ignored.
 */
package com.samsung.dpd.sirius.report.asset;

import com.samsung.dpd.sirius.aggregate.FactAggregator;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.event.HistoryPropertyChangeEvent;
import com.samsung.dpd.sirius.device.event.HistoryPropertyChangeListener;
import com.samsung.dpd.sopapi.attributes.InputTray;
import com.samsung.dpd.sopapi.attributes.OutputTray;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Listener, that listen on added/removed trays in each device and sends
 * corresponding events
 */
public class AssetChangeListener implements HistoryPropertyChangeListener{

	/**
	 * Receives every fact built by sendEvent; assigned once in the constructor.
	 */
	private FactAggregator factAggregator;

	public AssetChangeListener(DeviceManager deviceManger, FactAggregator factAggregator){
		this.factAggregator = factAggregator;
		// The aggregator field is assigned before registration, so an event delivered once
		// registration completes finds it set.
		deviceManger.addHistoryPropertyChangeListener(this);
	}

	/**
	 * Trays are matched with equals in nested loops, and a tray equal in both lists produces no
	 * fact. Example: old [A, B] and new [B, C] send INPUT_TRAY_REMOVED for A first, then
	 * INPUT_TRAY_ADDED for C. Within one event, removals are always sent before additions.
	 */
	public void historyPropertyChange(HistoryPropertyChangeEvent evt){
		Device device = (Device)evt.getSource();
		if(evt.getPropertyName().equals("inputTrays")){
			List<InputTray> oldTrays = (List<InputTray>)evt.getOldValue();
			// A missing old list counts as empty, so every tray in the new list is reported as
			// added.
			if(oldTrays == null){
				oldTrays = new ArrayList<InputTray>();
			}
			List<InputTray> newTrays = (List<InputTray>)evt.getNewValue();
			// A missing new list counts as empty, so every tray in the old list is reported as
			// removed.
			if(newTrays == null){
				newTrays = new ArrayList<InputTray>();
			}
			// Old trays with no equal tray in the new list are reported as removed.
			for(InputTray trayOld : oldTrays){
				boolean trayExists = false;
				for(InputTray trayNew : newTrays){
					if(trayOld.equals(trayNew)){
						trayExists = true;
						break;
					}
				}
				if(!trayExists){
					// Send removed signal
					sendEvent(device, AssetChangeType.INPUT_TRAY_REMOVED, trayOld, null);
				}
			}
			// New trays with no equal tray in the old list are reported as added.
			for(InputTray trayNew : newTrays){
				boolean trayExists = false;
				for(InputTray trayOld : oldTrays){
					if(trayOld.equals(trayNew)){
						trayExists = true;
						break;
					}
				}
				if(!trayExists){
					// Send added signal
                    sendEvent(device, AssetChangeType.INPUT_TRAY_ADDED, trayNew, null);
				}
			}
		}else if(evt.getPropertyName().equals("outputTrays")){
			// Mirrors the input tray branch, but puts the tray in the output slot and leaves the
			// input slot null.
			List<OutputTray> oldTrays = (List<OutputTray>)evt.getOldValue();
			if(oldTrays == null){
				oldTrays = new ArrayList<OutputTray>();
			}
			List<OutputTray> newTrays = (List<OutputTray>)evt.getNewValue();
			if(newTrays == null){
				newTrays = new ArrayList<OutputTray>();
			}
			for(OutputTray trayOld : oldTrays){
				boolean trayExists = false;
				for(OutputTray trayNew : newTrays){
					if(trayOld.equals(trayNew)){
						trayExists = true;
						break;
					}
				}
				if(!trayExists){
					// Send removed signal
                    sendEvent(device, AssetChangeType.OUTPUT_TRAY_REMOVED, null, trayOld);
				}
			}
			for(OutputTray trayNew : newTrays){
				boolean trayExists = false;
				for(OutputTray trayOld : oldTrays){
					if(trayOld.equals(trayNew)){
						trayExists = true;
						break;
					}
				}
				if(!trayExists){
					// Send added signal
                    sendEvent(device, AssetChangeType.OUTPUT_TRAY_ADDED, null, trayNew);
				}
			}
		}
	}

    /**
     * Internal send asset change event
     * @param device
     * @param type
     * @param in
     * @param out
     */
    private void sendEvent(Device device, AssetChangeType type, InputTray in, OutputTray out){
        // Each fact carries exactly one tray, in the slot matching its type, and null in the
        // other. The groups are read from the device when the fact is built, and the time is the
        // clock at that moment.
        AssetChangeAggregate change = new AssetChangeAggregate();
        change.setDevice(device);
        change.setGroups(device.getAllGroups());
        change.setTime(Calendar.getInstance());
        change.setType(type);
        change.setInputTray(in);
        change.setOutputTray(out);

        // Called once per added or removed tray, so one property change can yield several facts.
        factAggregator.processFact(change);
    }
}
