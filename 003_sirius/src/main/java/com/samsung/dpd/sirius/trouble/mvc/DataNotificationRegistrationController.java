/*
 * Saves a trouble alert registration submitted from the form and, when needed, starts the reminder
 * trigger. The whole save runs in one transaction. For a positive regID, the existing child rows
 * are cleared first; the registration is then built and saved with its child rows from the
 * submitted trouble list and from the devices of a stored selection. After that, its notifications
 * are synchronised by type with the submitted JSON, and matching open troubles on the selected
 * devices get reminders. The callback returns whether any reminder work arose, and
 * runRemindTrigger is called only after the transaction has returned.
 */
package com.samsung.dpd.sirius.trouble.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.trouble.TroubleInstance;
import com.samsung.dpd.sirius.trouble.TroubleManager;
import com.samsung.dpd.sirius.trouble.TroubleRegistration;
import com.samsung.dpd.sirius.trouble.TroubleRegistrationDevices;
import com.samsung.dpd.sirius.trouble.TroubleRegistrationTroubles;
import com.samsung.dpd.sirius.trouble.TroubleRepository;
import com.samsung.dpd.sirius.trouble.notification.TroubleRegistrationNotification;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;
import com.samsung.dpd.sirius.utils.mvc.selection.Selection;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionNotFoundException;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.validation.BindException;

public class DataNotificationRegistrationController extends ErrorHandlingCommandController {

    private static final Logger log = Logger.getLogger(DataNotificationRegistrationController.class.getName());
    private TroubleRepository troubleRepository;
    private SelectionManager selectionManager;
    private TroubleManager troubleManager;
    private TransactionTemplate transactionTemplate;
    private DeviceRepository deviceRepository;

    /**
     * The repository is taken from the manager, so this setter also supplies troubleRepository; it
     * has no setter of its own.
     */
    @Required
    public void setTroubleManager(TroubleManager troubleManager) {
        this.troubleManager = troubleManager;
        this.troubleRepository = troubleManager.getTroubleRepository();
    }

    @Required
    public void setSelectionManager(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }

    /**
     * Wraps the injected manager in a TransactionTemplate with default settings, through which the
     * handler runs all of its writes.
     */
    @Required
    public void setPlatformTransactionManager(PlatformTransactionManager platformTransactionManager) {
        this.transactionTemplate = new TransactionTemplate(platformTransactionManager);
    }

    @Required
    public void setDeviceRepository(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    @Override
    protected void doInErrorHandlerWithStandardResult(final HttpServletRequest httpServletRequest, final HttpServletResponse httpServletResponse, final Object o, BindException e) throws Exception {
        final DataNotificationRegistrationCMD cmd = (DataNotificationRegistrationCMD) o;
        // Read from a request attribute that must be set before this handler runs, since its
        // toString is stored on the registration.
        Locale locale = (Locale) httpServletRequest.getAttribute("detectedLocale");

        // Any unchecked exception thrown inside the callback, including CommandHandlingException,
        // makes TransactionTemplate roll back every write done here.
        boolean triggerTroubleRemind = (Boolean) transactionTemplate.execute(new TransactionCallback() {
            public Object doInTransaction(TransactionStatus transactionStatus) {
                Boolean triggerTroubleRemind = false;
                TroubleRegistration troubleRegistration = new TroubleRegistration();
                // Editing keeps the id and deletes the old child rows first, so the sets built
                // below replace them rather than add to them. Custom level troubles are cleared
                // for ids 500, 505 and 510.
                if (cmd.getRegID() > 0) {
                    troubleRegistration.setId(cmd.getRegID());
                    troubleRepository.deleteTroublesRegistrationTroubles(cmd.getRegID());
                    troubleRepository.deleteTroublesRegistrationDevices(cmd.getRegID());
                    troubleRepository.deleteRegistrationReminders(cmd.getRegID());
                    troubleRepository.deleteCustomLevelTroubles(500, cmd.getRegID());
                    troubleRepository.deleteCustomLevelTroubles(505, cmd.getRegID());
                    troubleRepository.deleteCustomLevelTroubles(510, cmd.getRegID());
                } else {
                    // Creating rejects a name already used by any registration before anything is
                    // written; only new registrations get a registration date here.
                    List<TroubleRegistration> list = troubleRepository.getTroubleRegistrations(cmd.getRegistrationName());
                    if (list != null && !list.isEmpty()) {
                        // The warning carries code 18001, with the registration name as its
                        // message argument.
                        throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 18001,
                                I18NKeys.CORE_SETTINGS_TROUBLE_ALERT_TEMPLATE_ALREADY_EXISTS,
                                new Object[]{cmd.getRegistrationName()});
                    }
                    troubleRegistration.setRegDate(new Date());
                }
                troubleRegistration.setRegName(cmd.getRegistrationName());
                troubleRegistration.setRegLocale(locale.toString());
                // Comma-terminated list of "troubleId" or "troubleId!level" entries
                String warnings = cmd.getTroubles();
                Set<TroubleRegistrationTroubles> troubles = new HashSet<TroubleRegistrationTroubles>();
                int level;
                int nextSearchIndex = 0;
                int posPrevious = 0;
                // An empty troubles string leaves the set empty and unattached; that empty set is
                // still used below, so no reminders can match.
                if (warnings.length() > 0) {
                    posPrevious = warnings.indexOf(",", nextSearchIndex);
                    // Each comma-terminated entry becomes one child row, and an entry without '!'
                    // gets level -1. For example, '7!2,9,' yields trouble 7 with level 2 and
                    // trouble 9 with level -1.
                    while (posPrevious >= 0) {
                        level = -1;
                        String s = warnings.substring(nextSearchIndex, posPrevious);
                        int troubleId;
                        int pos = s.indexOf("!");
                        if (pos > 0) {
                            troubleId = Integer.valueOf(s.substring(0, pos));
                            level = Integer.valueOf(s.substring(pos + 1));
                        } else {
                            troubleId = Integer.valueOf(s);
                        }
                        TroubleRegistrationTroubles troubleRegistrationTroubles = new TroubleRegistrationTroubles();
                        troubleRegistrationTroubles.setTroubleID(troubleId);
                        troubleRegistrationTroubles.setRegID(troubleRegistration);
                        troubleRegistrationTroubles.setLevel(level);
                        troubles.add(troubleRegistrationTroubles);
                        nextSearchIndex = posPrevious + 1;
                        posPrevious = warnings.indexOf(",", nextSearchIndex);
                    }
                    troubleRegistration.setTroubles(troubles);
                }
                String selectionId = cmd.getSelection();
                // A null selection id registers no devices and also skips the reminder step
                // further down.
                if (selectionId != null) {
                    Set<TroubleRegistrationDevices> devices = new HashSet<TroubleRegistrationDevices>();
                    Selection selection = null;
                    try {
                        selection = selectionManager.getSelection(selectionId);
                    } catch (SelectionNotFoundException ex) {
                        // A selection id the manager cannot find aborts the save with a warning,
                        // rolling back any deletes already done for an edit.
                        throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 12005,
                                I18NKeys.CORE_SETTINGS_TROUBLE_ALERT_TEMPLATE_ALREADY_EXISTS,
                                new Object[]{cmd.getRegistrationName()});
                    }
                    // The selection stores its ids untyped; the double cast reads each one as a
                    // Long device id.
                    for (Long deviceId : (Set<Long>) (Set) selection.getSelectedIds()) {
                        TroubleRegistrationDevices troubleRegistrationDevices = new TroubleRegistrationDevices();
                        troubleRegistrationDevices.setDeviceID(deviceId);
                        troubleRegistrationDevices.setRegID(troubleRegistration);
                        devices.add(troubleRegistrationDevices);
                    }
                    // An empty selection attaches no device set.
                    if (devices.size() > 0) {
                        troubleRegistration.setDevices(devices);
                    }
                }
                // Saved before the notifications, because they reference the registration by its
                // id, which must be positive for the code to continue.
                troubleRepository.saveObject(troubleRegistration);

                if (troubleRegistration.getId() > 0) {
                    // The notifications text must parse to a JSON array; the cast fails for any
                    // other JSON value.
                    JSONArray notificationsJSON = (JSONArray) JSONSerializer.toJSON(cmd.getNotifications());
                    List<TroubleRegistrationNotification> dbNotifications = troubleRepository.getTroubleRegistrationNotificationData(troubleRegistration.getId());
                    if (!dbNotifications.isEmpty()) {
                        // Remove stored notifications whose type is no longer submitted
                        for (TroubleRegistrationNotification notification : dbNotifications) {
                            String type = notification.getNotificationType();
                            boolean deleteNotification = true;
                            Iterator<JSONObject> notificationIterator = notificationsJSON.iterator();
                            while (notificationIterator.hasNext()) {
                                JSONObject notificationJSON = notificationIterator.next();
                                if (notificationJSON.getString("notificationType").equals(type)) {
                                    deleteNotification = false;
                                    break;
                                }
                            }
                            if (deleteNotification) {
                                troubleRepository.delObject(notification);
                            }
                        }

                    }
                    // Each submitted notification updates the first loaded row of the same type,
                    // or creates a new row when none matches. Rows deleted above cannot match,
                    // since their types are absent from the submission.
                    Iterator<JSONObject> notificationIterator = notificationsJSON.iterator();
                    while (notificationIterator.hasNext()) {
                        JSONObject notificationJSON = notificationIterator.next();
                        String type = notificationJSON.getString("notificationType");
                        String data = notificationJSON.getString("notificationData");
                        TroubleRegistrationNotification troubleRegistrationNotification = null;

                        for (TroubleRegistrationNotification n : dbNotifications) {
                            if (n.getNotificationType().equals(type)) {
                                troubleRegistrationNotification = n;
                                break;
                            }
                        }

                        if (troubleRegistrationNotification == null) {
                            troubleRegistrationNotification = new TroubleRegistrationNotification();
                        }
                        troubleRegistrationNotification.setNotificationType(type);
                        troubleRegistrationNotification.setRegistrationId(troubleRegistration.getId());
                        troubleRegistrationNotification.setNotificationData(data);
                        // The remind period is kept as text and the remind number as an int, both
                        // read straight from the JSON object.
                        troubleRegistrationNotification.setNotificationRemindPeriod(notificationJSON.getString("notificationRemindPeriod"));
                        troubleRegistrationNotification.setNotificationRemindNum(notificationJSON.getInt("notificationRemindNumber"));
                        boolean notificationSend = notificationJSON.getBoolean("notificationSend");
                        troubleRegistrationNotification.setNotificationSend(notificationSend);
                        troubleRepository.saveObject(troubleRegistrationNotification);

                        // One notification flagged to send is enough to start the reminder trigger
                        // after the transaction.
                        if (notificationSend) {
                            triggerTroubleRemind = true;
                        }
                    }

                    // The selection is looked up a second time here, with the same failure
                    // handling as above.
                    if (selectionId != null) {
                        Selection selection = null;
                        try {
                            selection = selectionManager.getSelection(selectionId);
                        } catch (SelectionNotFoundException ex) {
                            throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 12005,
                                    I18NKeys.CORE_SETTINGS_TROUBLE_ALERT_TEMPLATE_ALREADY_EXISTS,
                                    new Object[]{cmd.getRegistrationName()});
                        }
                        Set<Long> deviceids = (Set<Long>) (Set) selection.getSelectedIds();
                        for (Long deviceid : deviceids) {
                            // For each selected device, open instances of troubles 500, 505 and
                            // 510 are skipped. Any other open instance whose trouble id is in the
                            // submitted set gets a reminder for this registration and sets the
                            // trigger flag.
                            List<TroubleInstance> troubleInstancesList = troubleRepository.getTroubleHistoryOpen(deviceid, null);
                            for (TroubleInstance troubleInstance : troubleInstancesList) {
                                if (troubleInstance.getTrouble().getId() == 500) {
                                    continue;
                                }
                                if (troubleInstance.getTrouble().getId() == 505) {
                                    continue;
                                }
                                if (troubleInstance.getTrouble().getId() == 510) {
                                    continue;
                                }
                                // This is a linear search over the submitted troubles; the break
                                // stops at the first match, so each open instance gets at most one
                                // reminder.
                                for (TroubleRegistrationTroubles troubleRegistrationTroubles : troubles) {
                                    if (troubleRegistrationTroubles.getTroubleID() == troubleInstance.getTrouble().getId()) {
                                        troubleManager.registerTroubleReminder(troubleInstance.getId(), deviceid, troubleInstance.getTrouble().getId(), troubleRegistration.getId());
                                        triggerTroubleRemind = true;
                                        break;
                                    }
                                }
                            }
                        }
                        // Runs after all reminders are registered, calling inspectDeviceTrouble
                        // with 'markerSupplies' and false for each selected device, inside the
                        // same transaction.
                        for (Long deviceid : deviceids) {
                            Device device = deviceRepository.getDevice(deviceid);
                            troubleManager.getPropertyChangeListener().inspectDeviceTrouble(device, "markerSupplies", false);
                        }
                    }
                }
                // True when any notification had its send flag set or any reminder was registered.
                return triggerTroubleRemind;
            }
        });

        // Reached only after execute has returned, that is after the transaction has committed, so
        // the trigger runs outside it.
        if (triggerTroubleRemind) {
            troubleManager.runRemindTrigger();
        }
    }
}
