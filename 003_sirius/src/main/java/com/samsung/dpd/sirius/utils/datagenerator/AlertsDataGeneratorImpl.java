/*
 * Produces simulated printer alerts for stored devices, one randomly chosen trouble per device per
 * day. Both generate and notify walk forward from the current moment over dayNumber weekdays.
 * generate pages through every device, while notify loads only the given ids inside a transaction.
 * Each alert is handed to the trouble manager together with a two-byte printer error code taken
 * from the chosen trouble.
 */
package com.samsung.dpd.sirius.utils.datagenerator;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.sort.DeviceSorter;
import com.samsung.dpd.sirius.trouble.PrinterTrouble;
import com.samsung.dpd.sirius.trouble.TroubleManager;
import com.samsung.dpd.sopapi.attributes.Alert;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

public class AlertsDataGeneratorImpl implements DataGenerator, DataGenerateListener {
	
	private final DeviceManager deviceManager;
	
	private final TransactionTemplate transactionTemplate;
	
	private TroubleManager troubleManager;
	
	/**
	 * Pool the random choice draws from: the manager's full list plus the two toner entries
	 * appended in the constructor.
	 */
	private List<PrinterTrouble> troubleList;
	
	private int dayNumber = 30;
	
	public AlertsDataGeneratorImpl(DeviceManager deviceManager,
			TransactionTemplate transactionTemplate,
			TroubleManager troubleManager) {
		this.deviceManager = deviceManager;
		this.transactionTemplate = transactionTemplate;
		this.troubleManager = troubleManager;
		this.troubleList = troubleManager.getTroublesFullList();
		// The two toner troubles are appended to the list the manager returned, so they join its
		// existing entries as further candidates for random selection.
		troubleList.add(new PrinterTrouble(Alert.Group.MARKER_SUPPLIES, Alert.Code.SUBUNIT_EMPTY, 
				4096, 120, "No Toner", 1, 1));
		troubleList.add(new PrinterTrouble(Alert.Group.MARKER_SUPPLIES, Alert.Code.SUBUNIT_ALMOST_EMPTY, 
				8192, 121, "Low Toner", 1, 1));
	}

	@Override
	public void generate() {
        final Calendar time = Calendar.getInstance();
        // The shared Calendar starts at the current moment and only moves forward, so alerts are
        // stamped with today and later weekdays. A start on Saturday is pushed to Monday before
        // the first alert, and with dayNumber 30 the loop covers 30 weekdays, about six weeks.
        for (int i = 0; i < dayNumber; i++) {
        	// skip weekends
        	while (true) {
            	int weekDay = time.get(Calendar.DAY_OF_WEEK);
            	if (weekDay == Calendar.SUNDAY || weekDay == Calendar.SATURDAY) {
            		time.add(Calendar.DAY_OF_YEAR, 1);
            	} else {
            		break;
            	}
            }        	
			generateAtTime(time);
            time.add(Calendar.DAY_OF_YEAR, 1);
        }
	}
	
	@Override
	public void notify(final List<Long> ids) {
        final Calendar time = Calendar.getInstance();
        for (int i = 0; i < dayNumber; i++) {
        	// skip weekends
        	while (true) {
            	int weekDay = time.get(Calendar.DAY_OF_WEEK);
            	if (weekDay == Calendar.SUNDAY || weekDay == Calendar.SATURDAY) {
            		time.add(Calendar.DAY_OF_YEAR, 1);
            	} else {
            		break;
            	}
            }        	
			// Delegates to the two-argument overload, so each day gets its own transaction and
			// reloads the devices by id.
			notify(ids, time);
            time.add(Calendar.DAY_OF_YEAR, 1);
        }
	}
	
    private void generateAtTime(Calendar time) {
    	int offset = 0;
    	int limit = 10;
        // Pages through devices ten at a time and stops at the first empty page; with 23 devices
        // the offsets are 0, 10, 20 and finally 23, which returns nothing.
        List<Device> devices = deviceManager.getDevices(offset, limit);

        while (!devices.isEmpty()) {
            generateAlerts(devices, time);
            offset += devices.size();
            devices = deviceManager.getDevices(offset, limit);
        }
    }

	@Override
	public void notify(final List<Long> ids, final Calendar time) {
		transactionTemplate.execute(new TransactionCallbackWithoutResult() {
			@Override
			public void doInTransactionWithoutResult(
					TransactionStatus status) {
		        List<Device> devices = deviceManager.getDevices(ids, DeviceSorter.EMPTY_SORTER);
		        // If none of the ids resolves to a device, the transaction ends without generating
		        // anything.
		        if (devices.size() == 0) {
		        	return;
		        }
		        generateAlerts(devices, time);				
			}
		});
	}
	
    public void generateAlerts(List<Device> devices, final Calendar time) {
        final Random random = new Random();
        for (Device device : devices) {
        	// Each device gets an independently chosen trouble, so every device in the list
        	// receives exactly one alert per call.
        	int index = random.nextInt(troubleList.size());
        	PrinterTrouble trouble = troubleList.get(index);
            Alert alert = new Alert();
            alert.setCode(trouble.alertCode);
            alert.setGroup(trouble.alertGroup);
            alert.setTime(time.getTimeInMillis());     
            List<Alert> alerts = new ArrayList<Alert>();
            alerts.add(alert);
            int error = trouble.printerError;
            // low byte first
            byte[] printerError = new byte[2];
            printerError[0] = (byte)(error & 0xff);
            // Only the low 16 bits of the error are kept: an error of 0x0A0B yields the bytes 0x0B
            // then 0x0A.
            printerError[1] = (byte)((error & 0xff00) >> 8);
            // The alert's own time and the time argument are the same millisecond value taken from
            // the shared Calendar.
            troubleManager .inspectSWASDeviceTrouble(device, alerts, time.getTimeInMillis(), printerError);
        }		
    }

}
