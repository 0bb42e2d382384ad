/*
 * Coordinates trouble detection and notification for devices. The constructor hooks the manager
 * into the device manager's list and group events, creates the polling listener and the trap
 * listener, and applies the saved data-gathering mode, which decides whether polled property
 * changes, SNMP traps or both feed trouble detection. Trouble queries and SWAS inspection go to
 * the polling listener, trouble events fan out to registered listeners, and reminders are saved in
 * the repository and fired through a Quartz job. Adding a device may configure it to send traps to
 * this host; removing one deletes its stored troubles.
 */
package com.samsung.dpd.sirius.trouble;

import com.samsung.dpd.sirius.aggregate.FactAggregator;
import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.event.DeviceGroupsChangeEvent;
import com.samsung.dpd.sirius.device.event.DeviceGroupsChangeListener;
import com.samsung.dpd.sirius.device.event.DeviceListChangeEvent;
import com.samsung.dpd.sirius.device.event.DeviceListChangeListener;
import com.samsung.dpd.sirius.trouble.event.DeviceTroubleEvent;
import com.samsung.dpd.sirius.trouble.event.DeviceTroubleListener;
import com.samsung.dpd.sirius.trouble.mvc.TroubleGatheringSettings;
import com.samsung.dpd.sirius.trouble.notification.TroubleRegistrationNotification;
import com.samsung.dpd.sopapi.attributes.Alert;
import com.samsung.dpd.sopapi.attributes.Enabled;
import com.samsung.dpd.sopapi.attributes.RowOperationTable;
import com.samsung.dpd.sopapi.attributes.RowOperationType;
import com.samsung.dpd.sopapi.device.SetOperationResult;
import com.samsung.dpd.sopapi.device.SetOperationValue;
import com.samsung.dpd.sopapi.snmp.trap.TrapServer;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.sasl.AuthenticationException;

import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.springframework.transaction.PlatformTransactionManager;

public class TroubleManager implements DeviceListChangeListener, DeviceGroupsChangeListener {

    private static final Logger LOGGER = Logger.getLogger(TroubleManager.class.getName());
    /**
     * Receives polled history property changes from the device manager while polling is on;
     * trouble lookups are delegated to it.
     */
    private TroublePropertyChangeListener propertyChangeListener;
    private TroubleTrapManager trapManager;

    private DeviceManager deviceManager;

    private TroubleRepository troubleRepository;

    private PropertiesRepository propertiesRepository;

    private Scheduler scheduler;

    /**
     * Written only by setTroubleDataGathering, which sets both flags in every branch under the
     * manager's lock, and read through the synchronized getters.
     */
    private boolean dataGatheringPolling;
    private boolean dataGatheringTraps;
    /**
     * Thread of the last scheduled update job, kept so the next scheduleJob call can interrupt it.
     */
    private Thread troubleUpdateThread = null;

    public TroubleManager(DeviceManager deviceManager, TroubleRepository troubleRepository, Scheduler scheduler,
        FactAggregator factAggregator, PropertiesRepository propertiesRepository,
        PlatformTransactionManager transactionManager) {
        this.troubleRepository = troubleRepository;
        this.propertiesRepository = propertiesRepository;
        this.scheduler = scheduler;
        this.deviceManager = deviceManager;

        propertyChangeListener = new TroublePropertyChangeListener(this, factAggregator);
        deviceManager.addDeviceListChangeListener(this);
        deviceManager.addGroupDevicesChangeListener(this);
        trapManager = new TroubleTrapManager(deviceManager, this, transactionManager);
        // The trap listener is registered unconditionally here; setTroubleDataGathering below
        // removes it again when the saved mode is polling only.
        TrapServer.addListener(trapManager);
        TroubleGatheringSettings bean = new TroubleGatheringSettings();
        // Fills the settings bean from stored properties before its mode is applied.
        propertiesRepository.loadBean(bean);
        setTroubleDataGathering(bean.getTroubleDataGathering());
    }

    /**
     * Three modes: dataTrap means traps only, dataPollingTrap means both, and any other value
     * means polling only. Each branch sets both flags and adds or removes the trap and history
     * listeners to match; the argument must be non-null because equals is called on it.
     */
    synchronized public void setTroubleDataGathering(String dataGathering){
        if(dataGathering.equals("dataTrap")) {
            dataGatheringPolling = false;
            dataGatheringTraps = true;
            TrapServer.addListener(trapManager);
            deviceManager.removeHistoryPropertyChangeListener(propertyChangeListener);

        } else if(dataGathering.equals("dataPollingTrap")) {
            dataGatheringPolling = true;
            dataGatheringTraps = true;
            TrapServer.addListener(trapManager);
            deviceManager.addHistoryPropertyChangeListener(propertyChangeListener);
        } else {
            dataGatheringPolling = true;
            dataGatheringTraps = false;
            TrapServer.removeListener(trapManager);
            deviceManager.addHistoryPropertyChangeListener(propertyChangeListener);
        }
    }


    public TroublePropertyChangeListener getPropertyChangeListener() {
        return propertyChangeListener;
    }

    /**
     * Copy-on-write, so listeners can be added or removed while an event is being delivered; each
     * delivery iterates over a snapshot.
     */
    private final Collection<DeviceTroubleListener> troubleListeners = new CopyOnWriteArrayList<DeviceTroubleListener>();

    public void addPropertyChangeListener(DeviceTroubleListener troubleListener) {
        troubleListeners.add(troubleListener);
    }

    public void removePropertyChangeListener(DeviceTroubleListener troubleListener) {
        troubleListeners.remove(troubleListener);
    }

    /**
     * Calls each listener in turn; an exception from one is logged and does not stop delivery to
     * the rest.
     */
    public void fireDeviceTroubleEvent(DeviceTroubleEvent troubleEvent) {
        for (DeviceTroubleListener troubleListener : troubleListeners) {
            try {
                troubleListener.deviceTroubleEvent(troubleEvent);
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE,"Trouble listener("+troubleListener.getClass().getName()+") failure: "+e.getClass().getName(),e);
            }
        }
    }

    public List<TroubleInstance> getDeviceTroubles(Device device) {
       return propertyChangeListener.getDeviceTroubles(device);
    }

    public List<PrinterTrouble> getTroublesFullList() {
        return propertyChangeListener.getTroublesFullList();
    }

    public void inspectSWASDeviceTrouble(Device device, final List<Alert> alertList, Long minJobSWASPostpone,byte[] swasImg){
        propertyChangeListener.inspectSWASDeviceTrouble(device,alertList,minJobSWASPostpone,swasImg);
    }

    @Override
    public void deviceListChanged(DeviceListChangeEvent event) {
        // On ADD, when the trouble.register.traps property is true, points one of the device's
        // trap-server entries at this host. The entry is chosen in order: one already holding this
        // host's address (left alone if enabled, otherwise rewritten), else the first disabled
        // entry, else the last entry when the device reports no row-operation tables, else a newly
        // created row. On REMOVE the device's stored troubles are deleted.
        Device device = event.getDevice();
        DeviceListChangeEvent.Type eventType = event.getEventType();
        if (eventType == DeviceListChangeEvent.Type.ADD) {
            if (propertiesRepository.getProperty("trouble.register.traps").equals("true")) {
                try {
                    List<com.samsung.dpd.sopapi.attributes.TrapServer> trapServerList =
                            (List<com.samsung.dpd.sopapi.attributes.TrapServer>)
                            deviceManager.getDeviceSession().getAttribute(device.getDeviceLocator(), "trapServers").getValue();
                    // A device that returns no trap-server list cannot be configured, so
                    // registration stops with a warning.
                    if (trapServerList == null) {
                        LOGGER.warning("Trap registration failed, IP: " + device.getIpAddress().getHostAddress());
                        return;
                    }
                    // The local host address is both what existing entries are matched against and
                    // where the device will send traps; getLocalHost may throw
                    // UnknownHostException, handled below.
                    InetAddress client = InetAddress.getLocalHost();
                    // if registered ip
                    for (com.samsung.dpd.sopapi.attributes.TrapServer t : trapServerList) {
                        if (t.getAddress().equals(client.getHostAddress())) {
                            //is enabled?
                            if (t.getEnableServer() == Enabled.ENABLE) {
                                return;
                            } else {
                                // Rewrites the disabled entry for this host: traps go to port 162,
                                // the standard SNMP trap port, with the device's read community,
                                // and the printer-alert, cold-start, warm-start and auth-failure
                                // flags are turned off.
                                t.setEnableServer(Enabled.ENABLE);
                                t.setAddress(client.getHostAddress());
                                t.setCommunityName(device.getConnectionSettings().getSnmpReadCommunityName());
                                t.setPort(162);
                                t.setSentForPrinterAlert(Enabled.DISABLE);
                                t.setSentForColdStart(Enabled.DISABLE);
                                t.setSentForWarmStart(Enabled.DISABLE);
                                t.setSentForAuthFailure(Enabled.DISABLE);
                                // The whole list, including the changed entry, is written back as
                                // one trapServers value, so only the first result needs checking.
                                SetOperationValue setOperationValue = new SetOperationValue("trapServers", trapServerList);
                                SetOperationResult result = deviceManager.getDeviceSession().setAttributes(device.getDeviceLocator(), Arrays.asList(setOperationValue)).get(0);
                                if (!result.isSuccess()) {
                                    LOGGER.warning("Trap registration failed, IP: " + device.getIpAddress().getHostAddress());
                                }
                                return;
                            }
                        }
                    }
                    // no, check if free slot, else create new
                    for (com.samsung.dpd.sopapi.attributes.TrapServer t : trapServerList) {
                        // A disabled entry counts as free and is taken over with the same
                        // settings.
                        if (t.getEnableServer() == Enabled.DISABLE) {
                            // found a free slot
                            t.setEnableServer(Enabled.ENABLE);
                            t.setAddress(client.getHostAddress());
                            t.setCommunityName(device.getConnectionSettings().getSnmpReadCommunityName());
                            t.setPort(162);
                            t.setSentForPrinterAlert(Enabled.DISABLE);
                            t.setSentForColdStart(Enabled.DISABLE);
                            t.setSentForWarmStart(Enabled.DISABLE);
                            t.setSentForAuthFailure(Enabled.DISABLE);
                            SetOperationValue setOperationValue = new SetOperationValue("trapServers", trapServerList);
                            SetOperationResult result = deviceManager.getDeviceSession().setAttributes(device.getDeviceLocator(), Arrays.asList(setOperationValue)).get(0);
                            if (!result.isSuccess()) {
                                LOGGER.warning("Trap registration failed, IP: " + device.getIpAddress().getHostAddress());
                            }
                            return;
                        }
                    }
                    List<RowOperationTable> rowOperationTables = (List<RowOperationTable>)deviceManager.getDeviceSession().
                            getAttribute(device.getDeviceLocator(), "rowOperationTables").getValue();
                    // Without row-operation support no entry can be added: an empty list ends with
                    // a warning, otherwise the last entry is overwritten.
                    if (rowOperationTables == null || rowOperationTables.isEmpty()) {
                        if (trapServerList.isEmpty()) {
                            LOGGER.warning("Trap registration failed, IP: " + device.getIpAddress().getHostAddress());
                        } else {
                            // no row creation possible, reuse the last slot
                            com.samsung.dpd.sopapi.attributes.TrapServer t = trapServerList.get(trapServerList.size() - 1);
                            t.setEnableServer(Enabled.ENABLE);
                            t.setAddress(client.getHostAddress());
                            t.setCommunityName(device.getConnectionSettings().getSnmpReadCommunityName());
                            t.setPort(162);
                            t.setSentForPrinterAlert(Enabled.DISABLE);
                            t.setSentForColdStart(Enabled.DISABLE);
                            t.setSentForWarmStart(Enabled.DISABLE);
                            t.setSentForAuthFailure(Enabled.DISABLE);
                            SetOperationValue setOperationValue = new SetOperationValue("trapServers", trapServerList);
                            SetOperationResult result = deviceManager.getDeviceSession().setAttributes(device.getDeviceLocator(), Arrays.asList(setOperationValue)).get(0);
                            if (!result.isSuccess()) {
                                LOGGER.warning("Trap registration failed, IP: " + device.getIpAddress().getHostAddress());
                            }
                        }
                        return;
                    }
                    boolean isTpManageEnabled = false;
                    // Rows can only be created when an enabled row-operation table names
                    // trapServers; otherwise registration ends without any warning.
                    for (RowOperationTable rowOperationTable : rowOperationTables) {
                        if (rowOperationTable.getEnabled() == Enabled.ENABLE &&
                                rowOperationTable.getTable().equals("trapServers")) {
                            isTpManageEnabled = true;
                            break;
                        }
                    }
                    if (!isTpManageEnabled) {
                        return;
                    }
                    // The device's current setSerialNo is sent back with the create request,
                    // together with the table name and CREATE_ROW; any failed result aborts with a
                    // warning.
                    int setSerialNo = (Integer) deviceManager.getDeviceSession().
                            getAttribute(device.getDeviceLocator(), "setSerialNo").getValue();
                    List<SetOperationValue> createRowSet = new ArrayList<SetOperationValue>();
                    createRowSet.add(new SetOperationValue("setSerialNo", setSerialNo));
                    createRowSet.add(new SetOperationValue("rowOperationName", "scmHrNetworkSNMPTrapTable"));
                    createRowSet.add(new SetOperationValue("rowOperationType", RowOperationType.CREATE_ROW));
                    List<SetOperationResult> results = deviceManager.getDeviceSession().setAttributes(device.getDeviceLocator(), createRowSet);
                    for (SetOperationResult result : results) {
                        if (!result.isSuccess()) {
                            LOGGER.warning("Trap registration failed, IP: " + device.getIpAddress().getHostAddress());
                            return;
                        }
                    }
                    // The list is re-read after creation and the new row is expected at the old
                    // size: with 4 entries before, the new row is taken at index 4.
                    int size = trapServerList.size();
                    trapServerList = (List<com.samsung.dpd.sopapi.attributes.TrapServer>)
                            deviceManager.getDeviceSession().getAttribute(device.getDeviceLocator(), "trapServers").getValue();
                    com.samsung.dpd.sopapi.attributes.TrapServer t = trapServerList.get(size);
                    t.setEnableServer(Enabled.ENABLE);
                    t.setAddress(client.getHostAddress());
                    t.setCommunityName(device.getConnectionSettings().getSnmpReadCommunityName());
                    t.setPort(162);
                    t.setSentForPrinterAlert(Enabled.DISABLE);
                    t.setSentForColdStart(Enabled.DISABLE);
                    t.setSentForWarmStart(Enabled.DISABLE);
                    t.setSentForAuthFailure(Enabled.DISABLE);
                    SetOperationValue setOperationValue = new SetOperationValue("trapServers", trapServerList);
                    SetOperationResult result = deviceManager.getDeviceSession().setAttributes(device.getDeviceLocator(), Arrays.asList(setOperationValue)).get(0);
                    if (!result.isSuccess()) {
                        LOGGER.warning("Trap registration failed, IP: " + device.getIpAddress().getHostAddress());
                    }
                } catch (ConnectException e) {
                    LOGGER.warning(e.getMessage());
                } catch (UnknownHostException e) {
                    LOGGER.warning(e.getMessage());
                } catch (AuthenticationException e) {
                    LOGGER.warning(e.getMessage());
                }
            }

        } else if (eventType == DeviceListChangeEvent.Type.REMOVE) {
            // Device removal drops its stored troubles by device id.
            troubleRepository.deleteDeviceTroubles(device.getId());
        }
    }

    @Override
    public void deviceGroupsChanged(DeviceGroupsChangeEvent event) {

    }

    /**
     * Synchronized so callers see the flags as last written by setTroubleDataGathering.
     */
    synchronized public boolean isDataGatheringPolling() {
        return dataGatheringPolling;
    }

    synchronized public boolean isDataGatheringTraps() {
        return dataGatheringTraps;
    }

    /**
     * Returns false at once when a reminder already exists for this checklist id. Otherwise, for
     * each registration matching the device and level, one reminder row is saved per notification
     * of that registration, starting now with that notification's period and count. Returns true
     * when at least one registration matched, even if it had no notifications.
     */
    public boolean registerTroubleReminder(long checklistId, long deviceId, int troubleLevel) {
        boolean res = false;
        TroubleRemindList exRemind = troubleRepository.getReminder(checklistId);
        if (exRemind != null) {
            return res;
        }
        // The repository result is cast through List<?> so its elements are read as Long
        // registration ids.
        List<Long> troubleRegList = (List<Long>) (List<?>) troubleRepository.getTroubleDeviceRegistrations(deviceId, troubleLevel);
        for (Long reg : troubleRegList) {
            TroubleRegistration troubleRegistration = troubleRepository.getTroubleRegistration(reg);
            List<TroubleRegistrationNotification> notifications =
                    troubleRepository.getTroubleRegistrationNotificationData(troubleRegistration.getId());
            for (TroubleRegistrationNotification not : notifications) {
                TroubleRemindList remind = new TroubleRemindList();
                remind.setDeviceId(deviceId);
                remind.setTroubleRegId(troubleRegistration.getId());
                // The checklist id is narrowed to int to fit the reminder's instance-id field.
                remind.setTroubleInstanceId((int) checklistId);
                remind.setRemindTime(new Date());
                remind.setRemindPeriod(not.getNotificationRemindPeriod());
                remind.setRemindNumber(not.getNotificationRemindNum());
                remind.setRegNotificationId(not.getId());
                troubleRepository.saveObject(remind);
            }
            res = true;
        }
        return res;
    }

    /**
     * Saves one reminder per notification of the given registration without the duplicate check of
     * the other overload, and returns true even when there are no notifications.
     */
    public boolean registerTroubleReminder(long checklistedId, long deviceId, int troubleLevel, long troubleRegId) {
        List<TroubleRegistrationNotification> notifications =
                troubleRepository.getTroubleRegistrationNotificationData(troubleRegId);
        for (TroubleRegistrationNotification not : notifications) {
            TroubleRemindList remind = new TroubleRemindList();
            remind.setDeviceId(deviceId);
            remind.setTroubleRegId(troubleRegId);
            remind.setTroubleInstanceId((int) checklistedId);
            remind.setRemindTime(new Date());
            remind.setRemindPeriod(not.getNotificationRemindPeriod());
            remind.setRemindNumber(not.getNotificationRemindNum());
            remind.setRegNotificationId(not.getId());
            troubleRepository.saveObject(remind);
        }
        return true;
    }

    /**
     * Fires the Quartz job troubleRemindInvoker in group DEFAULT immediately; a scheduler failure
     * is only logged.
     */
    public void runRemindTrigger() {
        try {
            scheduler.triggerJob("troubleRemindInvoker", "DEFAULT");
        } catch (SchedulerException e) {
            LOGGER.warning(e.getMessage());
        }
    }

    public TroubleRepository getTroubleRepository() {
        return troubleRepository;
    }

    /**
     * Interrupts a still-running update thread and starts the new job on a fresh thread without
     * waiting; the interrupt only asks the old job to stop, so both may briefly run together.
     * Synchronized so concurrent calls cannot both replace the field.
     */
    synchronized public void scheduleJob(TroubleUpdateJob troubleUpdateJob){
        if(troubleUpdateThread != null && troubleUpdateThread.isAlive()){
            troubleUpdateThread.interrupt();
        }
        troubleUpdateThread = new Thread(troubleUpdateJob);
        troubleUpdateThread.start();
    }
}
