/*
 * Builds Hibernate queries over daily raw toner life-cycle rows for the consumables report base
 * class. generateEnumCriteria counts the distinct devices that have a known install-to-replacement
 * page count. generateListCriteria reuses its filters to return one row per device, holding the
 * average page count and the number of replacements, optionally sorted and paged. The filters are
 * group, device list, toner type and an inclusive date window, and each is applied only when its
 * argument is given.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.historical.summary;

import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.analysis.consumables.AbstractConsumablesJoinableDataRepository;
import com.samsung.dpd.sirius.report.consumables.ConsumablesMisc;
import com.samsung.dpd.sirius.report.consumables.TonerType;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;

public class TonerLifeCycleRepositoryHibernateImpl extends AbstractConsumablesJoinableDataRepository {

    /**
     * Every query reads TonerLifeCycleDayRawRecord rows and applies the date window to their day
     * property.
     */
    private final static Class repositoryClass = TonerLifeCycleDayRawRecord.class;
    private final static String fieldName = "day";

    private final SessionFactory sessionFactory;

    TonerLifeCycleRepositoryHibernateImpl(SessionFactory pSessionFactory) {
        super();

        sessionFactory = pSessionFactory;
    }

    @Override
    protected final Criteria generateEnumCriteria(final Long pGroupId, final List<Long> pDeviceIds, final TonerType pTonerType, final Date pStartTime, final Date pEndTime) {
        final Criteria criteria = sessionFactory.getCurrentSession().createCriteria(repositoryClass);

        if (pGroupId != null) {
            criteria.add(Restrictions.eq("groupId", pGroupId));
        }

        if (pDeviceIds != null && !pDeviceIds.isEmpty()) {
            criteria.add(Restrictions.in("deviceId", pDeviceIds));
        }

        if (pTonerType != null && pTonerType != TonerType.ALL) {
            criteria.add(Restrictions.eq("tonerType", pTonerType));
        }

        // Rows without a page count are excluded, so they count toward neither the device total
        // nor the averages.
        criteria.add(Restrictions.isNotNull("pageCountFromInstallToReplacement"));

        criteria.setProjection(Projections.projectionList().add(Projections.countDistinct("deviceId")));

        // Dates are converted to Calendar to match the type of the day property. A window with
        // only one bound is not applied.
        if (pStartTime != null && pEndTime != null) {
            criteria.add(Restrictions.ge(fieldName, ConsumablesMisc.createCalendar(pStartTime))).add(Restrictions.le(fieldName, ConsumablesMisc.createCalendar(pEndTime)));
        }

        return criteria;
    }

    @Override
    protected Criteria generateListCriteria(final Long pGroupId, final List<Long> pDeviceIds, final TonerType pTonerType, final FieldOrder pOrder,
                                               final Date pStartTime, final Date pEndTime,
                                               final Integer pFirstResult, final Integer pMaxResults) {
        final Criteria criteria = generateEnumCriteria(pGroupId, pDeviceIds, pTonerType, pStartTime, pEndTime);

        // This projection replaces the distinct-device count, while the restrictions stay. For
        // example, a device with three day rows of 2,000, 2,500 and 3,000 pages yields
        // _averagePageCount 2,500, _replacementNumbers 3 and its _deviceId.
        criteria.setProjection(
                Projections.projectionList().
                        add(Projections.avg("pageCountFromInstallToReplacement").as("_averagePageCount")).
                        add(Projections.count("deviceId").as("_replacementNumbers")).
                        add(Projections.groupProperty("deviceId").as("_deviceId"))
        );

        if(pOrder != null) {
            String tmp = pOrder.getFieldName();
            // The grouped output has no raw page-count column, so sorting on that field is
            // redirected to the per-device average alias. Other field names are passed through
            // unchanged.
            if(tmp.equals("pageCountFromInstallToReplacement")) {
                tmp = "_averagePageCount";
            }
            criteria.addOrder(pOrder.isAscending() ? Order.asc(tmp) : Order.desc(tmp));
        }

        criteria.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

        // Paging applies only when both the offset and the limit are given; otherwise every device
        // row is returned.
        if (pFirstResult != null && pMaxResults != null) {
            criteria.setFirstResult(pFirstResult);
            criteria.setMaxResults(pMaxResults);
        }

        return criteria;
    }
}
