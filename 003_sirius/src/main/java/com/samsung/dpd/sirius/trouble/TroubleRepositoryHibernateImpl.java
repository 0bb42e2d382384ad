package com.samsung.dpd.sirius.trouble;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.report.analysis.PeriodType;
import com.samsung.dpd.sirius.report.trouble.DeviceAvailabilityDayRecord;
import com.samsung.dpd.sirius.report.trouble.DeviceTroubleAverageRecovery01DayRecord;
import com.samsung.dpd.sirius.report.trouble.DeviceTroubleAverageRecovery02DayRecord;
import com.samsung.dpd.sirius.report.trouble.DeviceTroubleDayRecord;
import com.samsung.dpd.sirius.report.trouble.DeviceTroubleMonthRecord;
import com.samsung.dpd.sirius.report.trouble.DeviceTroubleSeveritySummaryRecord;
import com.samsung.dpd.sirius.trouble.notification.TroubleRegistrationNotification;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Expression;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring registers the class as a repository bean; apart from the language id it keeps no state
 * between calls, so each method builds its query from its arguments and the current session alone.
 */
@Repository
public class TroubleRepositoryHibernateImpl
        implements
        TroubleRepository {
    /**
     * Source of the contextual session: every method calls getCurrentSession instead of opening a
     * session, so reads and writes share the caller's session, its first-level cache and its
     * enabled filters.
     */
    SessionFactory sessionFactory;
    /**
     * Read by every localized query, as the langID value of languageFilter and as the :LANGUAGEID
     * parameter of the HQL reports, so a change through setLanguageID affects all later calls on
     * this instance.
     */
    private String languageID; // language for used string fields ( TroubleDescriptor.trlName.id ...)
    
// #### GENERAL BLOCK

    public TroubleRepositoryHibernateImpl(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
        // English is the default until setLanguageID is called; the constructor never touches the
        // session, so the repository can be built before any session is bound.
        languageID = "EN";
    }
 
    /* This method retrieves the string data from trouble string data
     * table for the given identifier.
     */
    @Override    
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public String getLocalString(int id) {      
        // The filter is enabled on the session before the criteria runs; an enabled Hibernate
        // filter stays on for the rest of that session, so later queries in the same session see
        // it as well.
        sessionFactory.getCurrentSession().enableFilter("languageFilter").setParameter("langID", languageID);
        Criteria crit = sessionFactory.getCurrentSession().createCriteria(TroubleStringData.class);
        crit.add(Restrictions.eq("id", id));
        List<?> res = crit.list();
        // Only the first row is used when several share the id, and a missing id yields the empty
        // string instead of null, so the result is never null.
        if(res.size() > 0){
            return ((TroubleStringData)res.get(0)).getStringData();
        }
        return "";  
    }
   

    
    /* This method retrieves the list of all trouble severity levels
     * with the language filter enabled.
     */  
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<TroubleSeverityLevels> getSeverityLevelList() {
         // No order is added, so levels come back in database order; the filter is set first so it
         // applies to this load.
         sessionFactory.getCurrentSession().enableFilter("languageFilter").setParameter("langID", languageID);
         return sessionFactory.getCurrentSession().createCriteria(TroubleSeverityLevels.class).list();  
    }


// #### TROUBLES / CATEGORIES BLOCK 
         
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public Integer getTroubleNumber() {
        // Category 10 is left out, which makes this the count of what getTroubleList(0) lists;
        // because SQL inequality is never true for NULL, a descriptor without a category is left
        // out too.
        Criteria crit = sessionFactory.getCurrentSession().createCriteria(TroubleDescriptor.class).add(
                   Restrictions.ne("trlCategory.id", 10) ); 
        crit.setProjection( Projections.rowCount() );
        return (Integer) crit.uniqueResult();
    }
    

    /**
     * catID chooses the restriction: a positive value keeps only that category, zero keeps every
     * category except 10, and a negative value adds none, so all descriptors return; for example
     * catID 3 gives category 3 only and catID -1 gives everything.
     */
    @Override   
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<TroubleDescriptor> getTroubleList(int catID) {
        sessionFactory.getCurrentSession().enableFilter("languageFilter").setParameter("langID", languageID);
        Criteria troubleCrit =  sessionFactory.getCurrentSession().createCriteria(TroubleDescriptor.class);        
        if (catID > 0) {
            troubleCrit.add(Restrictions.eq("trlCategory.id", catID));
        } else if (catID == 0){  
            troubleCrit.add(Restrictions.ne("trlCategory.id", 10) ); 
        }
        return troubleCrit.list();                         
    }  
    
    
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<TroubleCategory> getTroubleCategories() {
        // An HQL theta join, so a category appears only when at least one descriptor points to it
        // and its name string exists in the current language; cnt counts its descriptors. The user
        // category is excluded by its string value and rows are sorted by the localized name.
        Query query = sessionFactory.getCurrentSession().createQuery(
                "select category.id as id, trstring.stringData as trlCategoryName , " +
                "count(descr.id) as cnt from TroubleCategory category, TroubleStringData trstring, " +
                "TroubleDescriptor as descr " +
                "where descr.trlCategory.id = category.id " +
                "and category.catStringID = trstring.id " +
                "and trstring.stringData != 'CORE_TROUBLE_CATEGORY_USER' " +
                "and trstring.languageID = :LANGUAGEID " +
                "group by category.id, trstring.stringData " +
                "order by trstring.stringData " );
        query.setString("LANGUAGEID", languageID);     
        // With ALIAS_TO_ENTITY_MAP each row becomes a Map keyed by id, trlCategoryName and cnt;
        // the double cast below only changes the declared element type, so callers receive those
        // Maps.
        query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP); 
        List data = query.list();   
        return (List<TroubleCategory>) (List<?>) data; 
    }
    
    
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public int getTroubleCategoryNumber() {
    	// Counts every category, including the user category and categories with no descriptors,
    	// so the result can be larger than the size of getTroubleCategories().
    	Criteria crit = sessionFactory.getCurrentSession().createCriteria(TroubleCategory.class);
    	crit.setProjection( Projections.rowCount() );
    	Integer count = (Integer) crit.uniqueResult(); 
    	return count.intValue();
    }
    
    
    /* This method retrieves the trouble descriptor object with
     * the given identifier.
     */   
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public TroubleDescriptor getTrouble(int troubleID) {
        // session.load returns a proxy without checking that the row exists; an unknown id
        // surfaces as an exception when the proxy is first used, not as null. The filter is
        // enabled first so it is active when the proxy initializes in this session.
        sessionFactory.getCurrentSession().enableFilter("languageFilter").setParameter("langID", languageID);
        return (TroubleDescriptor)sessionFactory.getCurrentSession().load(
                TroubleDescriptor.class, Integer.valueOf(troubleID) );    
    }   
    
        /**
         * Uses a criteria list instead of session.get, so an unknown id yields null rather than an
         * exception, and the first of several matches wins.
         */
        @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public TroubleConfig getTroubleConfig(int troubleID) {
        
        TroubleConfig ret = null;
        
        Criteria crit = sessionFactory.getCurrentSession().createCriteria(TroubleConfig.class);
        crit.add( Restrictions.eq("id", troubleID) );
        List<?> res = crit.list();
        if (res.size() > 0){
            ret = (TroubleConfig)res.get(0);
        }
         
        return ret;
    }


       
    /* This method retrieves a block of the whole trouble registration collection
     * as list of TroubleRegistration objects. The number of elements in the subset and the position
     * of the first element within the collection are defined by the method parameters.
     * Elements are returned ordered according to specified sort field and sort direction.
     */   
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<TroubleRegistration> getTroubleRegistrations(int from, int number, String sortField, String sortDirection) {
        // Paging values are checked before any query: from is the zero-based offset and number the
        // page size, and a negative value of either throws IllegalArgumentException.
        if (from < 0) {
            throw new IllegalArgumentException("getTroubleRegistrations: from < 0");
        }
        if (number < 0) {
            throw new IllegalArgumentException("getTroubleRegistrations: number <= 0");
        }
        Order order;
        // Only the exact string "DESC" sorts descending; "desc" or any other value sorts
        // ascending, and a null direction throws NullPointerException. sortField is used unchanged
        // as a TroubleRegistration property name.
        if (sortDirection.equals("DESC")) {
            order = Order.desc(sortField);
        }
        else {
            order = Order.asc(sortField);
        }
        // The database sorts before applying offset and limit, so for example from 20 and number
        // 10 with sortField regName returns the 21st to 30th registrations by name.
        return (List<TroubleRegistration>) sessionFactory
                .getCurrentSession()
                .createCriteria(TroubleRegistration.class)
                .setFirstResult(from)
                .setMaxResults(number)
                .addOrder(order)
                .list(); 
    }    
 
            
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<Long> getTroubleRegistrationsIds() {
        // Projects only the id property, so no registration entities are loaded; the ids come in
        // database order.
        Criteria crit = sessionFactory.getCurrentSession().createCriteria(TroubleRegistration.class);
        crit.setProjection( Projections.projectionList().add( Projections.property("id") ));
        return (List<Long>) crit.list(); 
    }
    
    
    /* This method retrieves the number of trouble registrations
     * stored in the system. 
     */  
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public int getTroubleRegistrationsNumber() {
        // Counts all registrations with no filter, the total behind the unfiltered paging of
        // getTroubleRegistrations(from, number, sortField, sortDirection).
        Criteria crit = sessionFactory.getCurrentSession().createCriteria(TroubleRegistration.class);
        crit.setProjection( Projections.rowCount() );
        Integer count = (Integer) crit.uniqueResult(); 
        return count.intValue();     
    }  
    
    
    /* This method retrieves the trouble registration object with
     * the given identifier.
     */  
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)   
    public TroubleRegistration getTroubleRegistration(long id) {
        // A criteria query instead of session.get, so an unknown id returns null rather than a
        // proxy or an exception.
        List<?> res = sessionFactory.getCurrentSession().createCriteria(
                        TroubleRegistration.class).add( Restrictions.eq("id", Long.valueOf(id)) ).list();
        if (res.size() > 0) {    
            return (TroubleRegistration)res.get(0);
        }
        return null;
    }    
    
       
    /* This method retrieves the trouble registration objects with
     * the given name. The name is not unique, so several objects
     * may be returned.
     */ 
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)   
    public List<TroubleRegistration> getTroubleRegistrations(String regName){
        // Equality is tested in SQL, so a null regName compares against NULL and matches nothing.
        return sessionFactory.getCurrentSession().createCriteria(
                        TroubleRegistration.class).add( Restrictions.eq("regName", regName) ).list();
    }
    
        
    /* This method retrieves the list of notification objects associated with
     * a particular trouble registration object.
     */ 
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)   
    public List<TroubleRegistrationNotification> getTroubleRegistrationNotificationData(long id) {
        // Returns every notification whose registrationId matches, in no set order; an unknown id
        // gives an empty list.
        return sessionFactory.getCurrentSession().createCriteria(
                        TroubleRegistrationNotification.class).add( Restrictions.eq("registrationId", id) ).list();
    }
    
        
    /* This method retrieves the notification object with
     * the given identifier.
     */ 
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public TroubleRegistrationNotification getTroubleRegistrationNotification(long id){
         // session.get checks the session cache and then the database and returns null for an
         // unknown id; the long is boxed to Long as the identifier.
         return (TroubleRegistrationNotification) 
                 sessionFactory.getCurrentSession().get(TroubleRegistrationNotification.class, id);
    }
    
    
    /*
     * This method deletes all trouble registration troubles associated with 
     * the given trouble registration object.
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public void deleteTroublesRegistrationTroubles(long regID){
        // A bulk HQL delete goes straight to the database: entities of this type already in the
        // session stay there and no mapped cascades run. regID is a long, so only its decimal text
        // enters the query.
        String q = "delete from TroubleRegistrationTroubles where regID = " + String.valueOf(regID);
        sessionFactory.getCurrentSession().createQuery(q).executeUpdate();
    }   
    
    
    /*
     * This method deletes all trouble registration devices associated with 
     * the given trouble registration object.
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public void deleteTroublesRegistrationDevices(long regID){
        // Same bulk form as the trouble-link delete above, for the device links of the
        // registration; calling both removes every link row of the registration.
        String q = "delete from TroubleRegistrationDevices where regID = " + String.valueOf(regID);
        sessionFactory.getCurrentSession().createQuery(q).executeUpdate();
    }   
    
        
    /*
     * This method deletes the given trouble registration object,
     * its reminders, all associated trouble registration notifications 
     * and all associated trouble instance objects.
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public void deleteTroublesRegistration(long regID){    
        
        // Rows that refer to the registration are removed first, reminders, then notifications,
        // then instances, and the registration entity itself last.
        String q = "delete from TroubleRemindList where troubleRegId = " + String.valueOf(regID);
        sessionFactory.getCurrentSession().createQuery(q).executeUpdate();
       
        q = "delete from TroubleRegistrationNotification where registrationId = " + String.valueOf(regID);
        sessionFactory.getCurrentSession().createQuery(q).executeUpdate();       

        q = "delete from TroubleInstance where troubleRegistrationID = " + String.valueOf(regID);
        sessionFactory.getCurrentSession().createQuery(q).executeUpdate();
        
        // The registration is loaded and removed through the session rather than by bulk HQL, so
        // Hibernate applies its mapped cascades and evicts it from the session state.
        TroubleRegistration tr = getTroubleRegistration(regID);  
        sessionFactory.getCurrentSession().delete(tr);
    } 
    
    
    /* This method deletes reminder entries from the data base 
     * associated with given trouble registration.
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public void deleteRegistrationReminders(long regId) {
        // The same reminder delete that deleteTroublesRegistration runs first, usable alone to
        // clear reminders while keeping the registration.
        String q = "delete from TroubleRemindList where troubleRegId = " + String.valueOf(regId);
        sessionFactory.getCurrentSession().createQuery(q).executeUpdate();
    }    
        

    /*
     * This method deletes all trouble instances for given trouble id
     * within the given trouble registration.
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public void deleteCustomLevelTroubles(int troubleId,long registrationId){
        
         // Removes the instances of one trouble inside one registration, open and closed alike
         // since dtEnd is not tested; both ids are numbers, so only their decimal text enters the
         // HQL.
         String q = "delete from TroubleInstance where trouble.id = " + String.valueOf(troubleId) + 
                 " and troubleRegistrationID = " + String.valueOf(registrationId);
        sessionFactory.getCurrentSession().createQuery(q).executeUpdate();
        
    }
    
    /*
     * This method deletes the trouble remind records, the open trouble instances
     * and the trouble registration device records for given device id.
     */
    @Transactional(propagation = Propagation.SUPPORTS)
    @Override
    public void deleteDeviceTroubles(long deviceId){
        
        // Reminders and registration device links of the device go entirely, but only open
        // instances, those with a null dtEnd, are deleted, so the device's closed trouble history
        // remains.
        String q = "delete from TroubleRemindList where deviceId = " + String.valueOf(deviceId);
        sessionFactory.getCurrentSession().createQuery(q).executeUpdate();
        
        q = "delete from TroubleInstance where dtEnd is null and device.id = " + String.valueOf(deviceId);
        sessionFactory.getCurrentSession().createQuery(q).executeUpdate();
        
        q = "delete from TroubleRegistrationDevices where deviceID = " + String.valueOf(deviceId);
        sessionFactory.getCurrentSession().createQuery(q).executeUpdate();
    }
        
    /* This method retrieves the ids of all trouble registrations which include
     * the given trouble and the given device.
     */
    @Override
    @Transactional
    public List<Object> getTroubleDeviceRegistrations(long deviceId, int troubleId) {
        // Inner joins through the troubles and devices collections keep only registrations that
        // contain both the trouble and the device; grouping on id collapses the joined rows, so
        // each registration id appears once. The list holds ids, not entities.
        Criteria crit = sessionFactory.getCurrentSession().
                createCriteria(TroubleRegistration.class);
        crit.createAlias("troubles", "trls");
        crit.add( Restrictions.eq("trls.troubleID", troubleId) ); 
        crit.createAlias("devices", "devs");
        crit.add( Restrictions.eq("devs.deviceID", deviceId) );
        crit.setProjection(Projections.projectionList().add(Projections.groupProperty("id")));
        return crit.list();
    } 
     
  
// #### REMINDER BLOCK
     
    @Override
    @Transactional
    public List<TroubleRemindList> getRemindList(){
        
        // A reminder is due when its remindTime is not later than now and its remindNumber is
        // still above zero; now is read once, when the criteria is built.
        Criteria crit = sessionFactory.getCurrentSession().createCriteria(TroubleRemindList.class);     
        crit.add( Restrictions.le("remindTime", new Date() ) );
        crit.add( Restrictions.gt("remindNumber", 0) );
        return crit.list();     
    }
    
    
    @Override
    @Transactional
    public List<TroubleRemindList> getRemindList(int from, int number){
        
        // Same due-reminder test as getRemindList(), cut to the page given by from and number.
        Criteria crit = sessionFactory.getCurrentSession().createCriteria(TroubleRemindList.class); 
        crit.add( Restrictions.le("remindTime", new Date() ) );
        crit.add( Restrictions.gt("remindNumber", 0) );
        crit.setFirstResult(from).setMaxResults(number);
        return crit.list();    
    }
    
       
    @Override
    @Transactional
    public TroubleRemindList getReminder(long troubleInstanceId){
        
        Criteria crit = sessionFactory.getCurrentSession().createCriteria(TroubleRemindList.class);     
        // Matches on the trouble instance id, cast to int for the comparison; the first match is
        // returned, or null when there is none.
        crit.add( Restrictions.eq("troubleInstanceId", (int) troubleInstanceId) );
        List<?> res = crit.list();
        if (res.size() > 0){
            return (TroubleRemindList)res.get(0);
        }  
        return null;   
     }
    
      
    @Override
    @Transactional
    public TroubleRemindList getReminderWithLock(long reminderId, LockMode lockMode) {
       
        TroubleRemindList tr = null;
        if (lockMode != null) {
            // With a lock mode such as LockMode.UPGRADE, get reads the row under that database
            // lock, held until the transaction ends; a null mode falls back to a plain get. Either
            // way an unknown id gives null.
            tr = (TroubleRemindList) sessionFactory.getCurrentSession().get( 
                    TroubleRemindList.class, reminderId, lockMode);
        } else {  
            tr = (TroubleRemindList) sessionFactory.getCurrentSession().get( 
                    TroubleRemindList.class, reminderId);
        }
        return tr;     
    }
    
    
    // due reminders of the given device
    @Override
    @Transactional
    public List<TroubleRemindList> getDeviceRemindList(long deviceId) {
            
        // Same due test as getRemindList(), restricted to one device.
        Criteria crit = sessionFactory.getCurrentSession().createCriteria(TroubleRemindList.class);  
        crit.add( Restrictions.le("remindTime", new Date() ) );
        crit.add( Restrictions.eq("deviceId", deviceId) ); 
        crit.add( Restrictions.gt("remindNumber", 0) );
        return crit.list();
    }     
    
// #### TROUBLE HISTORY BLOCK
    
    /* This method retrieves a block of the whole trouble instance collection
     * as list of Trouble Instance objects. The number of elements in the subset and the position
     * of the first element within the collection are defined by the method parameters.
     * Elements are returned ordered according to specified sort field and sort direction.
     */    
    @Override   
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<TroubleInstance> getHistory(int from, int number, String sortField, String sortDirection,
    										final Date fromDate, final Date toDate) {

        // Same paging checks and direction rule as getTroubleRegistrations: only the exact string
        // "DESC" sorts descending.
        if (from < 0){
            throw new IllegalArgumentException("getTroubleRegistrations: from < 0");
        }
        if (number < 0){
            throw new IllegalArgumentException("getTroubleRegistrations: number <= 0");
        }
        Order order;      
        if (sortDirection.equals("DESC")){
             order = Order.desc(sortField);
        } else{
             order = Order.asc(sortField);
        }
        Criteria crit = sessionFactory.getCurrentSession().createCriteria(TroubleInstance.class);
        // The start-time window applies only when both dates are given and includes both ends;
        // with either date missing, instances from every date are returned.
        if ((fromDate != null) && (toDate != null)) {
        	crit.add(Expression.ge("dtStart", fromDate));
        	crit.add(Expression.le("dtStart", toDate));
        }
        return (List<TroubleInstance>) crit.setFirstResult(from)
        		.setMaxResults(number).addOrder(order).list();                             
    }    
    
     
    /* This method retrieves the number of trouble instances
     * stored in the system.
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public int getHistoryNumber(){
        // Counts every instance without a date window, so it totals getHistory only when that is
        // called without dates.
        Criteria crit = sessionFactory.getCurrentSession().createCriteria(TroubleInstance.class);
        crit.setProjection( Projections.rowCount() );
        Integer count = (Integer) crit.uniqueResult(); 
        return count.intValue(); 
    }  
       
    
    /* This method retrieves a block of the whole open trouble instance collection.
     * The number of elements in the subset and the
     * position of the first element within the collection is defined by the
     * method parameters. Elements are returned ordered according to specified
     * sort field and sort direction. Optionally only trouble instances for given severity
     * levels and devices can be returned, also only the instances registered in time period
     * defined by given two dates can be included.
     */   
    @Override   
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<TroubleInstance> getHistoryOpen(int from, int number, String sortField, String sortDirection,
                                           final Integer[] severityLevelIds, Collection<Long> deviceIds, final Date fromDate, final Date toDate) {
        
        if (from < 0){
            throw new IllegalArgumentException("getHistoryOpen: from < 0");
        }
        if (number < 0){
            throw new IllegalArgumentException("getHistoryOpen: number <= 0");
        }
        
        // The trouble, its name string and the device are joined here unconditionally so the
        // mapped sort names and the dev.id filter below can refer to them; criteria aliases are
        // inner joins, so an instance missing any of these is not listed.
        Criteria crit = sessionFactory.getCurrentSession().createCriteria(TroubleInstance.class);
        crit.createAlias("trouble", "trl");
        crit.createAlias("trl.trlName", "troubleName"); 
        
        // join to device
        crit.createAlias("device", "dev");
        
        Order order = null;
        // Client sort names map to joined properties: for example Name becomes
        // troubleName.stringData and nwName becomes dev.networkName, while any other name is used
        // as a TroubleInstance property. With either sort argument null no order is added.
        if ((sortDirection != null) && (sortField != null)){
            // map sort names to joined fields
            if (sortField.equals("Name")){
                sortField = "troubleName.stringData";            
            } else if (sortField.equals("nwName")) {
                sortField = "dev.networkName";
            } else if (sortField.equals("serialNumber")) {
                sortField = "dev.serialNumber";
            } else if (sortField.equals("hwAddress")) {
                sortField = "dev.hwAddress";
            } else if (sortField.equals("Model")) {
                sortField = "dev.modelName";
            }
            
            if (sortDirection.equals("DESC")){
                 order = Order.desc(sortField);
            } else{
                 order = Order.asc(sortField);
            }
        }   
        // Two trouble reasons are excluded; since SQL inequality is never true for NULL, instances
        // with no reason at all are excluded as well.
        crit.add(Restrictions.ne("troubleReason", "SWAS40MIGRATION"));   
        crit.add(Restrictions.ne("troubleReason", "CUSTOM_LEVELS"));
        
        crit.add(Restrictions.isNull("dtEnd"));
        if (severityLevelIds != null) {
            crit.add(Restrictions.in("trlSeverityLevelID", severityLevelIds));
        }
        // Either bound alone is enough here, unlike getHistory; the helper adds the open-only
        // restriction a second time, which matches the one above and changes no result.
        if ( (fromDate != null) || (toDate != null) )  { // add period : right left or both sides
            addOpenTroublePeriodCriteria(crit, fromDate, toDate);
        }
        if (order != null) crit.addOrder(order);      
        
        if (deviceIds != null) {
            crit.add(Restrictions.in("dev.id", deviceIds));
        }
        // The filter is enabled just before list, which is when the query executes, so it still
        // applies to this load.
        sessionFactory.getCurrentSession().enableFilter("languageFilter").setParameter("langID", languageID);
        return (List<TroubleInstance>) crit.setFirstResult(from).setMaxResults(number).list();                
    } 
          
    
    /* This method retrieves the number of open trouble instances which correspond to the given 
     * severity levels and devices. It is also possible to retrieve the number of open
     * instances which were registered during a given time period.
     */  
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public int getHistoryOpenNumber(final Integer[] severityLevelIds, Collection<Long> deviceIds, final Date fromDate, final Date toDate){     
        // Applies the same restrictions as getHistoryOpen so the two can serve as page and total;
        // the device alias is created only when device ids are given, since nothing else here
        // refers to it.
        Criteria crit = sessionFactory.getCurrentSession().createCriteria(TroubleInstance.class);
        crit.add( Restrictions.isNull("dtEnd") );
        if (severityLevelIds != null) {
            crit.add(Restrictions.in("trlSeverityLevelID", severityLevelIds));
        }
        if ( (fromDate != null) || (toDate != null) )  { // add period : right left or both sides
            addOpenTroublePeriodCriteria(crit, fromDate, toDate);
        }  
        if (deviceIds != null) {            
            crit.createAlias("device", "dev");
            crit.add(Restrictions.in("dev.id", deviceIds)); 
        }
        crit.add(Restrictions.ne("troubleReason", "SWAS40MIGRATION"));
        crit.add(Restrictions.ne("troubleReason", "CUSTOM_LEVELS"));
        crit.setProjection( Projections.rowCount() );
        Integer count = (Integer) crit.uniqueResult();   
        return count.intValue();   
        
    }    
 
    
    /* This method retrieves a block of the severity summary records grouped by device,
     * with the device properties and the sums of critical, warning and information
     * troubles. The number of elements in the subset 
     * and the position of the first element within the collection are defined
     * by the method parameters. Elements are returned ordered according 
     * to specified sort field and sort direction.
     */   
    @Override   
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<Object> getAggregateSeveritySummary(int from, int number, String sortField, String sortDirection,
                                                    long groupID, final Calendar fromDay, final Calendar toDay, Collection<Long> deviceIds) {
        // Same paging checks as the other list methods.
        if (from < 0){
            throw new IllegalArgumentException("getAggregateSeveritySummary: from < 0");
        }
        if (number < 0){
            throw new IllegalArgumentException("getAggregateSeveritySummary: number <= 0");
        }
        
        Order order = null;
        if ((sortDirection != null) && (sortField != null)) {             
            // Only the exact string "DESC" sorts descending; sortField must name one of the
            // projection aliases or a record property.
            if (sortDirection.equals("DESC")){
                 order = Order.desc(sortField);
            } else{
                 order = Order.asc(sortField);
            }
        }        
         
        Criteria dayCriteria = sessionFactory.
                    	   getCurrentSession().createCriteria(DeviceTroubleSeveritySummaryRecord.class);
        // A groupID of zero or below adds no group restriction, so records of all groups are
        // summed.
        if (groupID > 0) {
            dayCriteria.add(Restrictions.eq("group.id", groupID)); 
        }
        
        dayCriteria.createAlias("device", "dev");
        
        // Day records are grouped per device and its serial, network name and model, and the three
        // severity counters are summed; for example two records of one device with critical 1 and
        // 3 give critical 4. Each row becomes a Map keyed by these aliases.
        dayCriteria.setProjection(Projections.projectionList()
                .add(Projections.groupProperty("dev.id").as("deviceId"))
                .add(Projections.groupProperty("dev.serialNumber").as("serialNumber"))
                .add(Projections.groupProperty("dev.networkName").as("networkName"))
                .add(Projections.groupProperty("dev.modelName").as("modelName"))
                .add( Projections.sum("critical").as("critical") )
                .add( Projections.sum("warning").as("warning") )               
                .add( Projections.sum("information").as("information"))
                );        
        dayCriteria.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        
        if (order != null) {
            dayCriteria.addOrder(order);
        }
        
        // The day window applies only when both days are given and includes both ends.
        if ((fromDay != null) && (toDay != null)){
            dayCriteria.add(Expression.ge("day", fromDay));
            dayCriteria.add(Expression.le("day", toDay));
        }   
        
        
        if (deviceIds != null) {            
            dayCriteria.add(Restrictions.in("dev.id", deviceIds)); 
        }
        
        // Offset and limit count grouped rows, one per device, not day records.
        return (List<Object>)(List<?>) dayCriteria.setFirstResult(from).setMaxResults(number).list();
        
    }     
    
    
    /* This method retrieves the number of severity summary records of the given group,
     * optionally restricted to a time period and to the given devices.
     */  
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public int getAggregateSeveritySummaryNumber(long groupId, final Calendar fromDay, final Calendar toDay, Collection<Long> deviceIds) {        
        Criteria crit = sessionFactory.getCurrentSession().createCriteria(DeviceTroubleSeveritySummaryRecord.class);
        // Counts individual summary records, not grouped devices, and applies the group
        // restriction for every groupId, including zero.
        crit.add(Restrictions.eq("group.id", groupId)); 
        crit.setProjection( Projections.rowCount() );
        if ((fromDay != null) && (toDay != null)) {
            crit.add(Expression.ge("day", fromDay));
            crit.add(Expression.le("day", toDay));
        }
        if (deviceIds != null) {
            crit.createAlias("device", "dev");
            crit.add(Restrictions.in("dev.id", deviceIds));
        }
        Integer count = (Integer) crit.uniqueResult();   
        return count.intValue();
    }
    
    
    /* This method retrieves the sums of critical, warning and information troubles
     * from the severity summary records, optionally restricted to a group,
     * a time period and the given devices.
     */  
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<Object> getAggregateSeveritySummarySum(long groupId, final Calendar fromDay, final Calendar toDay, Collection<Long> deviceIds) {        
        Criteria dayCriteria = sessionFactory.getCurrentSession().createCriteria(DeviceTroubleSeveritySummaryRecord.class);
        if (groupId > 0) {
            dayCriteria.add(Restrictions.eq("group.id", groupId)); 
        }
        // No grouping property is projected, so the result is a single Map with keys critical,
        // warning and information holding totals over all matching records; with no matching
        // records SQL SUM gives null values.
        dayCriteria.setProjection(Projections.projectionList()
                .add( Projections.sum("critical").as("critical") )
                .add( Projections.sum("warning").as("warning") )               
                .add( Projections.sum("information").as("information"))
                );        
        dayCriteria.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        if ((fromDay != null) && (toDay != null)){
            dayCriteria.add(Expression.ge("day", fromDay));
            dayCriteria.add(Expression.le("day", toDay));
        }           
        if (deviceIds != null) {            
            dayCriteria.createAlias("device", "dev");
            dayCriteria.add(Restrictions.in("dev.id", deviceIds)); 
        }        
        return (List<Object>)(List<?>) dayCriteria.list();
    }
    
    
    /* This method retrieves a block of the whole trouble aggregate table corresponded
     * to specified group id and average recovery time property,
     * as list of objects which properties fit for display.
     * Trouble name / number of troubles occurred / average troubles recovery time / 
     * maximal troubles recovery time in period grouped by trouble name
     * The number of elements
     * in the subset and the position of the first element within the collection
     * are defined by the method parameters. Elements are ordered by trouble name
     * when that sort field is given.
     */   
    @Override   
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<Object> getAggregateAverageRecoveryTroubleTime(int from, int number, 
            String sortField, String sortDirection, long groupID, final Calendar fromDay, final Calendar toDay) {
        
        if (from < 0){
            throw new IllegalArgumentException("getAverageRecoveryTroubleTime: from < 0");
        }
        if (number < 0){
            throw new IllegalArgumentException("getAverageRecoveryTroubleTime: number <= 0");
        }
        
        // trlCount totals troublesCount, and trlAvg divides the summed troublesTimeAVG by that
        // total: two records with troublesCount 2 and 3 and troublesTimeAVG 100 and 200 give
        // trlCount 5 and trlAvg 300 / 5 = 60. trlMax is the largest troublesTimeMAX; rows group by
        // the localized trouble name.
        String hql =   
                "select trstring.stringData as trlName, sum(trart.troublesCount) as trlCount, " +
                "sum(trart.troublesTimeAVG)/sum(trart.troublesCount) as trlAvg, " + 
                "max(trart.troublesTimeMAX) as trlMax " +
                "from DeviceTroubleAverageRecovery01DayRecord trart, TroubleDescriptor trl, " +
                "TroubleStringData trstring " + 
                "where trart.troubleId=trl.id and trl.trlNameStringID=trstring.id and " +  
                "trstring.languageID=:LANGUAGEID and " +
                "trart.group.id=:GROUPID and trart.day>=:CALFROM and trart.day<=:CALTO group by " +
                "trstring.stringData ";
        if ((sortDirection != null) && (sortField != null)){
            // Only trlName can be sorted on, and the direction is reduced to ASC or DESC by
            // safeSortDirection before it is appended; any other sort field leaves the rows in
            // database order.
            if (sortField.equals("trlName")){
                hql += "order by trstring.stringData " + safeSortDirection(sortDirection);
            }
        }
        // All four named parameters appear in the HQL text and are bound on every call.
        Query query = sessionFactory.getCurrentSession().createQuery(hql);
        query.setString("LANGUAGEID", languageID);
        query.setLong("GROUPID", groupID);
        query.setCalendarDate("CALFROM", fromDay);
        query.setCalendarDate("CALTO", toDay);
        return (List<Object>)(List<?>) query.setFirstResult(from).setMaxResults(number)
                .setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP).list();
    }
    
    
    /* This method retrieves the number of distinct troubles in the average recovery
     * records of the given group, optionally restricted to a time period.
     */  
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public int getAggregateAverageRecoveryTroubleTimeNumber(long groupID, final Calendar fromDay, final Calendar toDay) {
        Criteria crit = sessionFactory.getCurrentSession().
                createCriteria(DeviceTroubleAverageRecovery01DayRecord.class);
        crit.add(Restrictions.eq("group.id", groupID));
        // Counts distinct trouble ids in the group and optional window, the number of distinct
        // troubles the list above groups.
        crit.setProjection(Projections.countDistinct("troubleId"));
        if ((fromDay != null) && (toDay != null)){
            crit.add(Expression.ge("day", fromDay));
            crit.add(Expression.le("day", toDay));
        }        
        Integer count = (Integer) crit.uniqueResult();   
        return count.intValue();
    }
    
   
    @Override   
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<Object> getAggregateAverageRecoverySeverityTime(int from,int number, 
            String sortField, String sortDirection, long groupID, final Calendar fromDay, final Calendar toDay) {
        
        if (from < 0){
            throw new IllegalArgumentException("getAverageRecoverySeverityTime: from < 0");
        }
        if (number < 0){
            throw new IllegalArgumentException("getAverageRecoverySeverityTime: number <= 0");
        }
        
        // Like the trouble version but grouped per severity level: the level id joins the name in
        // the grouping, so two levels with the same text stay separate, and rows always come
        // ordered by level id.
        Query query = sessionFactory.getCurrentSession().createQuery(
                "select trstring.stringData as svrName, trll.id as id, " +                
                "sum(trarl.troublesCount) as trlCount, " +
                "sum(trarl.troublesTimeAVG)/sum(trarl.troublesCount) as trlAvg, " + 
                "max(trarl.troublesTimeMAX) as trlMax " +
                "from DeviceTroubleAverageRecovery02DayRecord trarl, " +
                "TroubleSeverityLevels trll, TroubleStringData trstring " + 
                "where trarl.troubleSeverityLevel=trll.id and trll.trlNameStringID=trstring.id and " +  
                "trstring.languageID=:LANGUAGEID and " +
                "trarl.group.id=:GROUPID and trarl.day>=:CALFROM and trarl.day<=:CALTO " +
                "group by trstring.stringData, trll.id " +
                "order by trll.id " );
        query.setString("LANGUAGEID", languageID);
        query.setLong("GROUPID", groupID);
        query.setCalendarDate("CALFROM", fromDay);
        query.setCalendarDate("CALTO", toDay);
        return (List<Object>)(List<?>) query.setFirstResult(from).setMaxResults(number)
                .setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP).list();
    }
    
    
    /* This method retrieves the number of distinct severity levels in the average
     * recovery records of the given group, optionally restricted to a time period.
     */  
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public int getAggregateAverageRecoverySeverityTimeNumber(long groupID, final Calendar fromDay, final Calendar toDay) {
        Criteria crit = sessionFactory.getCurrentSession()
        		.createCriteria(DeviceTroubleAverageRecovery02DayRecord.class);
        crit.add(Restrictions.eq("group.id", groupID));
        // Counts distinct severity levels in the group and optional window.
        crit.setProjection(Projections.countDistinct("troubleSeverityLevel"));
        if ((fromDay != null) && (toDay != null)){
            crit.add(Expression.ge("day", fromDay));
            crit.add(Expression.le("day", toDay));
        }
        Integer count = (Integer) crit.uniqueResult();   
        return count.intValue();
    }
   
    
    /* This method retrieves a block of the whole trouble availability aggregate table corresponded
     * to specified group id,
     * as list of objects which properties fit for display.
     * Device serial number / device network name / device model / num of device downs / 
     * device down time AVG / device down time MAX in period
     * The number of elements
     * in the subset and the position of the first element within the collection
     * are defined by the method parameters. Elements are returned ordered
     * according to specified sort field and sort direction.
     * If period dates are not specified then all aggregated periods are included.
     */  
    @Override   
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<Object> getDeviceAvailability(int from, int number, String sortField, 
            String sortDirection, long groupID, final Calendar fromDay, final Calendar toDay, Collection<Long> deviceIds) {
        
        if (from < 0){
            throw new IllegalArgumentException("getDeviceAvailability: from < 0");
        }
        if (number < 0){
            throw new IllegalArgumentException("getDeviceAvailability: number <= 0");
        }
        
        Criteria dayCriteria = sessionFactory.getCurrentSession().createCriteria(DeviceAvailabilityDayRecord.class);
        // The group restriction always applies here, including for zero.
        dayCriteria.add(Restrictions.eq("group.id", groupID));
        
        // join to device
        dayCriteria.createAlias("device", "dev");     
        if (deviceIds != null) {            
            dayCriteria.add(Restrictions.in("dev.id", deviceIds)); 
        }
        // Per device, downCount and downTimeAVG are summed and downTimeMAX keeps the largest
        // value; for example records with downTimeMAX 30 and 45 give 45.
        dayCriteria.setProjection(Projections.projectionList()
                .add(Projections.groupProperty("dev.id").as("deviceId"))
                .add(Projections.groupProperty("dev.serialNumber").as("serialNumber"))
                .add(Projections.groupProperty("dev.networkName").as("networkName"))
                .add(Projections.groupProperty("dev.modelName").as("modelName"))
                .add( Projections.sum("downCount").as("downCount") )
                .add( Projections.sum("downTimeAVG").as("downTimeAVG")  )               
                .add( Projections.max("downTimeMAX").as("downTimeMAX")  )
                );
        dayCriteria.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        if ((fromDay != null) && (toDay != null)){
            dayCriteria.add(Expression.ge("day", fromDay));
            dayCriteria.add(Expression.le("day", toDay));
        }
        // The sort names timeAVG and timeMAX are mapped to the projection aliases downTimeAVG and
        // downTimeMAX; other names are used as given, and only the exact string "DESC" sorts
        // descending.
        if ((sortDirection != null) && (sortField != null)) {     
            if (sortField.equals("timeAVG")) {
                sortField = "downTimeAVG";
            }
            if (sortField.equals("timeMAX")) {
                sortField = "downTimeMAX";
            }
            
            Order order;      
            if (sortDirection.equals("DESC")){
                 order = Order.desc(sortField);
            } else{
                 order = Order.asc(sortField);
            }
            if (order != null) {
                dayCriteria.addOrder(order);
            }
        }   
        return (List<Object>)(List<?>) dayCriteria.setFirstResult(from).setMaxResults(number).list();
    }
   
      
    /* This method retrieves the number of unique devices for specified group id
     * in given period.
     */  
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public int getDeviceAvailabilityNumber(long groupID, final Calendar fromDay, final Calendar toDay) {
        
        Criteria crit = sessionFactory.getCurrentSession().createCriteria(DeviceAvailabilityDayRecord.class);
        crit.add(Restrictions.eq("group.id", groupID));
        // Counts distinct devices in the group and optional window, one per row of
        // getDeviceAvailability when it is called without device ids.
        crit.setProjection(Projections.countDistinct("device.id"));
        if ((fromDay != null) && (toDay != null)){
            crit.add(Expression.ge("day", fromDay));
            crit.add(Expression.le("day", toDay));
        }       
        Integer count = (Integer) crit.uniqueResult();   
        return count.intValue();
    }
    
    
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<Object> getMostFrequentlyTrouble(int from, int number, String sortField,
        String sortDirection, long groupID, final Calendar fromDay, final Calendar toDay, final PeriodType periodType, Collection<Long> deviceIds) {
        
        if (from < 0){
            throw new IllegalArgumentException("getMostFrequentlyTrouble: from < 0");
        }
        if (number < 0){
            throw new IllegalArgumentException("getMostFrequentlyTrouble: number <= 0");
        }
        
        // Month and year periods read the monthly aggregate table and compare its MONTH column;
        // every other period type, null included, uses the daily table and DAY.
        String reportTable = "REPORT_DEVICE_TROUBLE_DAY_AGGREGATE";
        String groupField = "DAY";
        if ((periodType == PeriodType.MONTH) || (periodType == PeriodType.YEAR)) {
            reportTable = "REPORT_DEVICE_TROUBLE_MONTH_AGGREGATE";
            groupField = "MONTH";            
        }
        
        // per device: the highest number of openings of a single trouble in the period
        String sql = 
                "SELECT A.device_id, MAX(TROUBLE_ACOUNT) AS max_count FROM ( " +
                "SELECT AA.DEVICE_ID AS device_id, SUM(AA.TROUBLES_OPENED) AS TROUBLE_ACOUNT " + 
                "FROM " + reportTable + " AA " +
                "WHERE GROUP_ID=:GROUPID AND " +
                groupField + ">=:CALFROM AND " + groupField + "<=:CALTO " ;
            
        // Device ids are written into the SQL as their Long decimal text joined by commas, so the
        // ids 4 and 9 give AND AA.DEVICE_ID in (4,9).
        if (deviceIds != null) {
            StringBuffer idsStr = new StringBuffer();
            for (final Long id : deviceIds) {
                if (idsStr.length() > 0) {
                    idsStr.append(",");
                }
                idsStr.append(id.toString());
            }         
            sql += "AND AA.DEVICE_ID in (" + idsStr.toString() + ") ";
        }
                
        // The inner query sums TROUBLES_OPENED per device and trouble, and the outer one keeps
        // each device's largest sum; a device whose trouble A opened 3 and 2 times and trouble B 4
        // times gets max_count 5.
        sql += "GROUP BY  DEVICE_ID, TROUBLE_ID " +
        		") A " +
        		"GROUP BY A.device_id ";
            
        // Only the sort name trl1 honours the requested direction; any other name, or missing sort
        // arguments, sorts by max_count descending, most troubled devices first.
        if ((sortDirection != null) && (sortField != null)){
            if (sortField.equals("trl1")){
                sql += "ORDER BY max_count " + safeSortDirection(sortDirection);
            } else {
                 sql += "ORDER BY max_count DESC";
             }
        } else {
             sql += "ORDER BY max_count DESC";
        }
       
        // Native SQL: GROUPID, CALFROM and CALTO are bound as named parameters below, while the
        // table and column names come only from the fixed choices above.
        Query query = sessionFactory.getCurrentSession().createSQLQuery(sql);
        query.setLong("GROUPID", groupID);
        query.setCalendarDate("CALFROM", fromDay);
        query.setCalendarDate("CALTO", toDay);
        
        return (List<Object>)(List<?>) query.setFirstResult(from).setMaxResults(number)
                .setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP).list();
    } 
   
    
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public int getMostFrequentlyTroubleNumber(long groupID, final Calendar fromDay, final Calendar toDay, final PeriodType periodType) {
       
        Criteria crit; 
        // Counts distinct devices in the day or month records picked by the same period rule as
        // getMostFrequentlyTrouble, in the group and optional window.
        String fieldRef = "day";
        if ((periodType == PeriodType.MONTH) || (periodType == PeriodType.YEAR)) {
            crit = sessionFactory.getCurrentSession().
                createCriteria(DeviceTroubleMonthRecord.class);
            fieldRef = "month";
        } else {
            crit = sessionFactory.getCurrentSession().
                createCriteria(DeviceTroubleDayRecord.class);
        }
        
        crit.add(Restrictions.eq("group.id", groupID));
        crit.setProjection(Projections.countDistinct("device.id"));
        if ((fromDay != null) && (toDay != null)){
            crit.add(Expression.ge(fieldRef, fromDay));
            crit.add(Expression.le(fieldRef, toDay));
        }       
        Integer count = (Integer) crit.uniqueResult();   
        return count.intValue();
    }
    
    
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<Object> getTop5DeviceTrouble(long groupID, long deviceId, final Calendar fromDay, final Calendar toDay, final PeriodType periodType) {
        
        Criteria crit;
        // Same table choice by period. The records of one device in the group and window are
        // grouped per trouble with troublesOpened summed, and rows come back as Maps with keys
        // device, sumOpened and troubleId.
        String fieldRef = "day";
        if ((periodType == PeriodType.MONTH) || (periodType == PeriodType.YEAR)) {
            crit = sessionFactory.getCurrentSession().
                createCriteria(DeviceTroubleMonthRecord.class);
            fieldRef = "month";
        } else {
            crit = sessionFactory.getCurrentSession().
                createCriteria(DeviceTroubleDayRecord.class);
        }
        
        crit.add(Restrictions.eq("group.id", groupID));
        if ((fromDay != null) && (toDay != null)){
            crit.add(Expression.ge(fieldRef, fromDay));
            crit.add(Expression.le(fieldRef, toDay));
        }   
        crit.add(Restrictions.eq("device.id", deviceId));  
        crit.createAlias("device", "dev");
        
        crit.setProjection(Projections.projectionList()
            .add(Projections.property("device").as("device"))
            .add(Projections.sum("troublesOpened").as("sumOpened")) 
            .add(Projections.groupProperty("device.id"))
            .add(Projections.groupProperty("troubleId").as("troubleId")) 
        );
        
        // The page is fixed at the first five rows; ordering by the sumOpened alias descending
        // makes them the five troubles opened most often.
        crit.setFirstResult(0).setMaxResults(5);
        crit.addOrder(Order.desc("sumOpened"));            
        crit.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        
        return (List<Object>) crit.list();
    }
   
    
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<Object> getTop5GroupTrouble(long groupID, final Calendar fromDay, final Calendar toDay, 
        final PeriodType periodType, Collection<Long> deviceIds) {
        
        Criteria crit;
        // Same shape as getTop5DeviceTrouble but across the group's devices, optionally only the
        // given ids; grouping is per trouble only, so one trouble's openings on all those devices
        // add up.
        String fieldRef = "day";
        if ((periodType == PeriodType.MONTH) || (periodType == PeriodType.YEAR)) {
            crit = sessionFactory.getCurrentSession().
                createCriteria(DeviceTroubleMonthRecord.class);
            fieldRef = "month";
        } else {
            crit = sessionFactory.getCurrentSession().
                createCriteria(DeviceTroubleDayRecord.class);
        }
        
        crit.add(Restrictions.eq("group.id", groupID));
        if ((fromDay != null) && (toDay != null)){
            crit.add(Expression.ge(fieldRef, fromDay));
            crit.add(Expression.le(fieldRef, toDay));
        }           
        if (deviceIds != null) {
            crit.createAlias("device", "dev");
            crit.add(Restrictions.in("dev.id", deviceIds)); 
        }
        crit.setProjection(Projections.projectionList()
            .add(Projections.property("troubleId").as("troubleId"))
            .add(Projections.sum("troublesOpened").as("sumOpened")) 
            .add(Projections.groupProperty("troubleId"))
        );
        
        crit.setFirstResult(0).setMaxResults(5);
        crit.addOrder(Order.desc("sumOpened"));            
        crit.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        
        return (List<Object>)(List<?>) crit.list();
    }
    
    
    /* This method retrieves a block of the whole trouble instance
     * aggregate table corresponded to specified group id, list of trouble severity levels
     * and period type (day or month),
     * as list of objects which
     * properties fit for display. These are device model / device serial number / 
     * device network name / period / trouble name / number of troubles occurred / 
     * average troubles recovery time
     * The number of elements
     * in the subset and the position of the first element within the collection
     * are defined by the method parameters. Elements are returned ordered
     * according to specified sort field and sort direction.
     */  
    @Override   
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<Object> getAggregateDayHistory(int from, int number, String sortField, String sortDirection,
            long groupID, final Calendar fromDay, final Calendar toDay, final PeriodType periodType, String levels, Collection<Long> deviceIds) {
        
        if (from < 0){
            throw new IllegalArgumentException("getAggregateDayHistory: from < 0");
        }
        if (number < 0){
            throw new IllegalArgumentException("getAggregateDayHistory: number <= 0");
        }
        
        // Entity and period property names come only from this fixed choice, so no caller text
        // reaches these parts of the HQL; month and year use monthly records.
        String reportTable = "DeviceTroubleDayRecord";
        String groupField = "day";
        if ((periodType == PeriodType.MONTH) || (periodType == PeriodType.YEAR)) {
            reportTable = "DeviceTroubleMonthRecord";
            groupField = "month";           
        }

        // trlAvg divides each record's troublesTimeAVG by its troublesClosed, and the
        // troublesClosed > 0 condition below keeps that divisor above zero. Two TroubleStringData
        // aliases supply the trouble name and the severity name separately.
        String hql =
                "select dayRec.device.networkName as networkName, dayRec.device.modelName as modelName, " +
                "dayRec.device.serialNumber as serialNumber, dayRec." + groupField + " as day, " +
                "trstring2.stringData as trlName, trstring1.stringData as svrName, " +
                "dayRec.troublesOpened as trlCount, dayRec.troublesTimeAVG/dayRec.troublesClosed as trlAvg " +
                "from " + reportTable + " dayRec, TroubleDescriptor tr, TroubleSeverityLevels trll, " +
                "TroubleStringData trstring1, TroubleStringData trstring2 " +
                "where ";
        // The group condition and its parameter binding further down both depend on groupID > 0,
        // so the parameter is bound only when it appears in the text.
        if (groupID > 0) {
            hql +=
                "dayRec.group.id=:GROUPID and ";  
        }
        hql +=
            "dayRec." + groupField + ">=:CALFROM and " + "dayRec." + groupField + "<=:CALTO and " +
            "dayRec.troublesClosed>0 and ";
        // levels is a comma separated list of numeric ids
        if (levels != null && levels.matches("[\\d\\s,]+")) {
        	// The pattern admits only digits, whitespace and commas, such as "1, 3"; a null or any
        	// text failing it drops the level condition, so every level is listed.
        	hql += "dayRec.troubleSeverityLevel in(" + levels + ") and ";
        }
        // Device ids are written into the HQL as numeric text, the same way as in
        // getMostFrequentlyTrouble.
        if (deviceIds != null) {
            StringBuffer idsStr = new StringBuffer();
            for (final Long id : deviceIds) {
                if (idsStr.length() > 0) {
                    idsStr.append(",");
                }
                idsStr.append(id.toString());
            }    
            hql += "dayRec.device.id in (" +  idsStr.toString() + ") and ";
        }
        hql += 
                "dayRec.troubleSeverityLevel=trll.id and trll.trlNameStringID=trstring1.id and " +
                "trstring1.languageID=:LANGUAGEID and " +
                "tr.id=dayRec.troubleId and tr.trlNameStringID=trstring2.id and " +  
                "trstring2.languageID=:LANGUAGEID ";

            // Known sort names map to fixed expressions with a direction reduced to ASC or DESC;
            // any other name, or missing sort arguments, orders by period descending, newest
            // first.
            if ((sortDirection != null) && (sortField != null)){
                if (sortField.equals("networkName")){
                    hql += "order by dayRec.device.networkName " + safeSortDirection(sortDirection);
                } else if (sortField.equals("modelName")){
                    hql += "order by dayRec.device.modelName " + safeSortDirection(sortDirection);
                } else if (sortField.equals("serialNumber")){
                    hql += "order by dayRec.device.serialNumber " + safeSortDirection(sortDirection);
                } else if (sortField.equals("day")){
                    hql += "order by dayRec." + groupField + " " + safeSortDirection(sortDirection);
                } else if (sortField.equals("trlName")){
                    hql += "order by trstring2.stringData " + safeSortDirection(sortDirection);
                } else if (sortField.equals("svrName")){
                    hql += "order by trstring1.stringData " + safeSortDirection(sortDirection);
                } else if (sortField.equals("trlCount")){
                    hql += "order by dayRec.troublesOpened " + safeSortDirection(sortDirection);
                } else if (sortField.equals("trlAvg")){
                    hql += "order by dayRec.troublesTimeAVG/dayRec.troublesClosed " + safeSortDirection(sortDirection);
                } else {
                    hql += "order by dayRec." + groupField + " DESC";
                }
            } else {
                hql += "order by dayRec." + groupField + " DESC";
            }       
         
        Query query = sessionFactory.getCurrentSession().createQuery(hql);
        query.setString("LANGUAGEID", languageID);
        // Must mirror the condition that put :GROUPID into the text, since Hibernate rejects
        // binding a named parameter the query does not contain.
        if (groupID > 0) {
            query.setLong("GROUPID", groupID);
        }
        query.setCalendarDate("CALFROM", fromDay);
        query.setCalendarDate("CALTO", toDay);
        return (List<Object>)(List<?>) query.setFirstResult(from).setMaxResults(number)
                .setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP).list();

    }  
        
    
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public int getAggregateDayHistoryNumber(long groupID, final Calendar fromDay, final Calendar toDay, 
            final PeriodType periodType, final Integer[] severityLevels) {
        
        // Counts records by the same period rule and closed-trouble condition as
        // getAggregateDayHistory, but takes the levels as an Integer array and applies the group
        // for every groupID.
        Criteria crit;
        String fieldRef = "day";
        if ((periodType == PeriodType.MONTH) || (periodType == PeriodType.YEAR)) {
            crit = sessionFactory.getCurrentSession().
                createCriteria(DeviceTroubleMonthRecord.class);
            fieldRef = "month";
        } else {
            crit = sessionFactory.getCurrentSession().
                createCriteria(DeviceTroubleDayRecord.class);
        }
        
        crit.add(Restrictions.eq("group.id", groupID));
        if ((fromDay != null) && (toDay != null)){
            crit.add(Expression.ge(fieldRef, fromDay));
            crit.add(Expression.le(fieldRef, toDay));
        }           
        crit.add(Restrictions.gt("troublesClosed", Long.valueOf(0)));
        crit.add(Restrictions.in("troubleSeverityLevel", severityLevels));
        crit.setProjection( Projections.rowCount() );
        Integer count = (Integer) crit.uniqueResult();   
        return count.intValue();
    }
    
    
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<TroubleInstance> getHistoryOpenIn(int from, int number, String sortField, 
            String sortDirection, final Integer [] severityLevelIds, Long  groupId, 
            final Date fromDate, final Date toDate) {
        
        if (from < 0){
            throw new IllegalArgumentException("getHistoryOpenIn: from < 0");
        }
        if (number < 0){
            throw new IllegalArgumentException("getHistoryOpenIn: number <= 0");
        }
        
        // Same approach as getHistoryOpen but scoped by group membership instead of device ids.
        // sortField is compared as soon as sortDirection is non-null, so it must then be non-null
        // as well.
        Criteria crit = sessionFactory.getCurrentSession().createCriteria(TroubleInstance.class);
        crit.createAlias("trouble", "trl");
        crit.createAlias("trl.trlName", "troubleName");       
        
        Order order = null;
        if (sortDirection != null){        
            // map sort names to joined fields
            if (sortField.equals("Name")){
                sortField = "troubleName.stringData";            
            } else if (sortField.equals("nwName")) {
                sortField = "dev.networkName";
            } else if (sortField.equals("serialNumber")) {
                sortField = "dev.serialNumber";
            } else if (sortField.equals("hwAddress")) {
                sortField = "dev.hwAddress";
            } else if (sortField.equals("Model")) {
                sortField = "dev.modelName";
            }
            
            if (sortDirection.equals("DESC")){
                order = Order.desc(sortField);
            } else{
                 order = Order.asc(sortField);
            }
        }   
                     
        crit.add( Restrictions.isNull("dtEnd") );
        if (severityLevelIds != null) {
            crit.add( Restrictions.in("trlSeverityLevelID", severityLevelIds) );
        }
        if ( (fromDate != null) || (toDate != null) )  { // add period : right left or both sides
            addOpenTroublePeriodCriteria(crit, fromDate, toDate);
        }      
        
        // join to device and its groups
        crit.createAlias("device", "dev");
        // Joining the device's allGroups collection and matching groupId lists an instance when
        // its device belongs to that group; the dev alias created here also serves the dev.* sort
        // names mapped above, because aliases only have to exist by the time list runs.
        crit.createAlias("dev.allGroups", "groups");
        crit.add(Restrictions.eq("groups.id", groupId));
        crit.add(Restrictions.ne("troubleReason", "SWAS40MIGRATION"));
        crit.add(Restrictions.ne("troubleReason", "CUSTOM_LEVELS"));
        
        if (order != null) {
            crit.addOrder(order);
        } 
        
        sessionFactory.getCurrentSession().enableFilter("languageFilter").setParameter("langID", languageID);
        return (List<TroubleInstance>) crit.setFirstResult(from).setMaxResults(number).list();
    }   

    
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public int getHistoryOpenNumberIn(final Integer [] severityLevelIds, Long groupId, 
            final Date fromDate, final Date toDate){
        
        // The total matching getHistoryOpenIn, with the same restrictions and joins but no aliases
        // for the trouble name.
        Criteria crit = sessionFactory.getCurrentSession().createCriteria(TroubleInstance.class);        
        crit.add( Restrictions.isNull("dtEnd") );
        if (severityLevelIds != null) {
            crit.add( Restrictions.in("trlSeverityLevelID", severityLevelIds) );
        }
        if ( (fromDate != null) || (toDate != null) )  { // add period : right left or both sides
            addOpenTroublePeriodCriteria(crit, fromDate, toDate);
        }   
        // join to device and its groups
        crit.createAlias("device", "dev");
        crit.createAlias("dev.allGroups", "groups");
        crit.add(Restrictions.eq("groups.id", groupId));
        crit.add(Restrictions.ne("troubleReason", "SWAS40MIGRATION"));
        crit.add(Restrictions.ne("troubleReason", "CUSTOM_LEVELS"));
        
        crit.setProjection( Projections.rowCount() );
        sessionFactory.getCurrentSession().enableFilter("languageFilter").setParameter("langID", languageID);
        return ((Integer) crit.uniqueResult()).intValue();        
    }
    
    
    /* This method restricts the criteria to open troubles started within
     * the given period; either bound may be null.
     */
    private void addOpenTroublePeriodCriteria(Criteria criteria, final Date fromDate, final Date toDate) { 
        // Also makes the criteria open-only, so callers that add no such restriction themselves,
        // like the three-argument getHistoryOpenNumber and getReportDeviceCount, still count only
        // open instances. Each bound is optional: with only fromDate, every open instance started
        // at or after it matches.
        criteria.add(Restrictions.isNull("dtEnd"));
        if (fromDate != null) {
            criteria.add(Expression.ge("dtStart", fromDate));
        } 
        if (toDate != null) {
            criteria.add(Expression.le("dtStart", toDate));
        }
    }
    
    
    // only ASC or DESC may be appended to a query
    private static String safeSortDirection(String sortDirection) {
        // Trims and compares without case, so " desc " gives DESC while "down" or "asc" give ASC;
        // every caller checks the direction for null before calling.
        return "DESC".equalsIgnoreCase(sortDirection.trim()) ? "DESC" : "ASC";
    }
    
    
    /* This method retrieves the number of open trouble instances which correspond to the given 
     * severity levels. It is also possible to retrieve the number of open
     * instances which were registered during a given time period.
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public int getHistoryOpenNumber(final Integer[] severityLevelIds, final Date fromDate, final Date toDate){
        // Severity levels are optional and both dates may be null; unlike the four-argument
        // overload, no trouble reasons are excluded and no device join is made.
        Criteria crit = sessionFactory.getCurrentSession().createCriteria(TroubleInstance.class);
        if (severityLevelIds != null) {
            crit.add(Restrictions.in("trlSeverityLevelID", severityLevelIds));
        }
        addOpenTroublePeriodCriteria(crit, fromDate, toDate);
        crit.setProjection( Projections.rowCount() );
        return ((Integer) crit.uniqueResult()).intValue(); 
    } 
  

    /* This method retrieves all open instances for given device id
     * and trouble reason.
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = false)
    public List<TroubleInstance> getTroubleHistoryOpen(long deviceID, String reason) {       
        // A registration id of 0 tells the overload to skip the registration restriction.
        return  getTroubleHistoryOpen(deviceID, reason, 0);  
    }
     
    
    /* This method retrieves the trouble history records for given device id.
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = false)
    public List<TroubleInstance> getDeviceTroubleHistory(long deviceID, final Integer [] troubleIds){
        // Returns at most the 100 oldest instances of the device by start time, open and closed,
        // optionally only for the given trouble ids.
        sessionFactory.getCurrentSession().enableFilter("languageFilter").setParameter("langID", languageID);
        Criteria crit = sessionFactory.getCurrentSession().createCriteria(TroubleInstance.class);
        crit.add(Restrictions.eq("device.id", deviceID));
        crit.addOrder(Order.asc("dtStart"));
        crit.setFirstResult(0).setMaxResults(100);
        if (troubleIds != null) {
            crit.add(Restrictions.in("trouble.id", troubleIds));
        }
        return (List<TroubleInstance>) crit.list();

    }      
       
    
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = false)
    public TroubleInstance getTroubleInstance(long id)
    {
        sessionFactory.getCurrentSession().enableFilter("languageFilter").setParameter("langID", languageID);
        // load returns a proxy without querying, so an unknown id throws only when the proxy is
        // first used.
        return (TroubleInstance)sessionFactory.getCurrentSession().load(TroubleInstance.class, id);
    }
    
  // This method retrieves all open instances for given trouble registration object
     // and given device.
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = false)
    public List<TroubleInstance> getTroubleHistoryOpen(long deviceID, 
            String reason, long registrationID) {   
        
        // At most 300 open instances of the device, in database order; a null reason matches any
        // reason and a registration id of zero or below matches any registration.
        sessionFactory.getCurrentSession().enableFilter("languageFilter").setParameter("langID", languageID);
        Criteria crit = sessionFactory.getCurrentSession().createCriteria(TroubleInstance.class);
        crit.add(Restrictions.eq("device.id", deviceID));
        crit.setFirstResult(0).setMaxResults(300);
        
        if (reason != null) {
            crit.add(Restrictions.eq("troubleReason", reason));
        }  
        crit.add(Restrictions.isNull("dtEnd"));
        if (registrationID > 0)  {
            crit.add(Restrictions.eq("troubleRegistrationID", registrationID)); 
        }  
        return (List<TroubleInstance>) crit.list();
    }  


    /**
     * Returns a Map with deviceList, one page of devices, and deviceCount, the total without
     * paging; exclude decides whether the parsed ids are the devices to keep or to leave out.
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public Map<String, Object> getDevices(int from, int number, final String dIDs, final boolean exclude)
    {
        Map<String, Object> result = null;
        if (from < 0){
            throw new IllegalArgumentException("getDevices: from < 0");
        }
        if (number < 0){
            throw new IllegalArgumentException("getDevices: number <= 0");
        }
        
        List <Long> devIds = new ArrayList<Long>();
        int i = 0, j = 0;
        Long tmpId;
        // Each id must be followed by a comma: "4,9," yields 4 and 9, and text after the last
        // comma is not read. An id that does not parse as an int throws NumberFormatException.
        if (dIDs.length() > 0){
            j = dIDs.indexOf(",", i);
            while (j >= 0){
                tmpId = Long.valueOf(Integer.valueOf(dIDs.substring(i, j)));
                devIds.add(tmpId);
                i = j + 1;
                j = dIDs.indexOf(",", i);
            }
        }
        
        result = new HashMap<String, Object>();        
        
        Criteria crit = sessionFactory.getCurrentSession().createCriteria(Device.class);
        crit.setFirstResult(from).setMaxResults(number);
        if (devIds.size() > 0){
            if (exclude)
                crit.add(Restrictions.not(Restrictions.in("id", devIds)));
            else
                crit.add(Restrictions.in("id", devIds));
        }
        else{
            // With no ids and exclude false nothing could match, so the map returns at once with
            // deviceCount 0 and no deviceList entry; with no ids and exclude true every device is
            // listed.
            if (!exclude){
                result.put("deviceCount", Integer.valueOf(0));
                return result;
            }
        }
        
        result.put("deviceList", crit.list());
        // A fresh criteria without first and max results counts all devices under the same id
        // condition, giving the total for the paged list.
        crit = sessionFactory.getCurrentSession().createCriteria(Device.class); 
        crit.setProjection( Projections.rowCount() );
        if (devIds.size() > 0){
            if (exclude)
                crit.add(Restrictions.not(Restrictions.in("id", devIds)));
            else
                crit.add(Restrictions.in("id", devIds));
        }
        result.put("deviceCount", crit.uniqueResult());
        return result;
    }

    
	public String getLanguageID() {
		return languageID;
	}

	/**
	 * Calls getCurrentSession, so a session must be bound when this runs; the localized methods
	 * enable the filter again with the stored id before their own queries.
	 */
	public void setLanguageID(String languageID) {
		this.languageID = languageID;
		sessionFactory.getCurrentSession().enableFilter("languageFilter").setParameter("langID", languageID);
	}


// ###### GENERAL BLOCK

    /* This method saves the given entity in the database
     * or updates it if it is already persistent.
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public void saveObject(Object obj){
        // saveOrUpdate inserts a transient object and reattaches a detached one; the write reaches
        // the database at flush or commit.
        sessionFactory.getCurrentSession().saveOrUpdate(obj);
    }
    
    
    /* This method removes the given object from the database
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public void delObject(Object obj){
        // Deletes through the session, so mapped cascades apply, unlike the bulk HQL deletes
        // above.
        sessionFactory.getCurrentSession().delete(obj);
    }

    
    // #### REPORTS BLOCK
    
    /* This method retrieves the number of unique Devices
     * with open troubles in the period by the given severity levels
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public long getReportDeviceCount(final Long groupId, final Integer[] severityLevelIds, final Date fromDate, final Date toDate){
    	Criteria crit = sessionFactory.getCurrentSession().createCriteria(TroubleInstance.class);
    	// A null groupId falls back to group 1; joining the device's allGroups keeps instances
    	// whose device belongs to that group.
    	crit.createAlias("device", "d").createAlias("d.allGroups", "g").add( Restrictions.eq("g.id",  groupId != null ? groupId : 1 ));

    	if (severityLevelIds != null) {
    		crit.add(Restrictions.in("trlSeverityLevelID", severityLevelIds));
    	}
    	
    	// The helper supplies the open-only restriction here as well as any date bounds.
    	addOpenTroublePeriodCriteria(crit, fromDate, toDate);
    	
        // countDistinct makes a device with several open troubles count once.
        crit.setProjection( Projections.countDistinct("device.id") );
        
        // The Integer count widens to the long return type.
        return ((Integer) crit.uniqueResult()).intValue();
    }
    
    /* This method retrieves, for each device, the average number of opened
     * troubles per severity level in the period
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<Object> getTroublesSeveritySummary(final int from, final int number, final Date fromDate, final Date toDate) {
        
         
        // Dates are formatted with this pattern into quoted SQL literals; a new formatter is made
        // on each call.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        
        // The LEFT JOINs keep every device row; each joined subquery gives, for severity level 1,
        // 2 or 3, the device's TROUBLES_OPENED total divided by its number of records, so records
        // of 2, 0 and 4 give 6 / 3 = 2. A device with no records for a level gets NULL there.
        String sql = 
                "SELECT RD.ID AS id, RD.SERIAL_NUMBER AS serialnumber, RD.NETWORK_NAME AS networkname," + 
                "RD.MODEL_NAME AS modelname, a.acnt AS count1, b.bcnt AS count2,c.ccnt AS count3 " +
                "FROM DEVICES RD " +
                "LEFT JOIN (SELECT DEVICE_ID, SUM(TROUBLES_OPENED)/COUNT(DEVICE_ID) AS acnt FROM " +
                "        REPORT_DEVICE_TROUBLE_DAY_AGGREGATE WHERE TROUBLE_SEVERITY_LEVEL = 1 ";
                // The day window is added to each subquery only when both dates are given; with
                // either missing, all days count.
                if ((fromDate != null) && (toDate != null)) {
                    sql += "AND DAY>='" + df.format(fromDate) + "' ";
                    sql += "AND DAY<='" + df.format(toDate) + "' ";
                }
                sql += "GROUP BY DEVICE_ID) a ON (RD.ID = A.DEVICE_ID) " +
                "LEFT JOIN (SELECT DEVICE_ID, SUM(TROUBLES_OPENED)/COUNT(DEVICE_ID) AS bcnt FROM REPORT_DEVICE_TROUBLE_DAY_AGGREGATE " +
                "WHERE TROUBLE_SEVERITY_LEVEL = 2 ";
                if ((fromDate != null) && (toDate != null)) {
                    sql += "AND DAY>='" + df.format(fromDate) + "' ";
                    sql += "AND DAY<='" + df.format(toDate) + "' ";
                }
                sql += "GROUP BY DEVICE_ID) b ON (RD.ID = B.DEVICE_ID) " +       
                "LEFT JOIN (SELECT DEVICE_ID, SUM(TROUBLES_OPENED)/COUNT(DEVICE_ID) AS ccnt FROM " +
                "        REPORT_DEVICE_TROUBLE_DAY_AGGREGATE WHERE TROUBLE_SEVERITY_LEVEL = 3 ";
                if ((fromDate != null) && (toDate != null)) {
                    sql += "AND DAY>='" + df.format(fromDate) + "' ";
                    sql += "AND DAY<='" + df.format(toDate) + "' ";
                }
                // Rows sort by the level 1 average first, then level 2, then level 3, all
                // descending.
                sql += "GROUP BY DEVICE_ID) c ON (RD.ID = C.DEVICE_ID) " +
                "ORDER BY count1 DESC, count2 DESC, count3 DESC ";
        
        // Paging applies to the device rows, and each row becomes a Map keyed by the column
        // aliases.
        Query query = sessionFactory.getCurrentSession().createSQLQuery(sql).setFirstResult(from).setMaxResults(number).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        
        return (query != null ? (List<Object>)(List<?>) query.list() : null);
        
    }
    
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<Object> getTroublesSeveritySumTotal(final Date fromDate, final Date toDate){
        // Date-only pattern here, unlike the timestamp pattern of getTroublesSeveritySummary.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");   
        
        // Three single-row branches, one per severity level 1 to 3; the distinct id literal in
        // each branch keeps UNION from merging branches whose sums are equal. A level with no
        // records in the window gives a null sum.
        String sql = "SELECT 1 AS id, SUM(TROUBLES_OPENED) AS counta FROM REPORT_DEVICE_TROUBLE_DAY_AGGREGATE WHERE TROUBLE_SEVERITY_LEVEL = 1 ";
        if ((fromDate != null) && (toDate != null)) {
            sql += "AND DAY>='" + df.format(fromDate) + "' ";
            sql += "AND DAY<='" + df.format(toDate) + "' ";
        }
        sql += "UNION SELECT 2 AS id, SUM(TROUBLES_OPENED) AS counta FROM REPORT_DEVICE_TROUBLE_DAY_AGGREGATE WHERE TROUBLE_SEVERITY_LEVEL = 2 ";
        if ((fromDate != null) && (toDate != null)) {
            sql += "AND DAY>='" + df.format(fromDate) + "' ";
            sql += "AND DAY<='" + df.format(toDate) + "' ";
        }
        sql += "UNION SELECT 3 AS id, SUM(TROUBLES_OPENED) AS counta FROM REPORT_DEVICE_TROUBLE_DAY_AGGREGATE WHERE TROUBLE_SEVERITY_LEVEL = 3 ";
        if ((fromDate != null) && (toDate != null)) {
            sql += "AND DAY>='" + df.format(fromDate) + "' ";
            sql += "AND DAY<='" + df.format(toDate) + "' ";
        }
        Query query = sessionFactory.getCurrentSession().createSQLQuery(sql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        return (query != null ? (List<Object>)(List<?>) query.list() : null);
    }
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = false)    
    public List<DeviceAvailabilityHistory> getDeviceAvailabilityHistory(long deviceId)
    {
        // All availability history rows of the device, in database order.
        Criteria crit = sessionFactory.getCurrentSession().createCriteria(DeviceAvailabilityHistory.class);
        crit.add(Restrictions.eq("deviceId", Long.valueOf(deviceId)));
        return crit.list();
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<TroubleEmailTemplate> getTroubleEmailTemplates()
    {
        return sessionFactory.getCurrentSession().createCriteria(TroubleEmailTemplate.class).list();
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public TroubleEmailTemplate getTroubleEmailTemplate(String name)
    {
        // The template name is its identifier; get returns null for an unknown name.
        return (TroubleEmailTemplate)sessionFactory.getCurrentSession().get(TroubleEmailTemplate.class, name);
    }

    @Override
    @Transactional
    public void deleteTroubleEmailTemplate(String name)
    {
        Session session = sessionFactory.getCurrentSession();
        // load gives a proxy without a query, and delete then needs the row, so an unknown name
        // ends in an exception instead of a silent no-op.
        TroubleEmailTemplate obj = (TroubleEmailTemplate)session.load(TroubleEmailTemplate.class, name);
        session.delete(obj);
    }
    
    @Override
    @Transactional
    public void addTroubleEmailTemplate(TroubleEmailTemplate tetobj)
    {
        // save always inserts, so a name that is already stored fails, while
        // saveTroubleEmailTemplate below updates it instead.
        sessionFactory.getCurrentSession().save(tetobj);
    }
    
    @Override
    @Transactional
    public void saveTroubleEmailTemplate(TroubleEmailTemplate tetobj)
    {
        sessionFactory.getCurrentSession().saveOrUpdate(tetobj);
    }
    
    @Override
    @Transactional
    public void clearHistory(Date dBORDate)
    {
    }

    /**
     * Returns the distinct ids of registrations that include the device and at least one trouble
     * from the list below, grouped by id as in getTroubleDeviceRegistrations.
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<Object> getDeviceCustomLevelsRegistrations(long deviceId) {
        // ids of the custom level troubles
        List <Integer> troublesIDs = new ArrayList<Integer>();
        troublesIDs.add(Integer.valueOf(500));
        troublesIDs.add(Integer.valueOf(505));
        troublesIDs.add(Integer.valueOf(510));
        troublesIDs.add(Integer.valueOf(511));
        troublesIDs.add(Integer.valueOf(512));
        troublesIDs.add(Integer.valueOf(513));
        troublesIDs.add(Integer.valueOf(514));
        troublesIDs.add(Integer.valueOf(515));
        troublesIDs.add(Integer.valueOf(516));
        troublesIDs.add(Integer.valueOf(517));
        troublesIDs.add(Integer.valueOf(518));
        
        Criteria troubleCrit =  sessionFactory.getCurrentSession().
                createCriteria(TroubleRegistration.class);  
        troubleCrit.createAlias("troubles", "trls");
        troubleCrit.add( Restrictions.in("trls.troubleID", troublesIDs) );
        troubleCrit.createAlias("devices", "devs");
        troubleCrit.add( Restrictions.eq("devs.deviceID", deviceId) );
        troubleCrit.setProjection(Projections.projectionList().add(Projections.groupProperty("id")));
        return troubleCrit.list();                
    }
}
