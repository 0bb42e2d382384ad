/*
 * Sends due trouble reminders and reschedules the ones that have sends left. sendTroublesReminds
 * runs inside one transaction from the injected TransactionTemplate and reads the remind list in
 * pages of 40. Each reminder is resolved to its registration, trouble instance and notification.
 * It is then sent through the notification service chosen by notification type, in the
 * registration's locale. After a successful send, its remaining count is lowered, and if more
 * sends remain, its next remind time is moved forward by its period. All three setters are marked
 * @Required and must be called before use.
 */
package com.samsung.dpd.sirius.trouble;

import com.samsung.dpd.sirius.trouble.notification.AlertNotificationServicesManager;
import com.samsung.dpd.sirius.trouble.notification.TroubleRegistrationNotification;
import com.samsung.dpd.sirius.utils.AlertNotificationInterface;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

public class TroubleRemindManager {

    private TroubleRepository troubleRepository;
    private TransactionTemplate transactionTemplate;
    private AlertNotificationServicesManager alertNotificationServicesManager;

    /**
     * Sets repository.
     *
     * @param repository repository
     */
    @Required
    public void setTroubleRepository(TroubleRepository repository) {
        this.troubleRepository = repository;
    }

    /**
     * Sets transaction template.
     *
     * @param transactionTemplate transaction template
     */
    @Required
    public void setTransactionTemplate(TransactionTemplate transactionTemplate) {
        this.transactionTemplate = transactionTemplate;
    }

    /**
     * Sets alert notification services manager.
     *
     * @param alertNotificationServicesManager alert notification services manager
     */
    @Required
    public void setAlertNotificationServicesManager(
            AlertNotificationServicesManager alertNotificationServicesManager) {
        this.alertNotificationServicesManager = alertNotificationServicesManager;
    }

    /**
     * Sends troubles reminds.
     *
     */
    public void sendTroublesReminds() {
        transactionTemplate.execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(TransactionStatus transactionStatus) {
                // Paging example: with 95 rows the reads return 40, 40 and 15, and the short third
                // page ends the loop. With exactly 80 rows a third read returns 0 and ends it.
                int offset = 0;
                int limit = 40;
                int authPage;
                do {
                    // Processes the remind list page by page until a short page is read
                    List<TroubleRemindList> reminds =
                            troubleRepository.getRemindList(offset, limit);
                    authPage = reminds.size();
                    if (authPage > 0) {
                        doSendReminds(reminds);
                    }
                    offset += limit;
                } while (authPage >= limit);
            }
        });
    }

    private void doSendReminds(List<TroubleRemindList> reminds) {
        for (TroubleRemindList reminder : reminds) {
            TroubleRegistration troubleRegistration = troubleRepository
                    .getTroubleRegistration(reminder.getTroubleRegId());
            TroubleInstance troubleInstance = troubleRepository
                    .getTroubleInstance(reminder.getTroubleInstanceId());
            TroubleRegistrationNotification notification =
                    troubleRepository.getTroubleRegistrationNotification(
                            reminder.getRegNotificationId());
            // A reminder is skipped, and left unchanged, when its notification is missing or not
            // enabled for sending, or when the trouble instance is not found.
            if (notification != null &&
                    notification.isNotificationSend() && troubleInstance != null) {
                boolean sended = false;
                int remindNumber = reminder.getRemindNumber();

                // A remind number of zero or less means no sends remain, so nothing is sent and
                // sended stays false.
                if (remindNumber > 0 && troubleInstance != null) {
                    AlertNotificationInterface notifInterface =
                            alertNotificationServicesManager
                                    .getAlertNotificationServiceType(
                                    notification.getNotificationType());
                    if (notifInterface != null) {
                        // The registration locale is split on underscores. "de_DE" gives language
                        // de and country DE, and "en" gives language en with an empty country; any
                        // further parts are ignored.
                        String[] localeStrings = troubleRegistration.getRegLocale().split("_");
                        String localeLanguage = "";
                        String localeCountry = "";
                        if (localeStrings.length > 0) {
                            localeLanguage = localeStrings[0];
                        }
                        if (localeStrings.length > 1) {
                            localeCountry = localeStrings[1];
                        }
                        Locale acceptedLocale = new Locale(localeLanguage, localeCountry);
                        sended = notifInterface.sendNotification(
                                notification.getNotificationData(), troubleInstance,
                                acceptedLocale);
                    }
                }
                // Only a successful send consumes a remind. At 1 the count drops to 0 without
                // moving the time. Above 1 the next time is set to now plus the period and the
                // count drops by one. A failed send leaves the row unchanged.
                if (sended) {
                    if (remindNumber == 1) {
                        reminder.setRemindNumber(remindNumber - 1);
                        troubleRepository.saveObject(reminder);
                    } else if (remindNumber > 1) {
                        Calendar calendar = Calendar.getInstance();
                        String remindPeriod = reminder.getRemindPeriod();
                        // Period parsing: "12h" adds 12 hours and "3 d" adds 3 days, with the text
                        // before the letter trimmed. A period with neither letter in those
                        // positions adds one day. A non-numeric prefix makes Integer.valueOf throw
                        // NumberFormatException.
                        if (remindPeriod.indexOf('h') >= 0) {
                            calendar.add(Calendar.HOUR_OF_DAY, Integer.valueOf(
                                    remindPeriod.substring(0, remindPeriod.indexOf('h')).trim()));
                        } else if (remindPeriod.indexOf('d') > 0) {
                            calendar.add(Calendar.DATE, Integer.valueOf(
                                    remindPeriod.substring(0, remindPeriod.indexOf('d')).trim()));
                        } else {
                            calendar.add(Calendar.DATE, 1);
                        }
                        reminder.setRemindTime(calendar.getTime());
                        reminder.setRemindNumber(remindNumber - 1);
                        troubleRepository.saveObject(reminder);
                    }
                }
            }
        }
    }
}
