/*
 * Creates maxDeviceNumber random devices, saves each through the device manager and then drives
 * the registered listeners to build that device's history. Each device gets a random serial number
 * with a suffix from a static counter, a hex hardware address, a random IPv4 address, a model from
 * the fixed list and a random color flag. After a device is saved, every listener is notified with
 * its id once for each of dayNumber weekdays starting today.
 */
package com.samsung.dpd.sirius.utils.datagenerator;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.configuration.snmp.SnmpSettings;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sopapi.device.DeviceLocator;
import com.samsung.dpd.sopapi.device.DeviceLocatorSnmp;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.dao.DataAccessException;

import sun.net.util.IPAddressUtil;

public class DeviceDataGeneratorImpl implements DataGenerator {
	private static final Logger logger = Logger.getLogger(DeviceDataGeneratorImpl.class.getName());

	private static final String[] MODELS = {
		"Samsung CLX-6200 Series",
		"Samsung ML-2550",
		"Samsung CLP-500",
		"Samsung SCX-5x30 Series",
		"Samsung ML-2150",
		"Samsung ML-2250",
		"Samsung ML-3470 Series",
		"Samsung CLX-3160 Series",
		"Samsung Samsung SCX-6320",
		"Samsung ML-3561N",
		"Samsung SCX-5835_5935 Series",
		"Samsung SCX-4x28 Series",
		"Samsung ML-4050 Series"
	};
	
	private final DeviceManager deviceManager;
	private final PropertiesRepository propertiesRepository;		
	private final int maxDeviceNumber;
	private final List<DataGenerateListener> listeners;	
	private final int dayNumber;

	public DeviceDataGeneratorImpl(
            DeviceManager deviceManager,
            PropertiesRepository propertiesRepository,
            int maxDeviceNumber,
            List<DataGenerateListener> listeners,
            int dayNumber) {
		this.deviceManager = deviceManager;
		this.propertiesRepository = propertiesRepository;
		this.maxDeviceNumber = maxDeviceNumber;
		this.listeners = listeners;
		this.dayNumber = dayNumber;
	}

	protected void generateDevices(List<Long> ids) {
		SnmpSettings snmpSettings = new SnmpSettings();
		// SNMP community strings are read once from the stored settings and shared by every
		// generated device's locator.
		propertiesRepository.loadBean(snmpSettings);
		Double d;
		for (int i = 0; i < maxDeviceNumber; i++) {
		    d = Math.random() * 1000000;
		    Double m = Math.random() * 99;
		    // One random draw d feeds the serial number, the hex hardware address and the model
		    // index. A d of 123456.7 gives serial 123456_n, address 1e240 and model index 123456 %
		    // 13 = 8; an odd m gives "Yes".
		    Long id = generateDevice(makeSerialNumber(d.longValue()),
		    Integer.toHexString(d.intValue()),
		    makeIpAddress(),
		    MODELS[d.intValue() % MODELS.length],		    
		    String.valueOf(m.intValue() % 2 > 0 ? "Yes" : "No"),
		    snmpSettings);		    
		    // ids is non-null when called from generate, and each device's history is generated
		    // right after it is saved, before the next device is created.
		    if (ids != null) {
		    	ids.add(id);
		    	// A fresh Calendar per device means every device's history covers the same
		    	// weekdays from now onward, and a Saturday or Sunday start moves to Monday.
		    	final Calendar time = Calendar.getInstance();
		    	for (int j = 0; j < dayNumber; j++) {
		    		// skip weekends
		    		while (true) {
		            	int weekDay = time.get(Calendar.DAY_OF_WEEK);
		            	if (weekDay == Calendar.SUNDAY || weekDay == Calendar.SATURDAY) {
		            		time.add(Calendar.DAY_OF_YEAR, 1);
		            	} else {
		            		break;
		            	}
		            }
		    		for (DataGenerateListener listener : listeners) {
		    			// Each listener receives a one-element list with the new id and does its
		    			// own work for this single day.
		    			listener.notify(Arrays.asList(id), time);
		    		}
		            time.add(Calendar.DAY_OF_YEAR, 1);
		        }
		    }
		}
	}


    @Override
	public void generate() {
		List<Long> ids = new ArrayList<>(maxDeviceNumber);
		generateDevices(ids);		
	}
	
	/**
	 * A static counter shared by all instances, so serial suffixes keep increasing across
	 * generators and calls.
	 */
	private static AtomicInteger seed = new AtomicInteger(0);

	private static int getSeed() {
		return seed.incrementAndGet();
	}
	
	private String makeSerialNumber(long number) {
		return String.valueOf(number) + "_" + String.valueOf(getSeed());
	}
		
	private String makeIpAddress() {
		// Seeds a new Random with the current time in milliseconds and draws each octet from 1 to
		// 254.
		Random random = new Random(Calendar.getInstance().getTime().getTime());
		return MessageFormat.format("{0}.{1}.{2}.{3}", 
									random.nextInt(254) + 1, 
									random.nextInt(254) + 1, 
									random.nextInt(254) + 1, 
									random.nextInt(254) + 1);
	}
	
    private Long generateDevice(String serialNumber, String hwAddress, String ipAddress, String modelName, 
                                String color, SnmpSettings snmpSettings) {

        if (hwAddress.isEmpty() && serialNumber.isEmpty()) {
            return null;
        }
        Device device = new Device();
        // Converts the dotted text to four bytes. A null result leaves the device without an
        // InetAddress, but the text is still used as the network name and the locator address.
        byte[] ip = IPAddressUtil.textToNumericFormatV4(ipAddress);
        if (ip != null) {
            try {
                device.setIpAddress(InetAddress.getByAddress(ip));
            } catch (UnknownHostException e) {
                logger.warning(e.getMessage());
            }
        }
        device.setNetworkName(ipAddress);
        device.setHwAddress(hwAddress);

        device.setSerialNumber(serialNumber);
        device.setModelName(modelName);

        if (color.equals("Yes")) {
            device.setColor(true);
        } else {
            device.setColor(false);
        }

        device.setDisconnected(false);
        device.setState(Device.State.ACTIVE);
        device.setDeviceLocator(DeviceLocator.create(ipAddress,
                DeviceLocatorSnmp.ProtocolVersion.SNMP2,
                snmpSettings.getReadCommunity(),
                snmpSettings.getWriteCommunity()));
        Double d = Math.random() * 1000000;
        device.setPagesPrinted(d.longValue() % 10000L);
        device.setMarkerSupplies(MarkerSuppliesDataGeneratorImpl.createMarkerSupplies(null));
        Device added = null;
        byte retries = 0;
       	int maxRetries = 25;
        boolean needRetry = true;
        // At most 25 save attempts are made; each DataAccessException is logged at FINE level and
        // the save is tried again.
        while(needRetry && retries < maxRetries) {
        	// retries is compared before it is incremented, so the message is logged once, at the
        	// start of the second attempt.
        	if (retries++ == 1) {
        		logger.fine("Deadlock detected during adding device, retrying. If you use MS SQL Server 2005, please set snapshot isolation mode (ALTER DATABASE [DATABASE_NAME] SET READ_COMMITTED_SNAPSHOT ON)");
        	}
	        try {
	            added = deviceManager.saveDeviceDB(device);
	            needRetry = false;
	        } catch(DataAccessException e) {
	            logger.log(Level.FINE, "Potential deadlock", e);
	        }
        }
        if (needRetry) {
        	logger.severe("Device was not added due to deadlocks: " + device.getDeviceLocator());
        }
        // Returns null when every attempt failed.
        return added != null ? added.getId() : null;
    }		
}
