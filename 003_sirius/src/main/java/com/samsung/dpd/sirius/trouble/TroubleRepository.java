/*
 * Declares the data-access contract for troubles: descriptors, categories and severity levels,
 * user registrations with their notifications and reminders, trouble instance history, aggregate
 * report queries, e-mail templates, and generic save and delete. Many list methods take first,
 * last, sortBy and sortOrder arguments and sit beside a ...Number method of matching name that
 * returns an int. Because the interface imports Hibernate's LockMode, both callers and
 * implementations of the locked reminder read depend on Hibernate.
 */
package com.samsung.dpd.sirius.trouble;

import com.samsung.dpd.sirius.report.analysis.PeriodType;
import com.samsung.dpd.sirius.trouble.notification.TroubleRegistrationNotification;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.LockMode;

public interface TroubleRepository {
	
	public Integer getTroubleNumber();

	public List<TroubleDescriptor> getTroubleList(int categoryId);

	public List<TroubleCategory> getTroubleCategories();

	public TroubleDescriptor getTrouble(int troubleId);

	public TroubleConfig getTroubleConfig(int troubleId);

	public List<TroubleSeverityLevels> getSeverityLevelList();

	public String getLocalString(int troubleId);

	public int getTroubleCategoryNumber();

    /**
     * Overloaded with a variant below that takes a single selection string instead of paging and
     * sort arguments.
     */
    List<TroubleRegistration> getTroubleRegistrations(int first, int last, String sortBy, String sortOrder);

    int getTroubleRegistrationsNumber();

    public List<Long> getTroubleRegistrationsIds();

    List<TroubleRegistration> getTroubleRegistrations(final String selection);

    public List<TroubleRegistrationNotification> getTroubleRegistrationNotificationData(long groupId);

    /**
     * TroubleRemindManager looks this up by the id stored on a reminder; a null result makes it
     * log a warning and send nothing.
     */
    public TroubleRegistrationNotification getTroubleRegistrationNotification(long id);

    /**
     * A registration's trouble links, device links, record and reminders are deleted through
     * separate methods, each taking a long id.
     */
    void deleteTroublesRegistrationTroubles(long id);

    void deleteTroublesRegistrationDevices(long id);

    public void deleteTroublesRegistration(long id);
    
    public void deleteRegistrationReminders(long registrationId);
	
	/**
	 * TroubleRemindManager reads this registration's locale string as language_country.
	 */
	public TroubleRegistration getTroubleRegistration(long id);

    void deleteCustomLevelTroubles(int customLevelId, long deviceId);

    void deleteDeviceTroubles(long deviceId);

	public List<Object> getTroubleDeviceRegistrations(long deviceId, int trsIden);
	
	public List<Object> getDeviceCustomLevelsRegistrations(long deviceId);

    List<TroubleRemindList> getRemindList();

    /**
     * TroubleRemindManager passes a running offset as first and the page size 40 as last, and
     * stops once fewer than 40 rows come back.
     */
    List<TroubleRemindList> getRemindList(int first, int last);

	public TroubleRemindList getReminder(long reminderId);

    /**
     * TroubleRemindManager calls this inside a transaction with LockMode.UPGRADE and skips the
     * reminder when null is returned.
     */
    public TroubleRemindList getReminderWithLock(long reminderId, LockMode lockMode);
	
	public List<TroubleRemindList> getDeviceRemindList(long deviceId);
	
    List<TroubleInstance> getHistory(int first, int last, String sortBy, String sortOrder, Date fromDate, Date toDate);

    int getHistoryNumber();

    List<TroubleInstance> getDeviceTroubleHistory(long devID, Integer[] troubles);
    
    /**
     * A reminder refers to its instance by this id; a null result means no reminder is sent.
     */
    public TroubleInstance getTroubleInstance(long incID);

    List<TroubleInstance> getTroubleHistoryOpen(long devID, String reportView);

    /**
     * Same name as the method above, with a namedReportDay argument added.
     */
    List<TroubleInstance> getTroubleHistoryOpen(long devID, String reportView, long namedReportDay);

    int getHistoryOpenNumber(Integer[] troubles, Collection<Long> devices, Date fromDate, Date toDate);

    List<TroubleInstance> getHistoryOpen(int first, int last, String sortBy, String sortOrder, Integer[] troubles,
                                         Collection<Long> devices, Date fromDate, Date toDate);

    int getHistoryOpenNumberIn(Integer[] troubles, Long groupId, Date fromDate, Date toDate);

    List<TroubleInstance> getHistoryOpenIn(int first, int last, String sortBy, String sortOrder, Integer[] troubles, Long groupId,
                                           Date fromDate, Date toDate);

    /**
     * The aggregate report methods take Calendar bounds, while the history methods above take
     * Date.
     */
    int getAggregateSeveritySummaryNumber(long groupId, Calendar fromDate, Calendar toDate, Collection<Long> devices);

    List<Object> getAggregateSeveritySummary(int first, int last, String sortBy, String sortOrder, long groupId, Calendar fromDate
            , Calendar toDate, Collection<Long> devices);

    List<Object> getAggregateSeveritySummarySum(long groupId, Calendar fromDate, Calendar toDate, Collection<Long> devices);

    int getAggregateAverageRecoveryTroubleTimeNumber(long groupId, Calendar fromDate, Calendar toDate);

    List<Object> getAggregateAverageRecoveryTroubleTime(int first, int last, String sortBy, String sortOrder, long groupId, Calendar
            fromDate, Calendar toDate);

    int getAggregateAverageRecoverySeverityTimeNumber(long groupId, Calendar fromDate, Calendar toDate);

    List<Object> getAggregateAverageRecoverySeverityTime(int first, int last, String sortBy, String sortOrder, long groupId
            , Calendar fromDate, Calendar toDate);

    /**
     * Declaring interface parameters final has no effect on implementing methods.
     */
    int getAggregateDayHistoryNumber(final long groupId, final Calendar fromDate, final Calendar toDate,
                                                          final PeriodType periodType, Integer[] allowedTroubles);

    List<Object> getAggregateDayHistory(int first, int last, String sortBy, String sortOrder, long groupId, Calendar fromDate,
                                        Calendar toDate, PeriodType periodType, String trend, Collection<Long> devices);

    int getMostFrequentlyTroubleNumber(long groupId, Calendar fromDate, Calendar toDate, PeriodType periodType);

    List<Object> getMostFrequentlyTrouble(int first, int last, String sortBy, String sortOrder, long groupId, Calendar fromDate,
                                          Calendar toDate, PeriodType periodType, Collection<Long> devices);

    List<Object> getTop5DeviceTrouble(long devID, long groupID, Calendar fromDate, Calendar toDate, PeriodType periodType);

    List<Object> getTop5GroupTrouble(long groupId, Calendar fromDate, Calendar toDate, PeriodType periodType, Collection<Long> devices);

    int getDeviceAvailabilityNumber(long groupId, Calendar fromDate, Calendar toDate);

    List<Object> getDeviceAvailability(int first, int last, String sortBy, String sortOrder, long groupId, Calendar fromDate,
                                       Calendar toDate, Collection<Long> availabilityList);

    List<DeviceAvailabilityHistory> getDeviceAvailabilityHistory(long devID);

    /**
     * Overload of the count above, without the devices collection.
     */
    int getHistoryOpenNumber(Integer[] troubles, Date fromDate, Date toDate);

	public Map<String, Object> getDevices(int first, int last, String sortBy, boolean folder);

    /**
     * Accepts any Object rather than a specific entity type; TroubleRemindManager uses it to
     * persist a reminder's decremented count and next remind time.
     */
    void saveObject(Object obj);

    void delObject(Object obj);

    List<Object> getTroublesSeveritySummary(int first, int last, Date fromDate, Date toDate);

    List<Object> getTroublesSeveritySumTotal(Date fromDate, Date toDate);

    long getReportDeviceCount(Long groupId, Integer[] troubleIn, Date fromDate, Date toDate);

    public List<TroubleEmailTemplate> getTroubleEmailTemplates();

    /**
     * Templates are keyed by the trlEmName string for lookup and deletion.
     */
    TroubleEmailTemplate getTroubleEmailTemplate(String trlEmName);

    void deleteTroubleEmailTemplate(String trlEmName);

    void addTroubleEmailTemplate(TroubleEmailTemplate template);

    void saveTroubleEmailTemplate(TroubleEmailTemplate template);

    void clearHistory(Date before);
}
