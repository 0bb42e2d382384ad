/*
 * Turns printer property changes into trouble records. Alerts and the hrPrinterDetectedErrorState
 * bit field are matched against trouble descriptors through a TroubleExplorer, toner percentages
 * are compared with descriptor and custom thresholds, and device status changes become down-time
 * records. inspectDeviceTrouble compares the troubles found now with the open instances in the
 * TroubleRepository, opening new ones through processTrouble and ending vanished ones through
 * closeTrouble. Both paths feed report facts to the FactAggregator and fire DeviceTroubleEvents
 * through the TroubleManager. inspectSWASDeviceTrouble applies the same matching to supplied alert
 * data under its own reason, without events or reminders, and getDeviceTroubles computes the
 * current list without storing anything.
 */
package com.samsung.dpd.sirius.trouble;

import com.samsung.dpd.sirius.aggregate.FactAggregator;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.event.HistoryPropertyChangeEvent;
import com.samsung.dpd.sirius.device.event.HistoryPropertyChangeListener;
import com.samsung.dpd.sirius.report.trouble.DeviceAvailabilityFact;
import com.samsung.dpd.sirius.report.trouble.DeviceTroubleAverageRecoveryFact;
import com.samsung.dpd.sirius.report.trouble.DeviceTroubleFact;
import com.samsung.dpd.sirius.report.trouble.DeviceTroubleSeveritySummaryFact;
import com.samsung.dpd.sirius.trouble.comparators.TroubleExplorer;
import com.samsung.dpd.sirius.trouble.event.DeviceTroubleEvent;
import com.samsung.dpd.sopapi.attributes.Alert;
import com.samsung.dpd.sopapi.attributes.DeviceStatus;
import com.samsung.dpd.sopapi.attributes.MarkerSupplies;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Process printer property changes and detect troubles
 */
public class TroublePropertyChangeListener implements HistoryPropertyChangeListener {

    /**
     * Supplies the repository, the polling flag, reminder registration and event firing.
     */
    private TroubleManager troubleManager;
    /**
     * Read from troubleManager once in the constructor; this field does not follow any later
     * change in the manager.
     */
    private TroubleRepository troubleRepository;
    /**
     * Receives every opened, closed, recovery, severity summary and availability fact built here.
     */
    private FactAggregator factAggregator;
    /**
     * Private instance used for every descriptor lookup: alert plus bit, alert only, bit only, and
     * the full list.
     */
    private TroubleExplorer troubleExplorer;

    /**
     * troubleManager must be non-null, since its repository is read immediately.
     */
    public TroublePropertyChangeListener(TroubleManager troubleManager, FactAggregator factAggregator) {
        this.troubleManager = troubleManager;
        this.troubleRepository = troubleManager.getTroubleRepository();
        this.factAggregator = factAggregator;
        troubleExplorer = new TroubleExplorer();
    }

    /** Builds an array of 16 ints with bit masks, based on flags from input "flags" variable. Returns this array */
    private int[] buildErrorMasks(int flags) {
        // n is the next free slot, so set bits are packed at the front in ascending order and the
        // remaining slots stay 0; readers rely on the first 0 ending the packed part. Example:
        // flags 0x2005 gives {0x1, 0x4, 0x2000, 0, ...}.
        int n = 0;
        int [] mask = new int[16];
        int m=1;
        for(int i=0; i<16;i++) {
            // Only the low 16 bits are tested; m runs from 1 to 0x8000 and stays positive, so the
            // > 0 test works for every bit.
            if((m & flags) > 0) {
                mask[n++] = m;
            }
            m <<= 1;
        }
        return mask;
    }

    /** Builds an array of 16 ints with bit masks, based on single bits set in @values array, which represents the
     * 16 bit long value. Returns resulting array */
    private int[] buildDeviceMask(byte[] values){
        // The first byte is the low byte and the second the high byte, bytes after two are
        // ignored, and null or empty input gives an all-zero mask. The & 0xff stops negative bytes
        // from sign-extending. Example: {0x05, 0x20} gives flags 0x2005.
        int flags = 0;
        if(values != null && values.length > 0) {
            flags = values[0] & 0xff;
            if(values.length>1) {
                flags += (values[1] & 0xff) << 8;
            }
        }
        return buildErrorMasks(flags);
    }

    /** Searches the trouble descriptor for the alert combined with single-bit error flags from @mask,
     * then for the alert alone, in the trouble explorer
     * @return trouble descriptor or null if none found*/

    private PrinterTrouble searchTrouble(Alert alert, int mask[]) {
        // First attempt to search for single-bit error flags
        int MarkerSuppliesIndex = -1;
        // Each packed single-bit mask is tried together with the alert's group and code; the first
        // hit is returned, so lower bits take precedence over higher ones.
        if(alert != null && mask != null) {
            for (int i=0; i<mask.length; i++) {
                // A 0 entry marks the end of the packed masks, so the loop stops there.
                if(mask[i] > 0) {
                    PrinterTrouble searchTrouble = new PrinterTrouble(alert.getGroup(), alert.getCode(), mask[i]);
                    PrinterTrouble result = troubleExplorer.searchFull(searchTrouble);
                    if(result != null) return result;
                }
                else break;
            }
        }
        // Second: attempt to search for alert groups and codes
        if(alert != null) {
            // This fallback looks up the group and code alone, so the alert can still match when
            // no single bit combines with it.
            PrinterTrouble searchTrouble = new PrinterTrouble(alert.getGroup(), alert.getCode(), 0, 1, 0);
            PrinterTrouble result = troubleExplorer.searchAlertOnly(searchTrouble);
            if(result != null) return result;
        }
        // Reached when alert is null or both searches miss; a null mask goes straight to the
        // alert-only search.
        return null;
    }

    /**
     * Matches on trouble ID only, whatever the supply index of the open instance, so one open
     * instance blocks reopening that ID.
     */
    private boolean isInHistory(List<TroubleInstance> historyList, int troubleID) {
        for (TroubleInstance troubleInstance : historyList) {
            if (troubleInstance.getTrouble().getId() == troubleID) {
                return true;
            }
        }
        return false;
    }

    /**
     * Also requires the same supply index, so the same level trouble can be open once per supply.
     */
    private boolean isInHistory(List<TroubleInstance> historyList, int troubleID, int supplyIndex) {
        for (TroubleInstance troubleInstance : historyList) {
            if (troubleInstance.getTrouble().getId() == troubleID && troubleInstance.getMarkerSuppliesIndex() == supplyIndex) {
                return true;
            }
        }
        return false;
    }

    /**
     *  Method receives printer property change events and, while data gathering polling is active,
     *  inspects the device for troubles.
     */
    @Override
    public void historyPropertyChange(HistoryPropertyChangeEvent historyPropertyChangeEvent) {
        // While data gathering polling is off, events are ignored entirely and nothing is opened
        // or closed.
        if(troubleManager.isDataGatheringPolling()) {
            // The event source must be a Device, or the cast throws; the reminder trigger is
            // allowed.
            inspectDeviceTrouble((Device) historyPropertyChangeEvent.getSource(), historyPropertyChangeEvent.getPropertyName(), true);
        }
    }

    /**
     * The property name is matched by substring, so one name can run several groups, and a null
     * name throws. Passing false for runRemindTrigger lets a caller register reminders without
     * starting the trigger here.
     */
    public void inspectDeviceTrouble(Device device, String propName, boolean runRemindTrigger) {
        // Set when any group registers a reminder; it is acted on once, at the end.
        boolean triggetReminderTimer = false;
        // Open instances are fetched with a null reason before any group runs and are not
        // refreshed after the closures and openings below, so checks against this list see the
        // state at entry.
        List<TroubleInstance> historyList = troubleRepository.getTroubleHistoryOpen(device.getId(), null);

        // Group 1. Processing alerts and HPDetectedErrorState
        if(propName.indexOf("alerts")>=0 || propName.indexOf("hrPrinterDetectedErrorState")>=0) {
        	// Alerts and error bits are evaluated together whichever of the two changed, because
        	// buildDevicetTroubleList combines both.
        	int mask[] = buildDeviceMask(device.getHrPrinterDetectedErrorState());
            Map<Integer, Integer> troubleList = buildDevicetTroubleList(device, device.getAlerts(), mask, true);

            // Get list of open alerts from db, verify which one exists in the current trouble list;
            // those that are not, must be closed.
            List<TroubleInstance> openAlerts = troubleRepository.getTroubleHistoryOpen(device.getId(), "ALERT");
            // Only instances with reason ALERT are closed here; level and custom troubles are left
            // to their own groups. Map values are never null, so a null get means the ID is
            // absent.
            for(TroubleInstance trouble : openAlerts) {
            	if(troubleList.get(trouble.getTrouble().getId())==null){
            		closeTrouble(trouble, device,true, new Date());
            	}
            }

            // List is ready. Fire open trouble events for troubles which are not open yet.
            for(Map.Entry<Integer, Integer> entry : troubleList.entrySet()) {
                Integer troubleID = entry.getKey();
                Integer markerSupplyIndex = entry.getValue();
                // An ID already open in historyList is not reopened, even when the open instance
                // has another supply index.
                if(!isInHistory(historyList, troubleID)) {
                    Date now = new Date();
                    // processTrouble returns 0 without storing anything when the descriptor is
                    // missing.
                    long troubleRemindListId = processTrouble(device, troubleID, markerSupplyIndex, "ALERT", true, now);
                    // Only a true result from registerTroubleReminder asks for the trigger.
                    if(troubleManager.registerTroubleReminder(troubleRemindListId, device.getId(), troubleID)) triggetReminderTimer = true;
                }
            }
        }
        // Group 2. Processing marker supplies
        List<MarkerSupplies> suppliesList = device.getMarkerSupplies();
        // Runs only for markerSupplies changes with a non-null supply list; the custom
        // notification passes below also run only here.
        if(propName.indexOf("markerSupplies")>=0 && suppliesList!=null) {
            // Compute the toner fill percentage per supply index, then open or close supply level troubles
            Map<Integer, Integer> markerSuppliesLevelsMap = new HashMap<>();
            // index counts every supply, not only toners, so the keys are positions in the
            // device's supply list.
            int index = 0;
            for(MarkerSupplies markerSupplies : suppliesList) {
                if(markerSupplies.getMarkerSuppliesType()!=null && (markerSupplies.getMarkerSuppliesType().equals(MarkerSupplies.MarkerSuppliesType.TONER) || markerSupplies.getMarkerSuppliesType().equals(MarkerSupplies.MarkerSuppliesType.TONER_CARTRIDGE)))
                    if(markerSupplies.getMarkerSuppliesLevel()!=null && markerSupplies.getMarkerSuppliesMaxCapacity()!=null)
                        if(markerSupplies.getMarkerSuppliesMaxCapacity().intValue()>0) {
                            // The percentage is truncated toward zero. Example: level 30 of
                            // capacity 200 gives 30*100/200 = 15. A negative level gives a
                            // negative p and is left out, as are supplies with a missing or
                            // non-positive capacity.
                            int p = (int)(markerSupplies.getMarkerSuppliesLevel().doubleValue()*100./markerSupplies.getMarkerSuppliesMaxCapacity().doubleValue());
                            if(p>=0) markerSuppliesLevelsMap.put(index, p);
                        }
                index++;
            }
            // Open instances with reason MARKER_SUPPLIES, the only ones this group closes.
            List<TroubleInstance> markerSuppliesList = troubleRepository.getTroubleHistoryOpen(device.getId(), "MARKER_SUPPLIES");

            for(Map.Entry<Integer,Integer> cartridge : markerSuppliesLevelsMap.entrySet()){
                int markerSupplyIndex = cartridge.getKey();
                int markerSupplyPercent = cartridge.getValue();
                // Stays -1 until a threshold matches for this supply; after that, every later
                // threshold closes its instances.
                int hitTroubleId = -1;
                // Walks supplyLevelTroubles in array order. The first descriptor whose level is at
                // or above the percentage is the hit, and all others close. Example with levels 0,
                // 10 and 20 and p = 5: ID 120 closes (5 > 0), ID 121 is the hit and opens unless
                // already open for this supply, and ID 122 closes because a hit exists. At p = 50
                // all three close.
                for(int i=0; i<supplyLevelTroubles.length; i++) {
                    // A missing descriptor is skipped without opening or closing anything for that
                    // ID.
                    TroubleDescriptor trlLevel = troubleRepository.getTrouble(supplyLevelTroubles[i]);
                    if(trlLevel!=null) {
                        if(markerSupplyPercent > trlLevel.getTrlLevel() || hitTroubleId>=0){
                            for(TroubleInstance troubleInstance : markerSuppliesList) {
                                if(troubleInstance.getTrouble().getId()==supplyLevelTroubles[i]
                                        && troubleInstance.getMarkerSuppliesIndex() == markerSupplyIndex)
                                    closeTrouble(troubleInstance, device, true, new Date());
                            }
                        } else {
                            hitTroubleId = supplyLevelTroubles[i];
                            // Checked with the supply index, so each supply can hold its own
                            // instance of the same level trouble.
                            if(!isInHistory(historyList, supplyLevelTroubles[i], markerSupplyIndex)) {
                                Date now = new Date();
                                long troubleRemindListId = processTrouble(device, supplyLevelTroubles[i], markerSupplyIndex, "MARKER_SUPPLIES", true, now);
                                if(troubleManager.registerTroubleReminder(troubleRemindListId, device.getId(), supplyLevelTroubles[i])) triggetReminderTimer = true;
                            }
                        }
                    }
                }
            }
            //Custom troubles
            if(processCustomLevelNotifications(device)) triggetReminderTimer = true;
            // The custom passes run after the descriptor thresholds and register their own
            // reminders; any pass returning true requests the trigger.
            if(processColorCustomLevelNotifications(device)) triggetReminderTimer = true;
            if(processDrumCustomLevelNotifications(device)) triggetReminderTimer = true;

        }
        // Group 3. Device availability
        if(propName.indexOf("deviceStatus")>=0) {
            DeviceStatus status = device.getDeviceStatus();
            // Start records of a down period, read before the status check.
            List <DeviceAvailabilityHistory> downHistory = troubleRepository.getDeviceAvailabilityHistory(device.getId());
            // A start record is written only when the status is DOWN and none exists yet.
            if(status == DeviceStatus.DOWN && downHistory != null && downHistory.size()==0) {
                DeviceAvailabilityHistory availHistory = new DeviceAvailabilityHistory();
                availHistory.setDeviceId(device.getId());
                availHistory.setDtStart(Calendar.getInstance());
                troubleRepository.saveObject(availHistory);
            }   else if(downHistory != null && downHistory.size()>0) {
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                // Only the first record's start is used, and the duration runs to now. Example: a
                // start at 09:00 and a change at 09:45 give 2,700,000 ms, used as both the average
                // and the maximum of a single down count.
                start.setTime(downHistory.get(0).getDtStart().getTime());
                end.setTime(new Date());
                long timeTotal = end.getTimeInMillis()-start.getTimeInMillis();
                DeviceAvailabilityFact availFact = new DeviceAvailabilityFact();
                availFact.setDevice(device);
                availFact.setDownCount(1L);
                availFact.setDownTimeAVG(timeTotal);
                availFact.setDownTimeMAX(timeTotal);
                availFact.setTimeStamp(end);
                factAggregator.processFact(availFact);
                // Every start record is removed, so the next DOWN begins a fresh period.
                for(DeviceAvailabilityHistory downDevice : downHistory) {
                    troubleRepository.delObject(downDevice);
                }
            }
        }
        // Runs at most once per call, after all groups, and only when the caller allowed it.
        if(triggetReminderTimer && runRemindTrigger) troubleManager.runRemindTrigger();
    }

    private void closeTrouble(TroubleInstance troubleInstance, Device device, boolean sendUIEvent, Date dtEnd) {
        // The reminder is removed first, so it does not outlive the trouble.
        TroubleRemindList troubleReminder = troubleRepository.getReminder(troubleInstance.getId());
        if(troubleReminder != null) troubleRepository.delObject(troubleReminder);
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        start.setTime(troubleInstance.getDtStart());
        end.setTime(dtEnd);
        // Example: a start at 10:00 and dtEnd at 10:30 give 1,800,000 ms, used as both average and
        // maximum.
        long timeTotal = end.getTimeInMillis()-start.getTimeInMillis();
        DeviceTroubleFact fact1 = new DeviceTroubleFact();
        fact1.setDevice(device);
        fact1.setTroubleId(troubleInstance.getTrouble().getId());
        fact1.setTroubleSeverityLevel(troubleInstance.getTrlSeverityLevelID());
        fact1.setTroublesOpened(0L);
        fact1.setTroublesClosed(1L);
        fact1.setTroublesTimeAVG(timeTotal);
        fact1.setTroublesTimeMAX(timeTotal);
        // The close count is stamped with the start time, so it lands in the same period as the
        // matching open count from processAlertFacts.
        fact1.setTimeStamp(start);
        factAggregator.processFact(fact1);
        DeviceTroubleAverageRecoveryFact fact2= new DeviceTroubleAverageRecoveryFact();
        fact2.setDevice(device);
        fact2.setTroubleId(troubleInstance.getTrouble().getId());
        fact2.setTroubleSeverityLevel(troubleInstance.getTrlSeverityLevelID());
        fact2.setTroublesCount(1L);
        fact2.setTroublesTimeAVG(timeTotal);
        fact2.setTroublesTimeMAX(timeTotal);
        // The recovery fact is stamped with the end time instead.
        fact2.setTimeStamp(end);
        factAggregator.processFact(fact2);
        // Setting dtEnd and saving is what removes the instance from later open-history queries.
        troubleInstance.setDtEnd(dtEnd);
        troubleRepository.saveObject(troubleInstance);
        // The CLOSE event carries the descriptor reloaded by ID and the instance's own supply
        // index.
        if(sendUIEvent) {
            DeviceTroubleEvent troubleEvent = new DeviceTroubleEvent();
            troubleEvent.setEventType(DeviceTroubleEvent.EventType.CLOSE);
            troubleEvent.setDevice(device);
            troubleEvent.setTroubleDescriptor(troubleRepository.getTrouble(troubleInstance.getTrouble().getId()));
            troubleEvent.setSupplyIndex(troubleInstance.getMarkerSuppliesIndex());
            troubleManager.fireDeviceTroubleEvent(troubleEvent);
        }
    }


    /**
     * The method builds Map of trouble IDs which refer to troubles that exist in trouble repository by using
     * printer Alerts and printer error flags of hrPrinterDetectedErrorState SNMP value.
     * The values of the map are marker supplies indexes.
     */
    private Map<Integer,Integer> buildDevicetTroubleList(Device device, List<Alert> alertList, int mask[], boolean searchMSIndex) {
        // Keys are trouble IDs and values are supply indexes: -1 for a descriptor match from an
        // alert, -2 for a match from the error bits alone, or a toner supply position for the
        // toner fallbacks. The first source to add an ID keeps it.
        Map<Integer,Integer> foundList = new HashMap<>();
        if(alertList !=null )
            for(Alert alert : alertList){
                // Alerts without a group or code keep ID 0 and are never added.
                int troubleID = 0;
                int markerSUppliesIndex = -1;
                if(alert.getGroup()!=null && alert.getCode()!=null){
                    PrinterTrouble trouble = searchTrouble(alert, mask);
                    // A descriptor match keeps index -1 and skips both the fallback and the
                    // supply-index check.
                    if (trouble != null) troubleID = trouble.troubleID;
                    else {
                        // Fallback when no descriptor matches: empty marker-supply codes map to
                        // trlNoTonerLevelID and almost-empty codes to trlLowTonerLevelID; any
                        // other alert stays at 0.
                        if(alert.getGroup()== Alert.Group.MARKER_SUPPLIES) {
                            if(alert.getCode()== Alert.Code.SUBUNIT_EMPTY || alert.getCode()== Alert.Code.MARKER_TONER_EMPTY)
                                troubleID = trlNoTonerLevelID;
                            else
                            if(alert.getCode()== Alert.Code.SUBUNIT_ALMOST_EMPTY || alert.getCode()== Alert.Code.MARKER_TONER_ALMOST_EMPTY)
                                troubleID = trlLowTonerLevelID;
                        }
                        // With searchMSIndex set, a fallback ID needs a supply index from
                        // isMarkerSuppliesCapable or the alert is dropped; alerts left at ID 0
                        // also leave here. With it clear, the fallback ID is kept with index -1.
                        if(searchMSIndex) {
                            // Toner alerts without a matching descriptor need a toner supply index,
                            // otherwise the alert is skipped
                            if(troubleID>0) {
                                markerSUppliesIndex = isMarkerSuppliesCapable(device);
                            }
                            if(markerSUppliesIndex < 0) continue;
                        }
                    }
                }
                // containsKey keeps the first index recorded when several alerts map to the same
                // ID.
                if(troubleID>0 && !foundList.containsKey(troubleID)) foundList.put(troubleID, markerSUppliesIndex);
            }
        // Second step - go through error flags
        if(mask !=null) {
            // Every packed bit is searched alone; here a 0 entry is skipped instead of ending the
            // loop.
            for(int i=0; i<mask.length; i++) {
                if(mask[i] > 0)  {
                    // Group and code are null, so only the error bit can match.
                    PrinterTrouble trouble = new PrinterTrouble(null, null, mask[i], 0, 1);
                    PrinterTrouble result = troubleExplorer.searchErrorOnly(trouble);
                    if(result != null) {
                        if(!foundList.containsKey(result.troubleID)) {
                            // -2 marks a trouble found from the error flags only
                            foundList.put(result.troubleID, -2);
                        }
                        // A descriptor hit skips the toner fallback for this bit.
                        continue;
                    }
                    int troubleID = 0;
                    // Without a descriptor, bit 0x1000 maps to trlNoTonerLevelID and bit 0x2000 to
                    // trlLowTonerLevelID, and each is added only when a toner supply index is
                    // available.
                    if(mask[i]==0x1000) troubleID = trlNoTonerLevelID;
                    if(mask[i]==0x2000) troubleID = trlLowTonerLevelID;
                    if(troubleID > 0){
                        int markerSUppliesIndex = isMarkerSuppliesCapable(device);
                        if(markerSUppliesIndex >= 0 && !foundList.containsKey(troubleID)) foundList.put(troubleID, markerSUppliesIndex);
                    }
                }
            }
        }
        return foundList;
    }

    /**
     * Looks only at the first TONER or TONER_CARTRIDGE supply. Its position is returned when its
     * capacity is missing or not positive, and -1 when the capacity is positive, because such a
     * supply gets a percentage and the level thresholds cover it. -1 is also returned for a null
     * list or no toner. Example: [OPC, TONER without capacity] returns 1.
     */
    private int isMarkerSuppliesCapable(Device device) {
        List<MarkerSupplies> markerSuppliesList = device.getMarkerSupplies();
        if(markerSuppliesList == null) return -1;
        int mIndex = 0;
        for(MarkerSupplies markerSupplies : markerSuppliesList) {
            if(markerSupplies.getMarkerSuppliesType()!=null) {
                if(markerSupplies.getMarkerSuppliesType().equals(MarkerSupplies.MarkerSuppliesType.TONER)
                        || markerSupplies.getMarkerSuppliesType().equals(MarkerSupplies.MarkerSuppliesType.TONER_CARTRIDGE)) {
                    if(markerSupplies.getMarkerSuppliesMaxCapacity()!=null && markerSupplies.getMarkerSuppliesMaxCapacity().intValue()>0) {
                        return -1;
                    } else {
                        return mIndex;
                    }
                }
            }
            mIndex++;
        }
        return -1;
    }

    /**
     * The method returns the current trouble list for the device, built from alerts, error flags
     * and toner levels
     */
    public List<TroubleInstance> getDeviceTroubles(Device device) {
        // Instances built here are never saved and hold only trouble, supply index and reason; the
        // trouble is whatever getTrouble returns for the ID. Every alert or bit result is labelled
        // ALERT, including entries with index -2.
        List<TroubleInstance> result = new ArrayList<>();
        int mask[] = buildDeviceMask(device.getHrPrinterDetectedErrorState());
        Map<Integer, Integer> troubleList = buildDevicetTroubleList(device, device.getAlerts(), mask, true);
        for(Map.Entry<Integer, Integer> pair : troubleList.entrySet()) {
            Integer troubleId = pair.getKey();
            Integer markerSupplyIndex = pair.getValue();
            TroubleInstance trl = new TroubleInstance();
            trl.setTrouble(troubleRepository.getTrouble(troubleId));
            trl.setMarkerSuppliesIndex(markerSupplyIndex);
            trl.setTroubleReason("ALERT");
            result.add(trl);
        }
        // The level part repeats inspectDeviceTrouble's threshold walk but only adds hits and
        // closes nothing, so an ID can appear twice, once from alerts and once from levels. Custom
        // thresholds are not considered.
        List<MarkerSupplies> suppliesList = device.getMarkerSupplies();
        if(suppliesList!=null) {
            Map<Integer, Integer> markerSuppliesLevelsMap = new HashMap<>();
            int index = 0;
            for(MarkerSupplies markerSupplies : suppliesList) {
                if(markerSupplies.getMarkerSuppliesType()!=null && (markerSupplies.getMarkerSuppliesType().equals(MarkerSupplies.MarkerSuppliesType.TONER) || markerSupplies.getMarkerSuppliesType().equals(MarkerSupplies.MarkerSuppliesType.TONER_CARTRIDGE)))
                    if(markerSupplies.getMarkerSuppliesLevel()!=null && markerSupplies.getMarkerSuppliesMaxCapacity()!=null)
                        if(markerSupplies.getMarkerSuppliesMaxCapacity().intValue()>0) {
                            int p = (int)(markerSupplies.getMarkerSuppliesLevel().doubleValue()*100./markerSupplies.getMarkerSuppliesMaxCapacity().doubleValue());
                            if(p>=0) markerSuppliesLevelsMap.put(index, p);
                        }
                index++;
            }
            for(Map.Entry<Integer,Integer> cartridge : markerSuppliesLevelsMap.entrySet()){
                Integer markerSupplyIndex = cartridge.getKey();
                Integer markerSupplyPercent = cartridge.getValue();
                int hitTroubleId = -1;
                for(int i=0; i<supplyLevelTroubles.length; i++) {
                    TroubleDescriptor trlLevel = troubleRepository.getTrouble(supplyLevelTroubles[i]);
                    if(trlLevel!=null) {
                        if(markerSupplyPercent > trlLevel.getTrlLevel() || hitTroubleId>=0){
                             // Skipping
                        } else {
                            hitTroubleId = supplyLevelTroubles[i];
                            int troubleId = hitTroubleId;
                            TroubleInstance trl = new TroubleInstance();
                            trl.setTrouble(troubleRepository.getTrouble(troubleId));
                            trl.setMarkerSuppliesIndex(markerSupplyIndex);
                            trl.setTroubleReason("MARKER_SUPPLIES");
                            result.add(trl);
                            // break ends the walk after the first hit, doing here what
                            // hitTroubleId does in inspectDeviceTrouble.
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    // Helper methods
    private long processTrouble(Device device, int troubleId, int markerSuppliesIndex, String reason, boolean sendUIEvent, Date dtStart) {
        // Returns 0 and does nothing when the descriptor is missing; otherwise returns the new
        // instance's ID.
        TroubleDescriptor troubleDescriptor = troubleRepository.getTrouble(troubleId);
        if(troubleDescriptor==null) return 0;
        // The stored severity is the descriptor's user severity level.
        int troubleSeverityLevel =troubleDescriptor.getTrlUserSeverityLevelID().getId();
        // The instance is saved before the facts and the event are produced.
        long troubleId_db = addTroubleHistory(troubleId, troubleSeverityLevel, device, reason, markerSuppliesIndex, dtStart);

        // Firing event section
        processAlertFacts(troubleId, troubleSeverityLevel, device, dtStart);
        if(sendUIEvent) {
            DeviceTroubleEvent troubleEvent = new DeviceTroubleEvent();
            troubleEvent.setEventType(DeviceTroubleEvent.EventType.OPEN);
            troubleEvent.setDevice(device);
            troubleEvent.setTroubleDescriptor(troubleDescriptor);
            troubleEvent.setSupplyIndex(markerSuppliesIndex);
            // The OPEN event carries dtStart, the same time stored on the instance.
            Calendar start = Calendar.getInstance();
            start.setTime(dtStart);
            troubleEvent.setTime(start);
            troubleManager.fireDeviceTroubleEvent(troubleEvent);
        }
        return troubleId_db;
    }

    /**
     * Overload used by the custom-level passes; the registration ID ties the instance to one
     * TroubleRegistration, whose history is queried separately.
     */
    private long addTroubleHistory(int troubleId, int troubleSeverityLevel, Device device, String reason, int markerSuppliesIndex, Date dtStart, long troubleRegistrationID) {
        TroubleInstance troubleInstance = new TroubleInstance();
        troubleInstance.setTrlSeverityLevelID(troubleSeverityLevel);
        troubleInstance.setDtStart(dtStart);
        troubleInstance.setTroubleReason(reason);
        troubleInstance.setMarkerSuppliesIndex(markerSuppliesIndex);
        troubleInstance.setTrouble(troubleRepository.getTrouble(troubleId));
        troubleInstance.setDevice(device);
        troubleInstance.setTroubleRegistrationID(troubleRegistrationID);
        troubleRepository.saveObject(troubleInstance);
        // The returned ID is whatever the instance holds after saveObject.
        return troubleInstance.getId();
    }

    /**
     * Same record without a registration ID, used by processTrouble.
     */
    private long addTroubleHistory(int troubleId, int troubleSeverityLevel, Device device, String reason, int markerSuppliesIndex, Date dtStart) {
        TroubleInstance troubleInstance = new TroubleInstance();
        troubleInstance.setTrlSeverityLevelID(troubleSeverityLevel);
        troubleInstance.setDtStart(dtStart);
        troubleInstance.setTroubleReason(reason);
        troubleInstance.setMarkerSuppliesIndex(markerSuppliesIndex);
        troubleInstance.setTrouble(troubleRepository.getTrouble(troubleId));
        troubleInstance.setDevice(device);
        troubleRepository.saveObject(troubleInstance);
        return troubleInstance.getId();
    }

    /**
     * Two facts per opening: a per-trouble count with one opened and none closed, and a severity
     * summary.
     */
    private void processAlertFacts(int troubleId, int troubleSeverityLevel, Device device, Date dt) {
        Calendar calendar = Calendar.getInstance();
        // Both facts share this calendar, stamped with the opening time.
        calendar.setTimeInMillis(dt.getTime());
        DeviceTroubleFact fact = new DeviceTroubleFact();
        fact.setDevice(device);
        fact.setTroubleId(troubleId);
        fact.setTroubleSeverityLevel(troubleSeverityLevel);
        fact.setTroublesOpened(1L);
        fact.setTroublesClosed(0L);
        fact.setTimeStamp(calendar);
        factAggregator.processFact(fact);
        DeviceTroubleSeveritySummaryFact fact1 = new DeviceTroubleSeveritySummaryFact();
        fact1.setDevice(device);
        fact1.setTimeStamp(calendar);
        // Severity 1, 2 and 3 count as critical, warning and information; any other value adds to
        // none of them.
        if(troubleSeverityLevel == 1) fact1.setCritical(1L);
        if(troubleSeverityLevel == 2) fact1.setWarning(1L);
        if(troubleSeverityLevel == 3) fact1.setInformation(1L);
        // Only these twelve IDs have a summary column, from ID 1 for Trl001 to ID 130 for Trl012;
        // any other ID adds only its severity count.
        if(troubleId == 1) fact1.setTrl001(1L);
        if(troubleId == 5) fact1.setTrl002(1L);
        if(troubleId == 10) fact1.setTrl003(1L);
        if(troubleId == 15) fact1.setTrl004(1L);
        if(troubleId == 20) fact1.setTrl005(1L);
        if(troubleId == 25) fact1.setTrl006(1L);
        if(troubleId == 30) fact1.setTrl007(1L);
        if(troubleId == 35) fact1.setTrl008(1L);
        if(troubleId == 100) fact1.setTrl009(1L);
        if(troubleId == 105) fact1.setTrl010(1L);
        if(troubleId == 125) fact1.setTrl011(1L);
        if(troubleId == 130) fact1.setTrl012(1L);
        factAggregator.processFact(fact1);
    }

    /**
     * The method processes printer piece of data, which usually provides alert list and printer HPDetectedErrorState variable
     */
    public void inspectSWASDeviceTrouble(Device device, List<Alert> alerts, Long dtTimeStamp, byte hrPrinterDetectedErrorState[]) {
        // Both history lookups use REASON_FOR_SWAS40_MIGRATION, so this method neither closes nor
        // is blocked by instances with other reasons.
        List<TroubleInstance> historyList = troubleRepository.getTroubleHistoryOpen(device.getId(), REASON_FOR_SWAS40_MIGRATION);
    	int mask[] = buildDeviceMask(hrPrinterDetectedErrorState);
        // searchMSIndex is false, so toner fallbacks are kept with index -1 even when no suitable
        // supply exists.
        Map<Integer, Integer> troubleList = buildDevicetTroubleList(device, alerts, mask, false);
        List<TroubleInstance> alertList = troubleRepository.getTroubleHistoryOpen(device.getId(), REASON_FOR_SWAS40_MIGRATION);
        // dtTimeStamp must not be null because it is unboxed; it dates both closures and openings
        // in place of the current time.
        Date dt = new Date();
        dt.setTime(dtTimeStamp);
        for(TroubleInstance trouble : alertList) {
            if(troubleList.get(trouble.getTrouble().getId())==null){
                // No CLOSE event is sent from here.
                closeTrouble(trouble, device, false, dt);
            }
        }
        for(Map.Entry<Integer, Integer> pair : troubleList.entrySet()){
            Integer troubleId = pair.getKey();
            Integer markerSupplyIndex = pair.getValue();
            // No OPEN event and no reminder; the returned instance ID is discarded.
            if(!isInHistory(historyList, troubleId)) processTrouble(device,troubleId,markerSupplyIndex, REASON_FOR_SWAS40_MIGRATION, false, dt);
        }
    }

    /**
     * For each registration that has levels for IDs 500, 505 or 510, applies the descriptor
     * threshold rule per toner supply using the registration's levels. Instances are deleted
     * instead of closed, so neither closures nor openings here produce facts or events.
     */
    private boolean processCustomLevelNotifications(Device device) {
        boolean triggetReminderTimer = false;
        List<MarkerSupplies> suppliesList = device.getMarkerSupplies();
        if(suppliesList!=null) {
            Map<Integer, Integer> markerSuppliesLevelsMap = new HashMap<>();
            int index = 0;
            for(MarkerSupplies markerSupplies : suppliesList) {
                if(markerSupplies.getMarkerSuppliesType()!=null && (markerSupplies.getMarkerSuppliesType().equals(MarkerSupplies.MarkerSuppliesType.TONER) || markerSupplies.getMarkerSuppliesType().equals(MarkerSupplies.MarkerSuppliesType.TONER_CARTRIDGE)))
                    if(markerSupplies.getMarkerSuppliesLevel()!=null && markerSupplies.getMarkerSuppliesMaxCapacity()!=null)
                        if(markerSupplies.getMarkerSuppliesMaxCapacity().intValue()>0) {
                            int p = (int)(markerSupplies.getMarkerSuppliesLevel().doubleValue()*100./markerSupplies.getMarkerSuppliesMaxCapacity().doubleValue());
                            if(p>=0) markerSuppliesLevelsMap.put(index, p);
                        }
                index++;
            }
            // The raw list is cast to Long IDs, and each ID is loaded as a TroubleRegistration.
            List<Long> troubleRegistrations = (List<Long>) (List<?>) troubleRepository.getDeviceCustomLevelsRegistrations(device.getId());
            for(Long troubleRegistrationId : troubleRegistrations) {
                TroubleRegistration troubleRegistration = troubleRepository.getTroubleRegistration(troubleRegistrationId);
                Set<TroubleRegistrationTroubles> registrationTroubles = troubleRegistration.getTroubles();
                TreeMap<Integer, Integer> customLevels = new TreeMap<>();
                for(TroubleRegistrationTroubles troubleRegistrationTrouble : registrationTroubles) {
                    if(troubleRegistrationTrouble.getTroubleID()== customNoTonerLevelID || troubleRegistrationTrouble.getTroubleID()== customLowTonerLevelID || troubleRegistrationTrouble.getTroubleID()== customTonerLevelEarlyID) {
                        customLevels.put(troubleRegistrationTrouble.getTroubleID(), troubleRegistrationTrouble.getLevel());
                    }
                }
                // Registrations holding none of the three toner IDs are skipped.
                if(customLevels.isEmpty()) continue;
                // History is per registration, so two registrations can each hold an open instance
                // for the same supply and ID.
                List<TroubleInstance> historyList = troubleRepository.getTroubleHistoryOpen(device.getId(), REASON_FOR_CUSTOM_LEVEL_EVENT, troubleRegistration.getId());
                for(Map.Entry<Integer,Integer> cartridge : markerSuppliesLevelsMap.entrySet()){
                    int markerSupplyIndex = cartridge.getKey();
                    int markerSupplyPercent = cartridge.getValue();
                    int hitTroubleId = -1;
                    // Walked in customTonerLevels order; the first ID whose level is at or above
                    // the percentage is the hit, and every other ID is deleted for this supply.
                    // Example with levels 0, 10 and 20 and p = 5: ID 500 is deleted, ID 505 is the
                    // hit, and ID 510 is deleted.
                    for(int i=0; i<customTonerLevels.length; i++) {
                        Integer classicTroubleLevel = customLevels.get(customTonerLevels[i]);
                        if(classicTroubleLevel != null) {
                            // Above the level, or after a hit for this supply, the matching
                            // instance and its reminder are deleted.
                            if(markerSupplyPercent > classicTroubleLevel|| hitTroubleId>=0){
                                for(TroubleInstance troubleInstance : historyList) {
                                    if(troubleInstance.getTrouble().getId()==customTonerLevels[i]
                                            && troubleInstance.getMarkerSuppliesIndex() == markerSupplyIndex) {
                                        TroubleRemindList troubleReminder = troubleRepository.getReminder(troubleInstance.getId());
                                        if(troubleReminder != null) troubleRepository.delObject(troubleReminder);
                                        troubleRepository.delObject(troubleInstance);
                                    }
                                }
                            } else {
                                hitTroubleId = customTonerLevels[i];
                                if(!isInHistory(historyList, customTonerLevels[i], markerSupplyIndex)) {
                                    Date now = new Date();
                                    // Severity is fixed at 3 whatever the descriptor says.
                                    long troubleRemindListId = addTroubleHistory(customTonerLevels[i], 3, device, REASON_FOR_CUSTOM_LEVEL_EVENT, markerSupplyIndex, now, troubleRegistration.getId());
                                    troubleManager.registerTroubleReminder(troubleRemindListId, device.getId(), customTonerLevels[i], troubleRegistration.getId());
                                    // Set whenever an instance is added, without checking
                                    // registerTroubleReminder's result.
                                    triggetReminderTimer = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return triggetReminderTimer;
    }

    private boolean processColorCustomLevelNotifications(Device device) {
        // Custom level troubles per toner color (cyan, magenta, yellow, black)
        boolean triggetReminderTimer = false;
        List<MarkerSupplies> suppliesList = device.getMarkerSupplies();
        if(suppliesList!=null) {
            // Keyed by color ID instead of supply position. Cyan, magenta and yellow map to their
            // IDs, and any other color, null included, maps to black. A later supply of the same
            // color overwrites an earlier one.
            Map<Integer, Integer> markerSuppliesLevelsMap = new HashMap<>();
            for(MarkerSupplies markerSupplies : suppliesList) {
                if(markerSupplies.getMarkerSuppliesType()!=null && (markerSupplies.getMarkerSuppliesType().equals(MarkerSupplies.MarkerSuppliesType.TONER) || markerSupplies.getMarkerSuppliesType().equals(MarkerSupplies.MarkerSuppliesType.TONER_CARTRIDGE)))
                    if(markerSupplies.getMarkerSuppliesLevel()!=null && markerSupplies.getMarkerSuppliesMaxCapacity()!=null)
                        if(markerSupplies.getMarkerSuppliesMaxCapacity().intValue()>0) {
                            int p = (int)(markerSupplies.getMarkerSuppliesLevel().doubleValue()*100./markerSupplies.getMarkerSuppliesMaxCapacity().doubleValue());
                            int customColorID = customTonerLevelBlackID;
                            if("cyan".equals(markerSupplies.getColor()))customColorID = customTonerLevelCyanID;
                            else if("magenta".equals(markerSupplies.getColor()))customColorID = customTonerLevelMagentaID;
                            else if("yellow".equals(markerSupplies.getColor()))customColorID = customTonerLevelYellowID;

                            if(p>=0) markerSuppliesLevelsMap.put(customColorID, p);
                        }
            }
            List<Long> troubleRegistrations = (List<Long>) (List<?>) troubleRepository.getDeviceCustomLevelsRegistrations(device.getId());
            for(Long troubleRegistrationId : troubleRegistrations) {
                TroubleRegistration troubleRegistration = troubleRepository.getTroubleRegistration(troubleRegistrationId);
                Set<TroubleRegistrationTroubles> registrationTroubles = troubleRegistration.getTroubles();
                TreeMap<Integer, Integer> customLevels = new TreeMap<>();
                for(TroubleRegistrationTroubles troubleRegistrationTrouble : registrationTroubles) {
                    // The range check relies on the four color IDs being consecutive, 511 to 514.
                    if(troubleRegistrationTrouble.getTroubleID()>= customTonerLevelCyanID && troubleRegistrationTrouble.getTroubleID()<= customTonerLevelBlackID) {
                        customLevels.put(troubleRegistrationTrouble.getTroubleID(), troubleRegistrationTrouble.getLevel());
                    }
                }
                if(customLevels.isEmpty()) continue;
                List<TroubleInstance> historyList = troubleRepository.getTroubleHistoryOpen(device.getId(), REASON_FOR_CUSTOM_LEVEL_EVENT, troubleRegistration.getId());

                // Each color ID is judged on its own: above the registered level its instances are
                // deleted, at or below it one is added unless already open.
                for(int i=customTonerLevelCyanID; i<=customTonerLevelBlackID; i++) {
                    int colorSupplyIndex = -1;
                    Integer classicTroubleLevel = customLevels.get(i);
                    // Needs both a registered level and a measured percentage for that color.
                    if(classicTroubleLevel != null && markerSuppliesLevelsMap.get(i)!=null) {
                            if(markerSuppliesLevelsMap.get(i) > classicTroubleLevel|| colorSupplyIndex>=0){
                                for(TroubleInstance troubleInstance : historyList) {
                                    // Matches on ID alone, whatever supply index is stored.
                                    if(troubleInstance.getTrouble().getId()==i) {
                                        TroubleRemindList troubleReminder = troubleRepository.getReminder(troubleInstance.getId());
                                        if(troubleReminder != null) troubleRepository.delObject(troubleReminder);
                                        troubleRepository.delObject(troubleInstance);
                                    }
                                }
                            } else {
                                // colorSupplyIndex is still -1 here, so instances are stored and
                                // looked up with supply index -1.
                                if(!isInHistory(historyList, i, colorSupplyIndex)) {
                                    Date now = new Date();
                                    long troubleRemindListId = addTroubleHistory(i, 3, device, REASON_FOR_CUSTOM_LEVEL_EVENT, colorSupplyIndex, now, troubleRegistration.getId());
                                    troubleManager.registerTroubleReminder(troubleRemindListId, device.getId(), i, troubleRegistration.getId());
                                    triggetReminderTimer = true;
                                }
                                colorSupplyIndex = i;
                            }
                        }
                }
            }
        }
        return triggetReminderTimer;
    }

    private boolean processDrumCustomLevelNotifications(Device device) {
        // Custom level troubles per drum color (cyan, magenta, yellow, black) for OPC supplies
        boolean triggetReminderTimer = false;
        List<MarkerSupplies> suppliesList = device.getMarkerSupplies();
        if(suppliesList!=null) {
            // Same as the toner color pass, but for OPC supplies and IDs 515 to 518.
            Map<Integer, Integer> markerSuppliesLevelsMap = new HashMap<>();
            for(MarkerSupplies markerSupplies : suppliesList) {
                if(markerSupplies.getMarkerSuppliesType()!=null && (markerSupplies.getMarkerSuppliesType().equals(MarkerSupplies.MarkerSuppliesType.OPC)))
                    if(markerSupplies.getMarkerSuppliesLevel()!=null && markerSupplies.getMarkerSuppliesMaxCapacity()!=null)
                        if(markerSupplies.getMarkerSuppliesMaxCapacity().intValue()>0) {
                            int p = (int)(markerSupplies.getMarkerSuppliesLevel().doubleValue()*100./markerSupplies.getMarkerSuppliesMaxCapacity().doubleValue());
                            int customColorID = customDrumLevelBlackID;
                            if("cyan".equals(markerSupplies.getColor()))customColorID = customDrumLevelCyanID;
                            else if("magenta".equals(markerSupplies.getColor()))customColorID = customDrumLevelMagentaID;
                            else if("yellow".equals(markerSupplies.getColor()))customColorID = customDrumLevelYellowID;

                            if(p>=0) markerSuppliesLevelsMap.put(customColorID, p);
                        }
            }
            List<Long> troubleRegistrations = (List<Long>) (List<?>) troubleRepository.getDeviceCustomLevelsRegistrations(device.getId());
            for(Long troubleRegistrationId : troubleRegistrations) {
                TroubleRegistration troubleRegistration = troubleRepository.getTroubleRegistration(troubleRegistrationId);
                Set<TroubleRegistrationTroubles> registrationTroubles = troubleRegistration.getTroubles();
                TreeMap<Integer, Integer> customLevels = new TreeMap<>();
                for(TroubleRegistrationTroubles troubleRegistrationTrouble : registrationTroubles) {
                    // The range check relies on the drum IDs being consecutive, 515 to 518.
                    if(troubleRegistrationTrouble.getTroubleID()>= customDrumLevelCyanID && troubleRegistrationTrouble.getTroubleID()<= customDrumLevelBlackID) {
                        customLevels.put(troubleRegistrationTrouble.getTroubleID(), troubleRegistrationTrouble.getLevel());
                    }
                }
                if(customLevels.isEmpty()) continue;
                List<TroubleInstance> historyList = troubleRepository.getTroubleHistoryOpen(device.getId(), REASON_FOR_CUSTOM_LEVEL_EVENT, troubleRegistration.getId());

                for(int i=customDrumLevelCyanID; i<=customDrumLevelBlackID; i++) {
                    int colorSupplyIndex = -1;
                    Integer classicTroubleLevel = customLevels.get(i);
                    if(classicTroubleLevel != null && markerSuppliesLevelsMap.get(i)!=null) {
                        if(markerSuppliesLevelsMap.get(i) > classicTroubleLevel|| colorSupplyIndex>=0){
                            for(TroubleInstance troubleInstance : historyList) {
                                // Matches the ID and supply index -1, the value colorSupplyIndex
                                // holds here and the one the open branch stores.
                                if(troubleInstance.getTrouble().getId()==i && troubleInstance.getMarkerSuppliesIndex() == colorSupplyIndex) {
                                    TroubleRemindList troubleReminder = troubleRepository.getReminder(troubleInstance.getId());
                                    if(troubleReminder != null) troubleRepository.delObject(troubleReminder);
                                    troubleRepository.delObject(troubleInstance);
                                }
                            }
                        } else {
                            if(!isInHistory(historyList, i, colorSupplyIndex)) {
                                Date now = new Date();
                                long troubleRemindListId = addTroubleHistory(i, 3, device, REASON_FOR_CUSTOM_LEVEL_EVENT, colorSupplyIndex, now, troubleRegistration.getId());
                                troubleManager.registerTroubleReminder(troubleRemindListId, device.getId(), i, troubleRegistration.getId());
                                triggetReminderTimer = true;
                            }
                            colorSupplyIndex = i;
                        }
                    }
                }
            }
        }
        return triggetReminderTimer;
    }

    /**
     * Delegates to this listener's own TroubleExplorer.
     */
    public List<PrinterTrouble> getTroublesFullList() {
        return troubleExplorer.getTroublesFullList();
    }

    /**
     * Order matters: the threshold walks take the first descriptor in this order whose level is at
     * or above the percentage.
     */
    private int[] supplyLevelTroubles = new int[] {trlNoTonerLevelID, trlLowTonerLevelID, trlLowTonerLevelEarlyID};
    public final static int trlNoTonerLevelID = 120;
    public final static int trlLowTonerLevelID = 121;
    public final static int trlLowTonerLevelEarlyID = 122;
    /**
     * Reason stored on instances created by inspectSWASDeviceTrouble and used to filter its
     * lookups.
     */
    private static final String REASON_FOR_SWAS40_MIGRATION = "SWAS40MIGRATION";

    // Custom toner levels
    public final static int customNoTonerLevelID = 500;
    public final static int customLowTonerLevelID = 505;
    public final static int customTonerLevelEarlyID = 510;

    /**
     * The order matters here too: processCustomLevelNotifications takes the first ID whose
     * registered level reaches the percentage.
     */
    private int[] customTonerLevels = new int[] {customNoTonerLevelID, customLowTonerLevelID, customTonerLevelEarlyID};
    /**
     * Reason on every custom-level instance, toner and drum alike; history queries combine it with
     * the registration ID.
     */
    private static final String REASON_FOR_CUSTOM_LEVEL_EVENT = "CUSTOM_LEVELS";

    /**
     * These must stay consecutive with black last, because the color pass loops and range-checks
     * from cyan to black and sends unknown colors to black.
     */
    public final static int customTonerLevelCyanID = 511;
    public final static int customTonerLevelMagentaID = 512;
    public final static int customTonerLevelYellowID = 513;
    public final static int customTonerLevelBlackID = 514;

    // Custom drum levels
    public final static int customDrumLevelCyanID = 515;
    /**
     * Drum IDs must also stay consecutive, from 515 to 518, for the same loops and range checks.
     */
    public final static int customDrumLevelMagentaID = 516;
    public final static int customDrumLevelYellowID = 517;
    public final static int customDrumLevelBlackID = 518;
}
