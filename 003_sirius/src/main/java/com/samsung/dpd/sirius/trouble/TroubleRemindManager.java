/*
 * Sends pending trouble reminders page by page, then reschedules or finishes each one after a
 * successful send. sendTroublesReminds reads reminder rows from TroubleRepository 40 at a time and
 * passes each non-empty page to doSendReminds inside its own TransactionTemplate transaction, so a
 * runtime failure rolls back only that page. doSendReminds re-reads each reminder under a row
 * lock, loads its registration, trouble instance and notification settings, picks a sender by
 * notification type and sends in the registration's locale. All three collaborators come from
 * @Required setters and must be set before the first call.
 */
package com.samsung.dpd.sirius.trouble;

import com.samsung.dpd.sirius.trouble.notification.AlertNotificationServicesManager;
import com.samsung.dpd.sirius.trouble.notification.TroubleRegistrationNotification;
import com.samsung.dpd.sirius.utils.AlertNotificationInterface;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.logging.Logger;

import org.hibernate.LockMode;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

public class TroubleRemindManager {

    private static final Logger LOGGER = Logger.getLogger(TroubleRemindManager.class.getName());
    private TroubleRepository troubleRepository;
    private TransactionTemplate transactionTemplate;
    private AlertNotificationServicesManager alertNotificationServicesManager;

    @Required
    public void setTroubleRepository(TroubleRepository troubleRepository) {
        this.troubleRepository = troubleRepository;
    }

    @Required
    public void setTransactionTemplate(TransactionTemplate transactionTemplate) {
        this.transactionTemplate = transactionTemplate;
    }

    @Required
    public void setAlertNotificationServicesManager(AlertNotificationServicesManager alertNotificationServicesManager) {
        this.alertNotificationServicesManager = alertNotificationServicesManager;
    }

    
    /**
     * Method for sending notifications about different troubles
     */
    public void sendTroublesReminds() {
        // Page size, and also the stop test: a page shorter than 40 rows ends the loop, so exactly
        // 80 rows cost three reads (40, 40, then 0).
        int offsetStep = 40;
        int offset = 0;
        int fetchedTroublesCount = 0;
        do{
            final List<TroubleRemindList> reminds = troubleRepository.getRemindList(offset, offsetStep);
            fetchedTroublesCount = reminds.size();
            if (fetchedTroublesCount > 0) {
                // One transaction per page, so the locks taken in doSendReminds are held only
                // until that page commits.
                transactionTemplate.execute(new TransactionCallbackWithoutResult() {
                    @Override
                    protected void doInTransactionWithoutResult(TransactionStatus status) {
                        doSendReminds(reminds);
                    }
                });
            }
            // The offset advances even when nothing was sent, giving reads at 0, 40, 80 and so on.
            offset += offsetStep;          
        } while(fetchedTroublesCount >= offsetStep);

    }

    private void doSendReminds(List<TroubleRemindList> reminds) {
        for (TroubleRemindList remind : reminds) {
            // LockMode.UPGRADE is Hibernate's pessimistic write lock, held until this page's
            // transaction ends; when the locked lookup returns null the reminder is skipped.
            remind = troubleRepository.getReminderWithLock(remind.getId(), LockMode.UPGRADE);
            if (remind == null){
                continue;
            }
            TroubleRegistration registration = troubleRepository.getTroubleRegistration(remind.getTroubleRegId());
            TroubleInstance instance = troubleRepository.getTroubleInstance(remind.getTroubleInstanceId());
            TroubleRegistrationNotification notification = troubleRepository.getTroubleRegistrationNotification(remind.getRegNotificationId());
            // Sending needs a notification that exists and is flagged for sending, plus an
            // existing instance; otherwise the warning below is logged, even when the notification
            // exists but is not flagged.
            if (notification != null && notification.isNotificationSend() && instance != null) {
                boolean sended = false;
                int remindCount = remind.getRemindNumber();
                // A count of zero or less sends nothing, so sended stays false and the reminder is
                // not saved.
                if (remindCount > 0 && instance != null) {
                    AlertNotificationInterface alertNotificationType = alertNotificationServicesManager.getAlertNotificationServiceType(notification.getNotificationType());
                    if (alertNotificationType != null){
                        // The locale is read as language_country: "en_US" gives language "en" and
                        // country "US", while "en" leaves the country empty.
                        String[] localeString = registration.getRegLocale().split("_");
                        String language= "",country = "";
                        if(localeString.length > 0){
                            language = localeString[0];
                        }
                        if(localeString.length > 1){
                            country = localeString[1];
                        }                            
                        Locale remindLocale = new Locale(language, country);
                        // A false result leaves the reminder's count and time unchanged.
                        sended = alertNotificationType.sendNotification(notification.getNotificationData(), instance, remindLocale);
                    }
                }
                if (sended) {
                    // On the last reminder the count drops to 0 and the remind time is not moved.
                    if (remindCount == 1) {
                        remind.setRemindNumber(remindCount - 1);
                        troubleRepository.saveObject(remind);
                    } else if (remindCount > 1) {
                        Calendar calendar = Calendar.getInstance();
                        String period = remind.getRemindPeriod();
                        //search for 'h' means that remind period was set in hours, else - in days
                        if (period.indexOf('h') >= 0) {
                            calendar.add(Calendar.HOUR_OF_DAY, Integer.valueOf(period.substring(0, period.indexOf('h')).trim()));
                        } else if (period.indexOf('d') > 0) {
                            calendar.add(Calendar.DAY_OF_MONTH, Integer.valueOf(period.substring(0, period.indexOf('d')).trim()));
                        } else {
                            calendar.add(Calendar.DAY_OF_MONTH, 1);
                        }
                        // The next time is counted from now, not from the previous remind time.
                        remind.setRemindTime(calendar.getTime());
                        remind.setRemindNumber(remindCount - 1);
                        troubleRepository.saveObject(remind);
                    }
                }
            } else {
                LOGGER.warning("Notification was not found. ID=" + remind.getRegNotificationId());
            }
        }
    }
}
