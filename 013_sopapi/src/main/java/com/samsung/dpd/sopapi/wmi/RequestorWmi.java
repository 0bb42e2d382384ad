/*
 * Answers attribute requests for one printer by asking a shared local-device connector for all
 * devices on a host, picking the one whose serial number matches, and translating its fields into
 * the values the Requestor interface returns. Failures are reported in-band: instead of throwing,
 * getAttributes fills the result slots with the exception that stopped the lookup. Writing
 * properties is not supported. Printing a test page goes straight to the same connector and turns
 * an authentication failure into a connection failure.
 */
package com.samsung.dpd.sopapi.wmi;

import com.samsung.dpd.sopapi.attributes.DeviceStatus;
import com.samsung.dpd.sopapi.attributes.MarkerSupplies;
import com.samsung.dpd.sopapi.device.Requestor;
import com.samsung.dpd.sopapi.device.SetOperationResult;
import com.samsung.dpd.sopapi.device.SetOperationValue;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import javax.security.sasl.AuthenticationException;

public class RequestorWmi implements Requestor {
    /**
     * One connector is shared by every instance of this class, so calls from different requestors
     * all go through the same object.
     */
    private static final LocalDeviceConnector connector = new LocalDeviceConnector();

    private final String hostName;
    private final String serialNumber;
    private final String adminAccount;
    private final String adminPassword;

    /**
     * Stores the host to query, the serial number that selects one device on it, and the admin
     * credentials passed with each connector call; nothing is contacted until a method runs.
     */
    public RequestorWmi(String hostName, String serialNumber, String adminAccount, String adminPassword) {
        this.hostName = hostName;
        this.serialNumber = serialNumber;
        this.adminAccount = adminAccount;
        this.adminPassword = adminPassword;
    }

    /**
     * Returns an array parallel to names. Slot i holds the value for names[i], or an exception if
     * the device could not be reached or found, or null when the name is not recognised or its
     * value is missing. The host is queried once per call, even when names is empty. For example,
     * names {"modelName", "foo", "deviceStatus"} on a device reporting status "Offline" yields
     * {model, null, DeviceStatus.DOWN}.
     */
    @Override
    public Object[] getAttributes(String[] names) {
        Object[] results = new Object[names.length];

        List<LocalDevice> localDevices;
        try {
            localDevices = connector.getDevices(hostName, adminAccount, adminPassword);
        }
        catch (AuthenticationException e) {
            // The same exception instance is placed in every slot, so each requested attribute
            // reports the one failure that stopped the lookup.
            for (int i = 0; i < results.length; i++) {
                results[i] = e;
            }
            return results;
        }
        catch (ConnectException e) {
            for (int i = 0; i < results.length; i++) {
                results[i] = e;
            }
            return results;
        }

        LocalDevice localDevice = null;
        // Takes the first device whose serial number equals the configured one; any later device
        // with the same serial is ignored.
        for (LocalDevice ld : localDevices) {
            if (ld.getSerialNumber().equals(serialNumber)) {
                localDevice = ld;
                break;
            }
        }

        // The requested device is not among those reported by the host.
        if (localDevice == null) {
            // Each slot gets its own ConnectException with no message, unlike the catch branches
            // above, which share one instance.
            for (int i = 0; i < results.length; i++) {
                results[i] = new ConnectException();
            }
        }
        else {
            // Names are matched exactly and case-sensitively; a name matching none of the branches
            // leaves its slot null.
            for (int i = 0; i < results.length; i++) {
                if (names[i].equals("serialNumber")) {
                    results[i] = localDevice.getSerialNumber();
                }
                else if (names[i].equals("modelName")) {
                    results[i] = localDevice.getModel();
                }
                else if (names[i].equals("manufacturer")) {
                    results[i] = localDevice.getManufacturer();
                }
                else if (names[i].equals("deviceStatus")) {
                    // Only the exact strings "Normal" and "Warning" map to running and warning;
                    // any other status text is reported as down.
                    if (localDevice.getStatus().equals("Normal")) {
                        results[i] = DeviceStatus.RUNNING;
                    }
                    else if (localDevice.getStatus().equals("Warning")) {
                        results[i] = DeviceStatus.WARNING;
                    }
                    else {
                        results[i] = DeviceStatus.DOWN;
                    }
                }
                else if (names[i].equals("counters")) {
                    results[i] = localDevice.getCounters();
                }
                else if (names[i].equals("alerts")) {
                    results[i] = localDevice.getAlerts();
                }
                else if (names[i].equals("pagesPrinted")) {
                    // When the lifetime count is absent the slot stays null rather than holding
                    // zero.
                    if (localDevice.getLifeCount() != null) {
                        results[i] = localDevice.getLifeCount().longValue();
                    }
                }
                else if (names[i].equals("pagesPrintedPowerOn")) {
                    // As with pagesPrinted, a missing power-on count leaves the slot null.
                    if (localDevice.getPowerOnCount() != null) {
                        results[i] = localDevice.getPowerOnCount().longValue();
                    }
                }
                else if (names[i].equals("markerSupplies")) {
                    // Builds one entry per toner colour whose level is present and within 0 to
                    // 100, so the list can be empty. Marker indexes are fixed per colour (black 0,
                    // cyan 1, magenta 2, yellow 3), so if cyan reports -1 the list holds entries
                    // with indexes 0, 2 and 3.
                    List<MarkerSupplies> markerSuppliesList = new ArrayList<MarkerSupplies>();

                    // Levels are treated as percentages against a maximum capacity of 100;
                    // out-of-range values drop the entry rather than being clamped.
                    if (localDevice.getBlack() != null
                            && (localDevice.getBlack().intValue() >= 0 && localDevice.getBlack().intValue() <= 100)) {
                        MarkerSupplies markerSupplies = new MarkerSupplies();
                        markerSupplies.setColor("black");
                        markerSupplies.setMarkerIndex(0);
                        markerSupplies.setMarkerSuppliesDescription("Black toner");
                        markerSupplies.setMarkerSuppliesClass(MarkerSupplies.MarkerSuppliesClass.SUPPLY_THAT_IS_CONSUMED);
                        markerSupplies.setMarkerSuppliesSupplyUnit(MarkerSupplies.MarkerSuppliesSupplyUnit.PERCENT);
                        markerSupplies.setMarkerSuppliesType(MarkerSupplies.MarkerSuppliesType.TONER);
                        markerSupplies.setMarkerSuppliesLevel(localDevice.getBlack());
                        markerSupplies.setMarkerSuppliesMaxCapacity(100);
                        markerSuppliesList.add(markerSupplies);
                    }

                    if (localDevice.getCyan() != null
                            && (localDevice.getCyan().intValue() >= 0 && localDevice.getCyan().intValue() <= 100)) {
                        MarkerSupplies markerSupplies = new MarkerSupplies();
                        markerSupplies.setColor("cyan");
                        markerSupplies.setMarkerIndex(1);
                        markerSupplies.setMarkerSuppliesDescription("Cyan toner");
                        markerSupplies.setMarkerSuppliesClass(MarkerSupplies.MarkerSuppliesClass.SUPPLY_THAT_IS_CONSUMED);
                        markerSupplies.setMarkerSuppliesSupplyUnit(MarkerSupplies.MarkerSuppliesSupplyUnit.PERCENT);
                        markerSupplies.setMarkerSuppliesType(MarkerSupplies.MarkerSuppliesType.TONER);
                        markerSupplies.setMarkerSuppliesLevel(localDevice.getCyan());
                        markerSupplies.setMarkerSuppliesMaxCapacity(100);
                        markerSuppliesList.add(markerSupplies);
                    }

                    if (localDevice.getMagenta() != null
                            && (localDevice.getMagenta().intValue() >= 0 && localDevice.getMagenta().intValue() <= 100)) {
                        MarkerSupplies markerSupplies = new MarkerSupplies();
                        markerSupplies.setColor("magenta");
                        markerSupplies.setMarkerIndex(2);
                        markerSupplies.setMarkerSuppliesDescription("Magenta toner");
                        markerSupplies.setMarkerSuppliesClass(MarkerSupplies.MarkerSuppliesClass.SUPPLY_THAT_IS_CONSUMED);
                        markerSupplies.setMarkerSuppliesSupplyUnit(MarkerSupplies.MarkerSuppliesSupplyUnit.PERCENT);
                        markerSupplies.setMarkerSuppliesType(MarkerSupplies.MarkerSuppliesType.TONER);
                        markerSupplies.setMarkerSuppliesLevel(localDevice.getMagenta());
                        markerSupplies.setMarkerSuppliesMaxCapacity(100);
                        markerSuppliesList.add(markerSupplies);
                    }

                    if (localDevice.getYellow() != null
                            && (localDevice.getYellow().intValue() >= 0 && localDevice.getYellow().intValue() <= 100)) {
                        MarkerSupplies markerSupplies = new MarkerSupplies();
                        markerSupplies.setColor("yellow");
                        markerSupplies.setMarkerIndex(3);
                        markerSupplies.setMarkerSuppliesDescription("Yellow toner");
                        markerSupplies.setMarkerSuppliesClass(MarkerSupplies.MarkerSuppliesClass.SUPPLY_THAT_IS_CONSUMED);
                        markerSupplies.setMarkerSuppliesSupplyUnit(MarkerSupplies.MarkerSuppliesSupplyUnit.PERCENT);
                        markerSupplies.setMarkerSuppliesType(MarkerSupplies.MarkerSuppliesType.TONER);
                        markerSupplies.setMarkerSuppliesLevel(localDevice.getYellow());
                        markerSupplies.setMarkerSuppliesMaxCapacity(100);
                        markerSuppliesList.add(markerSupplies);
                    }

                    results[i] = markerSuppliesList;
                }
            }
        }
        return results;
    }

    @Override
    public List<SetOperationResult> setProperties(List<SetOperationValue> setOperationValues) {
        // Every property write fails with UnsupportedOperationException, so callers cannot change
        // device settings through this requestor.
        throw new UnsupportedOperationException();
    }

    /**
     * Sends the test-page request through the shared connector. An AuthenticationException is
     * rethrown as a ConnectException that keeps only its message, so callers see both failures as
     * one checked type.
     */
    public void printTestPage()
            throws ConnectException {
        try {
            connector.printTestPage(hostName, serialNumber, adminAccount, adminPassword);
        }
        catch (AuthenticationException e) {
            throw new ConnectException(e.getMessage());
        }
    }
}
