/*
 * Tracks device troubles by wiring two sources, SNMP traps and polled history property changes, to
 * trouble queries, listeners and stored reminders. The constructor registers the instance for
 * device list and group events and the trap manager with the static TrapServer, then loads the
 * gathering settings and calls setTroubleDataGathering. That method decides which of the two
 * listeners stays active and records the choice in two flags that are read under the same lock.
 * When a device is added, this host is written into the device's trap receiver table; when it is
 * removed, its stored troubles are deleted. The reminder methods copy each registration's
 * notification settings into reminder rows, and runRemindTrigger starts the scheduled reminder
 * job.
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
import com.samsung.dpd.sopapi.attributes.TrapReceiver;
import com.samsung.dpd.sopapi.device.Attribute;
import com.samsung.dpd.sopapi.device.SetOperationResult;
import com.samsung.dpd.sopapi.device.SetOperationValue;
import com.samsung.dpd.sopapi.snmp.trap.TrapServer;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.UnknownHostException;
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

/**
 * The device manager calls deviceListChanged when devices are added or removed; group change
 * events are accepted but ignored.
 */
public class TroubleManager implements DeviceListChangeListener, DeviceGroupsChangeListener {

    private final static Logger LOGGER = Logger.getLogger(TroubleManager.class.getName());
    /**
     * Built once in the constructor. The same instance is added to or removed from the device
     * manager's history listeners, and it also answers trouble queries whichever gathering mode is
     * active.
     */
    private TroublePropertyChangeListener propertyChangeListener;
    /**
     * The same object is added to and removed from the static TrapServer, so the mode switch
     * toggles exactly this listener.
     */
    private TroubleTrapManager trapManager;

    private TroubleRepository troubleRepository;
    private DeviceManager deviceManager;
    private PropertiesRepository propertiesRepository;
    private Scheduler scheduler;

    /**
     * Written only in setTroubleDataGathering and read only through synchronized getters, so a
     * reader always sees the pair written by one call.
     */
    private boolean dataGatheringPolling;
    private boolean dataGatheringTraps;

    /**
     * Creates the TroubleManager and registers it with the device manager and the trap server.
     * 
     * @param deviceManager deviceManager
     * @param troubleRepository troubleRepository
     * @param scheduler scheduler
     * @param aggregator aggregator
     * @param propertiesRepository propertiesRepository
     * @param transactionManager transactionManager
     */
    public TroubleManager(
            DeviceManager deviceManager, 
            TroubleRepository troubleRepository, 
            Scheduler scheduler,
            FactAggregator aggregator,
            PropertiesRepository propertiesRepository, 
            PlatformTransactionManager transactionManager) {
        
        this.troubleRepository = troubleRepository;
        this.propertiesRepository = propertiesRepository;
        this.scheduler = scheduler;
        this.deviceManager = deviceManager;
        this.propertyChangeListener = new TroublePropertyChangeListener(this, aggregator);
        deviceManager.addDeviceListChangeListener(this);
        deviceManager.addGroupDevicesChangeListener(this);
        // The trap manager is registered with TrapServer unconditionally here; the mode call below
        // removes it again if the stored setting is polling only.
        this.trapManager = new TroubleTrapManager(deviceManager, this, transactionManager);
        TrapServer.addListener(trapManager);

        // The fields used by setTroubleDataGathering, trapManager and propertyChangeListener, are
        // assigned above, so this call must stay after them.
        TroubleGatheringSettings troubleGatheringSettings = new TroubleGatheringSettings();
        propertiesRepository.loadBean(troubleGatheringSettings);
        setTroubleDataGathering(troubleGatheringSettings.getTroubleDataGathering());

    }

    /**
     *
     * @param getTroubleDataGathering
     *            String
     */
    public synchronized void setTroubleDataGathering(String getTroubleDataGathering) {
        // There are three modes: "dataTrap" gives traps only, "dataPollingTrap" gives both, and
        // any other value gives polling only (for example "dataPolling" falls through to the else
        // branch). The argument must not be null because equals is called on it.
        if (getTroubleDataGathering.equals("dataTrap")) {
            this.dataGatheringPolling = false;
            this.dataGatheringTraps = true;

            // enable trapListener
            TrapServer.addListener(this.trapManager);
            // disable pollingListener
            deviceManager.removeHistoryPropertyChangeListener(this.propertyChangeListener);

        } else if (getTroubleDataGathering.equals("dataPollingTrap")) {
            this.dataGatheringPolling = true;
            this.dataGatheringTraps = true;
            // enable trapListener
            TrapServer.addListener(this.trapManager);
            // enable pollingListener
            deviceManager.addHistoryPropertyChangeListener(this.propertyChangeListener);

        } else {
            this.dataGatheringPolling = true;
            this.dataGatheringTraps = false;
            // disable trapListener
            TrapServer.removeListener(this.trapManager);
            // enable pollingListener
            deviceManager.addHistoryPropertyChangeListener(this.propertyChangeListener);
        }
    }

    /**
     *
     * @return TroublePropertyChangeListener
     */
    public TroublePropertyChangeListener getPropertyChangeListener() {
        return propertyChangeListener;
    }

    /**
     * CopyOnWriteArrayList lets listeners be added or removed while fireDeviceTroubleEvent
     * iterates; each loop runs over a snapshot taken when it starts.
     */
    private final Collection<DeviceTroubleListener> troubleListeners =
            new CopyOnWriteArrayList<DeviceTroubleListener>();

    /**
     *
     * @param listener
     *            DeviceTroubleListener
     */
    public void addPropertyChangeListener(DeviceTroubleListener listener) {
        // This registers a DeviceTroubleListener that receives events from fireDeviceTroubleEvent,
        // not a property change listener.
        troubleListeners.add(listener);
    }

    /**
     *
     * @param listener
     *            DeviceTroubleListener
     */
    public void removePropertyChangeListener(DeviceTroubleListener listener) {
        troubleListeners.remove(listener);
    }

    /**
     *
     * @param event
     *            DeviceTroubleEvent
     */
    public void fireDeviceTroubleEvent(DeviceTroubleEvent event) {
        // Listeners are called in registration order on the caller's thread. An exception from one
        // is logged at SEVERE with the listener's class name, and the remaining listeners are
        // still called.
        for (DeviceTroubleListener listener : troubleListeners) {
            try {
                listener.deviceTroubleEvent(event);
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE,
                        "Trouble listener(" + listener.getClass().getName() + ") failure: "
                                + e.getClass().getName(), e);
            }
        }
    }

    /**
     *
     * @param device
     *            Device
     * @return List
     */
    public List<TroubleInstance> getDeviceTroubles(Device device) {
        // Current troubles are held by the polling listener, so this delegates to it even in
        // trap-only mode.
        return propertyChangeListener.getDeviceTroubles(device);
    }

    /**
     *
     * @return List
     */
    public List<PrinterTrouble> getTroublesFullList() {
        return propertyChangeListener.getTroublesFullList();
    }

    /**
     *
     * @param device
     *            Device
     * @param alerts
     *            List
     * @param timestamp
     *            Long
     * @param hashSWAS
     *            byte[]
     */
    public void inspectSWASDeviceTrouble(Device device, List<Alert> alerts, Long timestamp, byte[] hashSWAS) {
        // The alerts are passed on to the property change listener, which does the comparison and
        // event creation.
        propertyChangeListener.inspectSWASDeviceTrouble(device, alerts, timestamp, hashSWAS);
    }

    /**
     *
     * @param event
     *            DeviceListChangeEvent
     */
    @Override
    public void deviceListChanged(DeviceListChangeEvent event) {

        Device device = event.getDevice();
        DeviceListChangeEvent.Type type = event.getEventType();
        if (type == DeviceListChangeEvent.Type.ADD) {
            // Register to trap notification
            if (propertiesRepository.getProperty("trouble.register.traps").equals("true")) {
                try {
                    // The device's trapReceivers attribute is read through the device session, and
                    // its value is cast to a list of TrapReceiver.
                    Attribute trapReceivers = deviceManager.getDeviceSession().getAttribute(device.getDeviceLocator(), "trapReceivers");
                    // Receivers are matched against this machine's textual host address, and that
                    // same address is written into whichever entry is chosen.
                    InetAddress inetAddress = InetAddress.getLocalHost();
                    List<TrapReceiver> trapReceiversList = (List<TrapReceiver>) trapReceivers.getValue();

                    // looking for our address among the receivers
                    for (TrapReceiver tr : trapReceiversList) {
                        if (tr.getAddress().equals(inetAddress.getHostAddress())) {
                            if (TrapReceiver.Status.VALID == tr.getStatus()) {
                                return; // it is our address and it is valid, nothing to do
                            } else {
                                // update fields
                                tr.setAddress(inetAddress.getHostAddress());
                                // The community written is the device's SNMP read community name.
                                tr.setCommunity(device.getConnectionSettings().getSnmpReadCommunityName());
                                tr.setStatus(TrapReceiver.Status.VALID);
                                // register new trap and check if it really registered
                                if (!registerTrap(trapReceiversList, device)) {
                                    LOGGER.warning("Trap registration failed, IP: "+device.getIpAddress().getHostAddress());
                                }
                                return; // this receiver will be registered in registerTrap method
                            }
                        }
                    }

                    // looking for another free receiver
                    for (TrapReceiver tr : trapReceiversList) {
                        if (TrapReceiver.Status.INVALID == tr.getStatus()) { // other receiver is free
                            // set address,community and type
                            tr.setAddress(inetAddress.getHostAddress());
                            tr.setCommunity(device.getConnectionSettings().getSnmpReadCommunityName());
                            tr.setStatus(TrapReceiver.Status.VALID);
                            // register new trap and check if it really registered
                            if (!registerTrap(trapReceiversList, device)) {
                                LOGGER.warning("Trap registration failed, IP: "+device.getIpAddress().getHostAddress());
                            }
                            return; // this receiver will be registered in registerTrap method
                        }
                    }

                    // if there are no free receivers - take last receiver
                    TrapReceiver tr = trapReceiversList.get(trapReceiversList.size() -1);
                    tr.setAddress(inetAddress.getHostAddress());
                    tr.setCommunity(device.getConnectionSettings().getSnmpReadCommunityName());
                    tr.setStatus(TrapReceiver.Status.VALID);
                    // register new trap and check if it really registered
                    if (!registerTrap(trapReceiversList, device)) {
                        LOGGER.warning("Trap registration failed, IP: "+device.getIpAddress().getHostAddress());
                    }

                } catch (ConnectException e) {
                    LOGGER.warning(e.getMessage());
                } catch (UnknownHostException e) {
                    LOGGER.warning(e.getMessage());
                } catch (AuthenticationException e) {
                    LOGGER.warning(e.getMessage());
                }
            }
        } else if (type == DeviceListChangeEvent.Type.REMOVE) {
            // Drop stored troubles of the removed device
            troubleRepository.deleteDeviceTroubles(device.getId());
        }
    }

    /**
     * Sends a single SetOperationValue named "trapReceivers" that carries the full list, and
     * returns the success flag of the first result from setAttributes.
     */
    protected boolean registerTrap(List<TrapReceiver> trapReceiversList, Device device) throws UnknownHostException {
        SetOperationValue trapReceiver = new SetOperationValue("trapReceivers", trapReceiversList);
        SetOperationResult result = deviceManager.getDeviceSession().setAttributes(
                device.getDeviceLocator(), Arrays.asList(trapReceiver)).get(0);
        return result.isSuccess();
    }

    /**
     * Group membership changes do not affect troubles, so this handler is empty.
     */
    @Override
    public void deviceGroupsChanged(DeviceGroupsChangeEvent event) {
    }

    /**
     *
     * @return boolean
     */
    public synchronized boolean isDataGatheringPolling() {
        return dataGatheringPolling;
    }

    /**
     *
     * @return boolean
     */
    public synchronized boolean isDataGatheringTraps() {
        return dataGatheringTraps;
    }







    /**
     *
     * @param mId
     *            long
     * @param deviceId
     *            long
     * @param troubleTypeId
     *            int
     */
    public boolean registerTroubleReminder(long mId, long deviceId, int troubleTypeId) {
        // Reminders are created only if none exists yet for instance mId. Each registration
        // matching the device and trouble type gets one TroubleRemindList row per notification
        // setting. The result is true if any registration matched, even one with no notification
        // rows. Example: two registrations with 3 and 0 settings save 3 rows and return true.
        boolean isRemindable = false;
        if (troubleRepository.getReminder(mId) == null) {
            // Registration ids come back untyped and are cast to Long to load each registration.
            for (Object regId : troubleRepository.getTroubleDeviceRegistrations(deviceId, troubleTypeId)) {
                TroubleRegistration regCurrent = troubleRepository.getTroubleRegistration((Long) regId);
                for (TroubleRegistrationNotification notificationData :
                        troubleRepository.getTroubleRegistrationNotificationData(regCurrent.getId())) {
                    final TroubleRemindList remindObj = new TroubleRemindList();
                    remindObj.setDeviceId(deviceId);
                    remindObj.setTroubleRegId(regCurrent.getId());
                    // mId is narrowed to int; values outside the int range keep only their low 32
                    // bits.
                    remindObj.setTroubleInstanceId((int) mId);
                    // The first remind time is the moment of registration; the period and number
                    // come from the notification setting.
                    remindObj.setRemindTime(new Date());
                    remindObj.setRemindPeriod(notificationData.getNotificationRemindPeriod());
                    remindObj.setRemindNumber(notificationData.getNotificationRemindNum());
                    remindObj.setRegNotificationId(notificationData.getId());
                    troubleRepository.saveObject(remindObj);
                }
                isRemindable = true;
            }
        }
        return isRemindable;
    }

    /**
     * This overload skips the existing-reminder check and the registration lookup and uses the
     * given troubleRegId directly. It returns true even when no rows are saved.
     */
    public boolean registerTroubleReminder(long mId, long deviceId, int troubleTypeId, long troubleRegId) {
        for (TroubleRegistrationNotification notificationData :
                troubleRepository.getTroubleRegistrationNotificationData(troubleRegId)) {
            final TroubleRemindList remindObj = new TroubleRemindList();
            remindObj.setDeviceId(deviceId);
            remindObj.setTroubleRegId(troubleRegId);
            remindObj.setTroubleInstanceId((int)mId);
            remindObj.setRemindTime(new Date());
            remindObj.setRemindPeriod(notificationData.getNotificationRemindPeriod());
            remindObj.setRemindNumber(notificationData.getNotificationRemindNum());
            remindObj.setRegNotificationId(notificationData.getId());
            troubleRepository.saveObject(remindObj);
        }
        return true;
    }

    public void runRemindTrigger() {
        try {
            // Immediately fires the Quartz job "troubleRemindInvoker" in group "DEFAULT". A
            // SchedulerException is logged as a warning and not passed to the caller.
            scheduler.triggerJob("troubleRemindInvoker", "DEFAULT");
        } catch (SchedulerException e) {
            LOGGER.warning(e.getMessage());
        }
    }

    /**
     * Exposes the repository that the reminder and removal logic above also uses.
     */
    public TroubleRepository getTroubleRepository() {
        return troubleRepository;
    }

}
