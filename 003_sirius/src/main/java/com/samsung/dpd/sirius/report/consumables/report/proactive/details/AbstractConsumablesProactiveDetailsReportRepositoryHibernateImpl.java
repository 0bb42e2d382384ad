/*
 * Builds the Hibernate Criteria queries behind the proactive toner-replacement details report.
 * Subclasses choose the forecast record entity through getRepositoryDataClass. getCriteria applies
 * the group, device and toner-type filters plus an inclusive expectedReplacementDate range, and
 * joins the device as "d". A getList overload then adds its projection to that Criteria. The paged
 * overload returns one map per record with device columns, toner type and expected date, and the
 * other counts records per expected date as ExpectedReplacementInfo beans.
 */
package com.samsung.dpd.sirius.report.consumables.report.proactive.details;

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

/**
 * T only types the entity class returned by getRepositoryDataClass; query results are built as
 * ExpectedReplacementInfo.
 */
public abstract class AbstractConsumablesProactiveDetailsReportRepositoryHibernateImpl<T> extends AbstractReportRepositoryHibernateImpl<ExpectedReplacementInfo> {

    protected final SessionFactory sessionFactory;

    public AbstractConsumablesProactiveDetailsReportRepositoryHibernateImpl(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    @Override
    protected Criteria getCriteria(Long groupId, Collection<Long> items, TonerType tonerType, Calendar from, Calendar to) {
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

        // Filters on expectedReplacementDate inclusively and only when both bounds are given; a
        // single bound on its own is ignored.
        if (from != null && to != null) {
            criteria.add(Restrictions.ge("expectedReplacementDate", from))
                    .add(Restrictions.le("expectedReplacementDate", to));
        }
        return criteria;
    }

    protected abstract Class<T> getRepositoryDataClass();

    @Override
    protected List getList(Criteria criteria, Integer firstResult, Integer maxResults) {
        // Paging applies only when both values are given. Rows are not grouped here, so it pages
        // over individual forecast records.
        if (firstResult != null && maxResults != null) {
            criteria.setFirstResult(firstResult);
            criteria.setMaxResults(maxResults);
        }

        // The aliases carry a leading underscore so that they match the column ids the details
        // factory's generator and validate look up.
        criteria.setProjection(Projections.projectionList()
                .add(Projections.property("d.id").as("_id"))
                .add(Projections.property("d.serialNumber").as("_serialNumber"))
                .add(Projections.property("d.networkName").as("_networkName"))
                .add(Projections.property("d.modelName").as("_modelName"))
                .add(Projections.property("d.location").as("_location"))
                .add(Projections.property("d.hwAddress").as("_hwAddress"))
                .add(Projections.property("tonerType").as("_tonerType"))
                .add(Projections.property("expectedReplacementDate").as("_expectedReplacementDate"))
        );

        criteria.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

        return criteria.list();
    }

    @Override
    protected List<ExpectedReplacementInfo> getList(Criteria criteria) {
        // Produces one bean per distinct expected date, with the record count as
        // replacementNumbers and the date as time, matching the ExpectedReplacementInfo properties
        // that aliasToBean sets.
        criteria.setProjection(Projections.projectionList()
                .add(Projections.count("d.id").as("replacementNumbers"))
                .add(Projections.groupProperty("expectedReplacementDate").as("time")));
        criteria.setResultTransformer(Transformers.aliasToBean(ExpectedReplacementInfo.class));
        return criteria.list();
    }
}
