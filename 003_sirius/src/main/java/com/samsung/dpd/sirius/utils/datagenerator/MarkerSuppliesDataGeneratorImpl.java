/*
 * Generates made-up supply history for devices over a run of weekdays starting today. For each
 * day, it raises each device's page count by a random amount and replaces the device's marker
 * supplies with a new list whose levels are lowered from the previous list. It then sends one
 * history event per device to every listener, stamped with that day. generate() walks all devices
 * page by page. notify(ids) handles only the given ids, in one transaction per day.
 * createMarkerSupplies builds the list, and addEntry uses findMarkerSupplies to carry levels over
 * from the matching old entry.
 */
package com.samsung.dpd.sirius.utils.datagenerator;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.event.HistoryPropertyChangeEvent;
import com.samsung.dpd.sirius.device.event.HistoryPropertyChangeListener;
import com.samsung.dpd.sirius.device.sort.DeviceSorter;
import com.samsung.dpd.sopapi.attributes.MarkerSupplies;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

public class MarkerSuppliesDataGeneratorImpl implements DataGenerator, DataGenerateListener {

    private final DeviceManager deviceManager;
    private final TransactionTemplate transactionTemplate;
    /**
     * Number of weekdays produced per run; the constructor always replaces the initial 30.
     */
    private int dayNumber = 30;
    /**
     * Each event goes to every listener in this list, in list order; fireDeviceChangeEvent
     * iterates it, so it must be non-null.
     */
    List<HistoryPropertyChangeListener> listeners;

    public MarkerSuppliesDataGeneratorImpl(DeviceManager deviceManager, TransactionTemplate transactionTemplate, int dayNumber, List<HistoryPropertyChangeListener> listeners) {
        this.deviceManager = deviceManager;
        this.transactionTemplate = transactionTemplate;
        this.dayNumber = dayNumber;
        this.listeners = listeners;
    }

    /**
     * Produces dayNumber weekdays for the given ids, one notify(ids, time) call each; for example,
     * starting on a Friday with dayNumber 3 gives Friday, Monday and Tuesday.
     */
    public void notify(final List<Long> ids) {

        final Calendar dateTime = Calendar.getInstance();

        for( int day = 0; day < dayNumber; day++) {
            // skip weekends
            int dayOfWeek = dateTime.get(Calendar.DAY_OF_WEEK);
            // A Saturday is advanced twice and a Sunday once, so generation only ever happens on a
            // Monday to Friday.
            while( dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY) {
                dateTime.add(Calendar.DAY_OF_YEAR, 1);
                dayOfWeek = dateTime.get(Calendar.DAY_OF_WEEK);
            }
            notify(ids, dateTime);
            // Moves past the day just generated so the next round starts on the following calendar
            // day.
            dateTime.add(Calendar.DAY_OF_YEAR, 1);
        }

    }

    /**
     * Loads the devices and changes them inside one transaction for this day; if none of the ids
     * match, the callback ends without generating or firing events.
     */
    public void notify(final List<Long> ids, final Calendar time) {
            transactionTemplate.execute(new TransactionCallbackWithoutResult() {
                public void doInTransactionWithoutResult(TransactionStatus transactionStatus) {

                    List<Device> devices = deviceManager.getDevices(ids, DeviceSorter.EMPTY_SORTER);

                    if( devices.size() == 0) {
                        return;
                    }

                    generateForDevices(devices, time);

                }
            });
    }

    /**
     * Same weekday schedule as notify(ids), but over every device and with no transaction opened
     * here.
     */
    public void generate() {
        Calendar dateTime = Calendar.getInstance();

        for( int day = 0; day < dayNumber; day++) {
            // skip weekends
            int dayOfWeek = dateTime.get(Calendar.DAY_OF_WEEK);
            while( dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY) {
                dateTime.add(Calendar.DAY_OF_YEAR, 1);
                dayOfWeek = dateTime.get(Calendar.DAY_OF_WEEK);
            }
            generateAtTime(dateTime);
            dateTime.add(Calendar.DAY_OF_YEAR, 1);
        }
    }

    /**
     * page is advanced by the number of devices returned, so it acts as a start offset: 0, 10, 20
     * and so on. The loop ends on the first empty result.
     */
    private void generateAtTime(Calendar time) {
        int page = 0;
        int pageSize = 10;

        List<Device> devices = deviceManager.getDevices(page, pageSize);

        while (!devices.isEmpty()) {

            generateForDevices(devices, time);

            page += devices.size();

            devices = deviceManager.getDevices(page, pageSize);
        }
    }

    private void generateForDevices(List<Device> devices, Calendar time) {
        for (Device device : devices) {
            Long pagesPrinted = 0L;
            Double rnd = Math.random() * 1000000;
            // A stored positive count is kept; a missing or zero count is seeded with a random 0
            // to 9999.
            if (device.getPagesPrinted() != null && device.getPagesPrinted() > 0) {
                pagesPrinted = device.getPagesPrinted();
            } else {
                pagesPrinted = rnd.longValue() % 10000;
            }
            rnd = Math.random() * 1000000;

            // A second draw whose remainder is 0 (about 1 in 100) is replaced by 35, so the daily
            // increment is 1 to 99 and never 0. For example, a draw of 123400 gives remainder 0,
            // so 35 is added.
            if (rnd.longValue() % 100 == 0) {
                rnd = 35d;
            }

            pagesPrinted += rnd.longValue() % 100;
            device.setPagesPrinted(pagesPrinted);

            // The old list both feeds the level calculation and is sent as the event's old value.
            List<MarkerSupplies> oldMarkerSupplies = device.getMarkerSupplies();
            List<MarkerSupplies> newMarkerSupplies = createMarkerSupplies(oldMarkerSupplies);
            device.setMarkerSupplies(newMarkerSupplies);

            // Fired after both setters, so listeners see the device already holding the new
            // values.
            fireDeviceChangeEvent(device, "markerSupplies", oldMarkerSupplies, newMarkerSupplies, time);
        }
    }

    /**
     * One event object is built and handed to each listener in turn.
     */
    private void fireDeviceChangeEvent(Device device, String property, Object oldValue, Object newValue, Calendar time) {
        HistoryPropertyChangeEvent event = new HistoryPropertyChangeEvent(device, property, oldValue, newValue, time);
        for( HistoryPropertyChangeListener listener: listeners) {
            listener.historyPropertyChange(event);
        }
    }

    /**
     * The order fixes the marker indices: toner entries come first (0 to 3), then the drum entry
     * (4).
     */
    final private static MarkerSupplies.MarkerSuppliesType[] markerSuppliesTypes = new MarkerSupplies.MarkerSuppliesType[] {
            MarkerSupplies.MarkerSuppliesType.TONER,
            MarkerSupplies.MarkerSuppliesType.OPC
    };

    /**
     * Color order sets the toner indices: cyan 0, magenta 1, yellow 2, black 3.
     */
    final private static String[] colors = new String[] {
            "cyan", "magenta", "yellow", "black"
    };

    /**
     * Returns five entries: four toner entries, one per color, then one OPC entry described as
     * "drum". Each takes its level from the matching old entry when one exists; when
     * oldMarkerSupplies is null, every entry starts full at 10000.
     */
    public static List<MarkerSupplies> createMarkerSupplies(List<MarkerSupplies> oldMarkerSupplies) {
        List<MarkerSupplies> markerSupplies = new ArrayList<MarkerSupplies>();
        int markerIndex = 0;
        for (MarkerSupplies.MarkerSuppliesType markerSuppliesType : markerSuppliesTypes) {
            if (markerSuppliesType.equals(MarkerSupplies.MarkerSuppliesType.TONER) ||
                markerSuppliesType.equals(MarkerSupplies.MarkerSuppliesType.TONER_CARTRIDGE)) {
                for (String color : colors) {
                    MarkerSupplies marker = new MarkerSupplies();
                    marker.setColor(color);
                    marker.setMarkerIndex(markerIndex++);
                    marker.setMarkerSuppliesDescription(color + " toner");
                    marker.setMarkerSuppliesClass(MarkerSupplies.MarkerSuppliesClass.SUPPLY_THAT_IS_CONSUMED);
                    marker.setMarkerSuppliesSupplyUnit(MarkerSupplies.MarkerSuppliesSupplyUnit.TENTHS_OF_GRAMS);
                    marker.setMarkerSuppliesType(markerSuppliesType);
                    addEntry(markerSupplies, marker, oldMarkerSupplies);
                }
            } else {
                MarkerSupplies marker = new MarkerSupplies();
                marker.setMarkerIndex(markerIndex++);
                marker.setMarkerSuppliesDescription("drum");
                marker.setMarkerSuppliesClass(MarkerSupplies.MarkerSuppliesClass.SUPPLY_THAT_IS_CONSUMED);
                marker.setMarkerSuppliesSupplyUnit(MarkerSupplies.MarkerSuppliesSupplyUnit.TENTHS_OF_GRAMS);
                marker.setMarkerSuppliesType(markerSuppliesType);
                addEntry(markerSupplies, marker, oldMarkerSupplies);
            }
        }
        return markerSupplies;
    }

    /**
     * Every new entry is appended. With a matching old entry, the level drops by 399: for example,
     * 1000 becomes 601, while 300 would fall to -99 and is reset to 10000. The old max capacity is
     * kept. Without a match, level and capacity are both 10000.
     */
    private static void addEntry(List<MarkerSupplies> markerSupplies, MarkerSupplies marker, List<MarkerSupplies> oldMarkerSupplies) {
        MarkerSupplies oldMarker = null;
        if (oldMarkerSupplies != null) {
            oldMarker = findMarkerSupplies(oldMarkerSupplies, marker);
        }

        if (oldMarker != null) {

            // consume a fixed amount; an exhausted supply is refilled
            int level = oldMarker.getMarkerSuppliesLevel();
            int delta = 399;
            level -= delta;
            if (level < 0) {
                level = 10000;
            }
            marker.setMarkerSuppliesLevel(level);
            marker.setMarkerSuppliesMaxCapacity(oldMarker.getMarkerSuppliesMaxCapacity());
        } else {
            marker.setMarkerSuppliesLevel(10000);
            marker.setMarkerSuppliesMaxCapacity(10000);
        }
        markerSupplies.add(marker);
    }

    /**
     * Returns the first old entry of the same type: for OPC the type alone decides, while other
     * types also need an equal color. Returns null when nothing matches.
     */
    private static MarkerSupplies findMarkerSupplies(List<MarkerSupplies> markerSupplies, MarkerSupplies markerSuppliesToFind) {
        MarkerSupplies result = null;
        for (MarkerSupplies markerSupply : markerSupplies) {
            if (markerSupply.getMarkerSuppliesType().equals(markerSuppliesToFind.getMarkerSuppliesType())) {
                if (markerSupply.getMarkerSuppliesType() == MarkerSupplies.MarkerSuppliesType.OPC ||
                        markerSupply.getColor().equals(markerSuppliesToFind.getColor())) {
                    result = markerSupply;
                }
            }
            if (result != null) {
                break;
            }
        }
        return result;
    }
}
