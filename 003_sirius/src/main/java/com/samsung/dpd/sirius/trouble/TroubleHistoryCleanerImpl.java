/*
 * Deletes trouble history recorded at or before a given date. Once Spring has set its properties,
 * it registers itself as a HistoryCleaner service with the OSGi bundle context.
 * cleanHistoryBeforeDate runs in one transaction: it first removes reminders of every matching
 * trouble instance page by page. It then deletes ended instances and the availability,
 * trouble-statistic and reminder records whose date column is at or before the date. Both setters
 * must have been called before a clean runs.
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

public class TroubleHistoryCleanerImpl implements HistoryCleaner, InitializingBean {

    private static final int COMMON_PAGE_SIZE = 40;

    private SessionFactory sessionFactory;
    private TransactionTemplate transactionTemplate;

    public void setSessionFactory(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    public void setTransactionManager(PlatformTransactionManager transactionManager) {
        this.transactionTemplate = new TransactionTemplate(transactionManager);
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        Activator.getBundleContext().registerService(HistoryCleaner.class.getName(), this, null);
    }


    @Override
    public void cleanHistoryBeforeDate(final Date date) {

        transactionTemplate.execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(TransactionStatus status) {
                // Selects instances started at or before the date, including ones still open with
                // dtEnd null; their reminders are removed too, even though open instances
                // themselves are kept.
                Criteria criteria = sessionFactory.getCurrentSession().createCriteria(TroubleInstance.class);
                criteria.add(Expression.le("dtStart", date));
                int offset = 0;
                // Remove reminders of the old trouble instances page by page
                while (true) {
                    // Offset paging holds because only reminder rows are deleted inside the loop,
                    // so the selected instances keep their positions between pages. With 40 per
                    // page, 95 matches are read at offsets 0, 40 and 80, and the 15-row page ends
                    // the loop.
                    criteria.setFirstResult(offset).setMaxResults(COMMON_PAGE_SIZE);
                    List<TroubleInstance> troubles = criteria.list();
                    for (TroubleInstance trouble : troubles) {

                        Query q = sessionFactory.getCurrentSession().createQuery(
                                "delete from TroubleRemindList where troubleInstanceId = :TID and deviceId = :DID");
                        // Reminder rows are matched by the instance's trouble id together with the
                        // device id.
                        q.setInteger("TID", trouble.getTrouble().getId());
                        q.setLong("DID", trouble.getDevice().getId());
                        q.executeUpdate();

                    }
                    if (troubles.size() < COMMON_PAGE_SIZE) break;
                    offset += COMMON_PAGE_SIZE;
                }

                Query q = sessionFactory.getCurrentSession().createQuery("delete from TroubleInstance where dtStart <= :DT and dtEnd is not null");
                q.setDate("DT", date);
                q.executeUpdate();

                // Every query binds the same :DT parameter and compares with <=, so records
                // exactly on the cut-off date are deleted too.
                String[] queries = new String[]{
                        "delete from TroubleInstance where dtStart <= :DT and dtEnd is not null",
                        "delete from DeviceAvailabilityHistory where dtStart <= :DT",
                        "delete from DeviceTroubleHourRecord where hour <= :DT",
                        "delete from DeviceTroubleDayRecord where day <= :DT",
                        "delete from DeviceTroubleMonthRecord where month <= :DT",
                        "delete from DeviceTroubleAverageRecovery01DayRecord where day <= :DT",
                        "delete from DeviceTroubleAverageRecovery02DayRecord where day <= :DT",
                        "delete from DeviceTroubleSeveritySummaryRecord where day <= :DT",
                        "delete from DeviceAvailabilityDayRecord where day <= :DT",
                        "delete from TroubleRemindList where remindTime <= :DT"
                };
                for (final String queryString : queries) {
                    final Query query = sessionFactory.getCurrentSession().createQuery(queryString);
                    query.setDate("DT", date);
                    // TransactionTemplate defaults to PROPAGATION_REQUIRED, so each nested execute
                    // joins the surrounding transaction instead of committing on its own.
                    transactionTemplate.execute(new TransactionCallbackWithoutResult() {
                        @Override
                        protected void doInTransactionWithoutResult(TransactionStatus status) {
                            query.executeUpdate();
                        }
                    });
                }
            }
        });
    }
}
