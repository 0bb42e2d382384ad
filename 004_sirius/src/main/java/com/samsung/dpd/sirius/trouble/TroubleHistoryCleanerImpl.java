/*
 * Deletes trouble and device history dated on or before a given date, and registers itself as a
 * HistoryCleaner service through Activator's bundle context once Spring has set its properties.
 * cleanHistoryBeforeDate first runs one transaction that pages through TroubleInstance rows
 * started on or before the date, deleting each one's TroubleRemindList entries, and then deletes
 * the finished instances. It then runs a fixed list of bulk deletes, each in its own transaction.
 * setSessionFactory and setTransactionManager must both be called before cleaning, because the
 * method reads the fields they set.
 */
package com.samsung.dpd.sirius.trouble;

import com.samsung.dpd.sirius.Activator;
import com.samsung.dpd.sirius.configuration.database.HistoryCleaner;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Expression;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

public class TroubleHistoryCleanerImpl implements HistoryCleaner,
        InitializingBean
{
    private SessionFactory sessionFactory;
    private TransactionTemplate transactionTemplate;

    public void setSessionFactory(SessionFactory sessionFactory)
    {
        this.sessionFactory = sessionFactory;
    }

    public void setTransactionManager(PlatformTransactionManager transactionManager)
    {
        // The TransactionTemplate built here wraps every delete this class performs.
        this.transactionTemplate = new TransactionTemplate(transactionManager);
    }

    @Override
    public void afterPropertiesSet() throws Exception
    {
        // InitializingBean runs this after property injection, so the service is published only
        // once the setters have run.
        Activator.getBundleContext().registerService(HistoryCleaner.class.getName(), this,  null);
    }

    @Override
    public void cleanHistoryBeforeDate(final Date endDate)
    {
        //Remove TroubleInstance
        final Criteria criteria = this.sessionFactory
                .getCurrentSession().createCriteria(TroubleInstance.class);
        
        // The criteria is built once and reused for every page; only the first and max result
        // values change between pages.
        criteria.add(Expression.le("dtStart", endDate));
        
        transactionTemplate.execute(new TransactionCallbackWithoutResult()
        {
            @Override
            protected void doInTransactionWithoutResult(TransactionStatus arg0)
            {
                int firstResult = 0;
                // A page shorter than pageSize marks the last page. For example, 95 matching rows
                // give pages of 40, 40 and 15, and the third page ends the loop.
                final int pageSize = 40;
               
                while (true)
                {
                    criteria.setFirstResult(firstResult)
                            .setMaxResults(pageSize);

                    // No TroubleInstance rows are deleted while paging, so the offsets stay stable
                    // from one page to the next.
                    List troubleInstanceList = criteria.list();
                    
                    for (Object o : troubleInstanceList)
                    {
                        TroubleInstance ts = (TroubleInstance) o;

                        // Remind entries are matched on the instance's trouble id and device id
                        // together.
                        Query query2 = sessionFactory.getCurrentSession()
                                .createQuery(
                                        "delete from TroubleRemindList"
                                                + " where troubleInstanceId = :TID"
                                                + " and deviceId = :DID");

                        query2.setInteger("TID", ts.getTrouble().getId());
                        query2.setLong("DID", ts.getDevice().getId());

                        query2.executeUpdate();
                    }

                    // On the last page, finished instances (dtEnd set) started on or before
                    // endDate are removed in the same transaction as their remind entries.
                    // Instances that are still open are kept.
                    if (troubleInstanceList.size() < pageSize)
                    {
                        Query query = sessionFactory
                                .getCurrentSession()
                                .createQuery(
                                        "delete from TroubleInstance where dtStart <= :DT and dtEnd is not null");

                        query.setDate("DT", endDate);
                        query.executeUpdate();

                        break;
                    }
                    else
                    {
                        firstResult += pageSize;
                    }
                }
                
            }
        });
        
        // Each statement binds :DT to endDate and removes the rows of its table at or before that
        // date. The last statement removes reminders by their own remindTime.
        final String[] queries = {
                /* Trouble instance records */
                "delete from TroubleInstance where dtStart <= :DT and dtEnd is not null", 

                /* Device availability records */
                "delete from DeviceAvailabilityHistory where dtStart <= :DT", 

                /* Device troubles hour records */
                "delete from DeviceTroubleHourRecord where hour <= :DT",

                /* Device troubles day records */
                "delete from DeviceTroubleDayRecord where day <= :DT",

                /* Device troubles month records */
                "delete from DeviceTroubleMonthRecord where month <= :DT",

                /* Average recovery day records */
                "delete from DeviceTroubleAverageRecovery01DayRecord where day <= :DT",

                "delete from DeviceTroubleAverageRecovery02DayRecord where day <= :DT",

                /* Severity summary records */
                "delete from DeviceTroubleSeveritySummaryRecord where day <= :DT",

                /* Device availability summary records */
                "delete from DeviceAvailabilityDayRecord where day <= :DT",

                /* Trouble remind list */
                "delete from TroubleRemindList where remindTime <= :DT", };

        // Remove history records
        for (String q : queries)
        {
            // Each query is created outside its transaction and executed inside a separate one. A
            // failing statement therefore rolls back only itself: the earlier ones stay committed,
            // and the exception stops the remaining ones from running.
            final Query query = sessionFactory.getCurrentSession().createQuery(
                    q);

            query.setDate("DT", endDate);
            transactionTemplate.execute(new TransactionCallbackWithoutResult()
            {
                @Override
                protected void doInTransactionWithoutResult(TransactionStatus status)
                {
                    query.executeUpdate();
                }
            });
        }
    }
}
