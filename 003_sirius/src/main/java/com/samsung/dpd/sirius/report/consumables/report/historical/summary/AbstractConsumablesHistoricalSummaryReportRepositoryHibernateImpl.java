/*
 * Builds the Hibernate Criteria queries behind the historical toner-replacement summary.
 * Subclasses choose the record entity and its time property through getRepositoryDataClass and
 * getTimeFieldName. getCriteria applies the shared filters for group, devices, toner type,
 * completed lifecycles and date range, and joins the device under alias "d". One of the two
 * getList overloads then adds a grouping projection to that same Criteria. The paged overload
 * returns one map per device with its average page count and replacement count, while the other
 * returns SummaryReplacementInfo beans grouped by time bucket.
 */
package com.samsung.dpd.sirius.report.consumables.report.historical.summary;

import com.samsung.dpd.sirius.report.consumables.TonerType;
import com.samsung.dpd.sirius.report.consumables.report.AbstractReportRepositoryHibernateImpl;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;

public abstract class AbstractConsumablesHistoricalSummaryReportRepositoryHibernateImpl extends AbstractReportRepositoryHibernateImpl<SummaryReplacementInfo> {
    private final SessionFactory sessionFactory;


    public AbstractConsumablesHistoricalSummaryReportRepositoryHibernateImpl(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    @Override
    protected Criteria getCriteria(Long groupId, Collection<Long> items, TonerType tonerType, Calendar from, Calendar to) {
        // Uses the session bound to the current context, so callers must run where such a session
        // is open.
        Session session = sessionFactory.getCurrentSession();

        Criteria criteria = session.createCriteria(getRepositoryDataClass());

        criteria.createAlias("device", "d");
        // A null group falls back to group id 1, and a null items collection leaves devices
        // unfiltered.
        criteria.add(Restrictions.eq("group.id", groupId == null ? 1L : groupId));
        if (items != null) {
            criteria.add(Restrictions.in("device.id", items));
        }
        if (tonerType != null && !TonerType.ALL.equals(tonerType)) {
            criteria.add(Restrictions.eq("tonerType", tonerType));
        }
        // Only records with a page count between install and replacement are kept, so the average
        // and the count below cover the same rows.
        criteria.add(Restrictions.isNotNull("pageCountFromInstallToReplacement"));

        // The range is inclusive at both ends and is applied only when both bounds are given; a
        // single bound on its own is ignored.
        if (from != null && to != null) {
            criteria.add(Restrictions.ge(getTimeFieldName(), from)).add(Restrictions.le(getTimeFieldName(), to));
        }

        return criteria;
    }

    protected abstract Class getRepositoryDataClass();

    protected abstract String getTimeFieldName();

    @Override
    protected List getList(Criteria criteria, Integer firstResult, Integer maxResults) {
        // Paging is applied only when both values are set, and it counts grouped rows, so it pages
        // over devices rather than individual records.
        if (firstResult != null && maxResults != null) {
            criteria.setFirstResult(firstResult);
            criteria.setMaxResults(maxResults);
        }

        // Every device column is a group property, so each device yields one row holding the
        // average page count and the number of its matching records.
        criteria.setProjection(Projections.projectionList()
                        .add(Projections.avg("pageCountFromInstallToReplacement").as("averagePageCount"))
                        .add(Projections.count("d.id").as("replacementNumbers"))
                        .add(Projections.groupProperty("d.id").as("id"))
                        .add(Projections.groupProperty("d.serialNumber").as("serialNumber"))
                        .add(Projections.groupProperty("d.networkName").as("networkName"))
                        .add(Projections.groupProperty("d.modelName").as("modelName"))
                        .add(Projections.groupProperty("d.location").as("location"))
                        .add(Projections.groupProperty("d.hwAddress").as("hwAddress"))
        );

        // Each row comes back as a map keyed by the aliases above, for example averagePageCount
        // and replacementNumbers.
        criteria.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        return criteria.list();
    }

    @Override
    protected List<SummaryReplacementInfo> getList(Criteria criteria) {

        // The aliases match SummaryReplacementInfo property names so that aliasToBean can fill one
        // bean per distinct time value.
        criteria.setProjection(Projections.projectionList()
                .add(Projections.avg("pageCountFromInstallToReplacement").as("averagePageCount"))
                .add(Projections.count("d.id").as("replacementNumbers"))
                .add(Projections.groupProperty(getTimeFieldName()).as("time")));

        criteria.setResultTransformer(Transformers.aliasToBean(SummaryReplacementInfo.class));
        return criteria.list();
    }
}
