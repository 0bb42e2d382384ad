package com.samsung.dpd.sirius.trouble;

import com.samsung.dpd.sirius.report.analysis.PeriodType;
import com.samsung.dpd.sirius.trouble.notification.TroubleRegistrationNotification;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Trouble repository.
 *
 */
public interface TroubleRepository {

    /**
     * Gets trouble number.
     *
     * @return trouble number
     */
    public Integer getTroubleNumber();

    /**
     * Gets trouble list.
     *
     * @param severityLevel severity level
     * @return trouble list
     */
    public List<TroubleDescriptor> getTroubleList(int severityLevel);

    /**
     * Gets trouble category list.
     *
     * @return trouble category list
     */
    public List<TroubleCategory> getTroubleCategories();

    /**
     * Gets trouble.
     *
     * @param TroubleId trouble ID
     * @return trouble
     */
    public TroubleDescriptor getTrouble(int TroubleId);

    /**
     * Gets trouble config.
     *
     * @param TroubleId trouble ID
     * @return trouble config
     */
    public TroubleConfig getTroubleConfig(int TroubleId);

    /**
     * Gets current severity level list.
     *
     * @return severity level list
     */
    public List<TroubleSeverityLevels> getSeverityLevelList();

    /**
     * Gets local string.
     *
     * @param stringId string ID
     * @return string
     */
    public String getLocalString(int stringId);

    /**
     * Gets trouble category number.
     *
     * @return trouble category number
     */
    public int getTroubleCategoryNumber();

    /**
     * Gets trouble registrations.
     *
     * @param offset offset
     * @param limit  limit
     * @param sort   sort
     * @param order  order
     * @return trouble registrations
     */
    public List<TroubleRegistration> getTroubleRegistrations(int offset, int limit,
                                                             String sort, String order);

    /**
     * Gets trouble registrations number.
     *
     * @return trouble registrations number
     */
    public int getTroubleRegistrationsNumber();

    /**
     * Gets trouble registrations ID.
     *
     * @return trouble registrations ID
     */
    public List<Long> getTroubleRegistrationsIds();

    /**
     * Gets trouble registration.
     *
     * @param troubleRegId trouble registration ID
     * @return trouble registration
     */
    public TroubleRegistration getTroubleRegistration(long troubleRegId);

    /**
     * Gets trouble registrations.
     *
     * @return trouble registrations
     */
    public List<TroubleRegistration> getTroubleRegistrations(String search);

    /**
     * Gets trouble registration notification data.
     *
     * @param troubleRegId trouble registration ID
     * @return trouble registration notification data
     */
    public List<TroubleRegistrationNotification> getTroubleRegistrationNotificationData(
            long troubleRegId);

    /**
     * Gets trouble registration notification.
     *
     * @param troubleNotificationId trouble registration notification ID
     * @return trouble registration notification
     */
    public TroubleRegistrationNotification getTroubleRegistrationNotification(
            long troubleNotificationId);

    /**
     * Deletes trouble registration troubles.
     *
     * @param troubleRegId trouble registration ID
     */
    public void deleteTroublesRegistrationTroubles(int troubleRegId);

    /**
     * Deletes trouble registration devices.
     *
     * @param troubleRegId trouble registration ID
     */
    public void deleteTroublesRegistrationDevices(int troubleRegId);

    /**
     * Deletes trouble registration.
     *
     * @param troubleRegId trouble registration ID
     */
    public void deleteTroublesRegistration(int troubleRegId);

    /**
     * Deletes device troubles.
     *
     * @param deviceId device ID
     */
    public void deleteDeviceTroubles(long deviceId);

    /**
     * Gets trouble device registrations.
     *
     * @param deviceId device ID
     * @param troubleId trouble ID
     *
     * @return trouble-device registrations
     */
    public List<Object> getTroubleDeviceRegistrations(long deviceId, int troubleId);

    /**
     * Gets remind list.
     *
     * @return remind list
     */
    public List<TroubleRemindList> getRemindList();

    /**
     * Gets remind list.
     *
     * @param offset offset
     * @param limit  limit
     * @return remind list
     */
    public List<TroubleRemindList> getRemindList(int offset, int limit);

    /**
     * Gets reminder.
     *
     * @param reminderId reminder ID
     * @return reminder
     */
    public TroubleRemindList getReminder(long reminderId);

    /**
     * Gets device remind list.
     *
     * @param troubleHistoryId trouble history ID
     * @return device remind list
     */
    public List<TroubleRemindList> getDeviceRemindList(long troubleHistoryId);

    /**
     * Gets history.
     *
     * @param offset offset
     * @param limit  limit
     * @param sort   sort
     * @param order  order
     * @param lower  lower date time threshold
     * @param upper  upper date time theshold
     * @return history
     */
    public List<TroubleInstance> getHistory(int offset, int limit,
                                            String sort, String order, Date lower, Date upper);

    /**
     * Gets history number.
     *
     * @return history number
     */
    public int getHistoryNumber();

    /**
     * Gets device trouble history.
     *
     * @param deviceId   device ID
     * @param severities severities array
     * @return trouble history
     */
    public List<TroubleInstance> getDeviceTroubleHistory(long deviceId, Integer[] severities);

    /**
     * Gets trouble instance.
     *
     * @param troubleInstanceId trouble instance ID
     * @return trouble instance
     */
    public TroubleInstance getTroubleInstance(long troubleInstanceId);

    /**
     * Gets open trouble history.
     *
     * @param deviceId      device ID
     * @param TroubleString trouble string
     * @return open trouble history
     */
    public List<TroubleInstance> getTroubleHistoryOpen(long deviceId, String TroubleString);

    /**
     * Gets open trouble history.
     *
     * @param deviceId      device ID
     * @param TroubleString trouble string
     * @param instanceId    instance ID
     * @return open trouble history
     */
    public List<TroubleInstance> getTroubleHistoryOpen(long deviceId, String TroubleString,
                                                       long instanceId);

    /**
     * Gets open history number.
     *
     * @param severities severities array
     * @param lower      lower date time threshold
     * @param upper      upper date time theshold
     * @return open history number
     */
    public int getHistoryOpenNumber(Integer[] severities, Collection<Long> deviceIds,
                                    Date lower, Date upper);

    /**
     * Gets open history.
     *
     * @param offset          offset
     * @param limit           limit
     * @param sort            sort
     * @param order           order
     * @param severitiesArray severities array
     * @param lower           lower date time threshold
     * @param upper           upper date time theshold
     * @return open history
     */
    public List<TroubleInstance> getHistoryOpen(int offset, int limit, String sort, String order,
                                                Integer[] severitiesArray, Collection<Long> deviceIds,
                                                Date lower, Date upper);

    /**
     * Gets open history number available in filter.
     *
     * @param severitiesArray severities array
     * @param filterId        filter ID
     * @param lower           lower date time threshold
     * @param upper           upper date time theshold
     * @return open history number
     */
    public int getHistoryOpenNumberIn(Integer[] severitiesArray, Long filterId,
                                      Date lower, Date upper);

    /**
     * Gets open history available in filter.
     *
     * @param offset          offset
     * @param limit           limit
     * @param sort            sort
     * @param order           order
     * @param severitiesArray severities array
     * @param filterId        filter ID
     * @param lower           lower date time threshold
     * @param upper           upper date time theshold
     * @return open history
     */
    public List<TroubleInstance> getHistoryOpenIn(int offset, int limit, String sort, String order,
                                                  Integer[] severitiesArray, Long filterId,
                                                  Date lower, Date upper);

    /**
     * Gets aggregate severity summary number.
     *
     * @param deviceId device ID
     * @param lower    lower date time threshold
     * @param upper    upper date time theshold
     * @return severity summary number
     */
    public int getAggregateSeveritySummaryNumber(
            long deviceId, Calendar lower, Calendar upper, Collection<Long> deviceIds);

    /**
     * Gets aggregate severity summary.
     *
     * @param offset   offset
     * @param limit    limit
     * @param sort     sort
     * @param order    order
     * @param deviceId device ID
     * @param lower    lower date time threshold
     * @param upper    upper date time theshold
     * @return severity summary (array)
     */
    public List<Object> getAggregateSeveritySummary(
            int offset, int limit, String sort, String order,
            long deviceId, Calendar lower, Calendar upper, Collection<Long> deviceIds);

    /**
     * Gets aggregate severity summary sum.
     *
     * @param deviceId device ID
     * @param lower    lower date time threshold
     * @param upper    upper date time theshold
     * @return severity summary sum (array)
     */
    public List<Object> getAggregateSeveritySummarySum(
            long deviceId, Calendar lower, Calendar upper, Collection<Long> deviceIds);

    /**
     * Gets aggregate average recovery trouble time number.
     *
     * @param deviceId device ID
     * @param lower    lower date time threshold
     * @param upper    upper date time theshold
     * @return average recovery trouble time number
     */
    public int getAggregateAverageRecoveryTroubleTimeNumber(
            long deviceId, Calendar lower, Calendar upper);

    /**
     * Gets aggregate average recovery trouble time.
     *
     * @param offset   offset
     * @param limit    limit
     * @param sort     sort
     * @param order    order
     * @param deviceId device ID
     * @param lower    lower date time threshold
     * @param upper    upper date time theshold
     * @return average recovery trouble time (array)
     */
    public List<Object> getAggregateAverageRecoveryTroubleTime(
            int offset, int limit, String sort, String order,
            long deviceId, Calendar lower, Calendar upper);

    /**
     * Gets aggregate average recovery severity time number.
     *
     * @param deviceId device ID
     * @param lower    lower date time threshold
     * @param upper    upper date time theshold
     * @return average recovery severity time number
     */
    public int getAggregateAverageRecoverySeverityTimeNumber(
            long deviceId, Calendar lower, Calendar upper);

    /**
     * Gets aggregate average recovery severity time.
     *
     * @param offset   offset
     * @param limit    limit
     * @param sort     sort
     * @param order    order
     * @param deviceId device ID
     * @param lower    lower date time threshold
     * @param upper    upper date time theshold
     * @return average recovery severity time (array)
     */
    public List<Object> getAggregateAverageRecoverySeverityTime(
            int offset, int limit, String sort, String order,
            long deviceId, Calendar lower, Calendar upper);

    /**
     * Gets aggregate day history number.
     *
     * @param deviceId    device ID
     * @param lower       lower date time threshold
     * @param upper       upper date time theshold
     * @param periodType  period type
     * @param severities  severities
     * @return day history number
     */
    public int getAggregateDayHistoryNumber(long deviceId, Calendar lower, Calendar upper,
                                            PeriodType periodType, Integer[] severities);

    /**
     * Gets aggregate day history.
     *
     * @param offset      offset
     * @param limit       limit
     * @param sort        sort
     * @param order       order
     * @param deviceId    device ID
     * @param lower       lower date time threshold
     * @param upper       upper date time theshold
     * @param periodType  period type
     * @param troublename trouble name
     * @return day history (array)
     */
    public List<Object> getAggregateDayHistory(
            int offset, int limit, String sort, String order,
            long deviceId, Calendar lower, Calendar upper,
            PeriodType periodType, String troublename, Collection<Long> deviceIds);

    /**
     * Gets most frequently trouble number.
     *
     * @param deviceId    device ID
     * @param lower       lower date time threshold
     * @param upper       upper date time theshold
     * @param periodType  period type
     * @return most frequently trouble number
     */
    public int getMostFrequentlyTroubleNumber(
            long deviceId, Calendar lower, Calendar upper, PeriodType periodType);

    /**
     * Gets most frequently trouble.
     *
     * @param offset      offset
     * @param limit       limit
     * @param sort        sort
     * @param order       order
     * @param deviceId    device ID
     * @param lower       lower date time threshold
     * @param upper       upper date time theshold
     * @param periodType  period type
     * @return most frequently trouble (array)
     */
    public List<Object> getMostFrequentlyTrouble(
            int offset, int limit, String sort, String order,
            long deviceId, Calendar lower, Calendar upper, PeriodType periodType,
            Collection<Long> deviceIds);

    /**
     * Gets top 5 device trouble.
     *
     * @param deviceId   device ID
     * @param groupId    group ID
     * @param lower      lower date time threshold
     * @param upper      upper date time theshold
     * @param periodType period type
     * @return top 5 device trouble (array)
     */
    public List<Object> getTop5DeviceTrouble(
            long deviceId, long groupId, Calendar lower, Calendar upper,
            PeriodType periodType);

    /**
     * Gets top 5 group trouble.
     *
     * @param groupId    group ID
     * @param lower      lower date time threshold
     * @param upper      upper date time theshold
     * @param periodType period type
     * @return top 5 group trouble (array)
     */
    public List<Object> getTop5GroupTrouble(
            long groupId, Calendar lower, Calendar upper, PeriodType periodType, Collection<Long> deviceIds);

    /**
     * Gets device availability number.
     *
     * @param deviceId device ID
     * @param lower    lower date time threshold
     * @param upper    upper date time theshold
     * @return device availability number
     */
    public int getDeviceAvailabilityNumber(
            long deviceId, Calendar lower, Calendar upper);

    /**
     * Gets device availability.
     *
     * @param offset   offset
     * @param limit    limit
     * @param sort     sort
     * @param order    order
     * @param deviceId device ID
     * @param lower    lower date time threshold
     * @param upper    upper date time theshold
     * @return device availability (array)
     */
    public List<Object> getDeviceAvailability(
            int offset, int limit, String sort, String order,
            long deviceId, Calendar lower, Calendar upper, Collection<Long> deviceIds);

    /**
     * Gets device availability history.
     *
     * @param deviceId device ID
     * @return device availability history
     */
    public List<DeviceAvailabilityHistory> getDeviceAvailabilityHistory(long deviceId);

    /**
     * Gets history open number.
     *
     * @param severities severities
     * @param lower      lower date time threshold
     * @param upper      upper date time theshold
     * @return history open number
     */
    public int getHistoryOpenNumber(Integer[] severities, Date lower, Date upper);

    /**
     * Gets devices.
     *
     * @param offset        offset
     * @param limit         limit
     * @param relatedDevice related device
     * @param showAll       show all
     * @return devices
     */
    public Map<String, Object> getDevices(int offset, int limit,
                                          String relatedDevice, boolean showAll);

    /**
     * Saves object.
     *
     * @param object object
     */
    public void saveObject(Object object);

    /**
     * Deletes object.
     *
     * @param object object
     */
    public void delObject(Object object);

    /**
     * Gets troubles severity summary.
     *
     * @param offset offset
     * @param limit  limit
     * @param lower  lower date time threshold
     * @param upper  upper date time theshold
     * @return troubles severity summary
     */
    public List<Object> getTroublesSeveritySummary(int offset, int limit, Date lower, Date upper);

    /**
     * Gets troubles severity sum total.
     *
     * @param lower lower date time threshold
     * @param upper upper date time theshold
     * @return troubles severity sum total
     */
    public List<Object> getTroublesSeveritySumTotal(Date lower, Date upper);

    /**
     * Gets report device count.
     *
     * @param groupId    group ID
     * @param severities severities
     * @param lower      lower date time threshold
     * @param upper      upper date time theshold
     * @return report device count
     */
    public long getReportDeviceCount(Long groupId, Integer[] severities, Date lower, Date upper);

    /**
     * Gets trouble email templates.
     *
     * @return trouble email templates
     */
    public List<TroubleEmailTemplate> getTroubleEmailTemplates();

    /**
     * Gets trouble email template.
     *
     * @param id email type
     * @return trouble email template
     */
    public TroubleEmailTemplate getTroubleEmailTemplate(String id);

    /**
     * Deletes trouble email template.
     *
     * @param id email type
     */
    public void deleteTroubleEmailTemplate(String id);

    /**
     * Adds trouble email template.
     *
     * @param template template
     */
    public void addTroubleEmailTemplate(TroubleEmailTemplate template);

    /**
     * Saves trouble email template.
     *
     * @param template template
     */
    public void saveTroubleEmailTemplate(TroubleEmailTemplate template);

    /**
     * Clears trouble history.
     *
     * @param clearDate end date
     */
    public void clearHistory(Date clearDate);

    /**
     * Gets device custom levels registrations.
     *
     * @param deviceId device ID
     * @return device custom levels registrations
     */
    public List<Object> getDeviceCustomLevelsRegistrations(long deviceId);
}
