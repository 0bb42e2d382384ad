/*
 * Reads and deletes raw day forecast rows through Hibernate Criteria and HQL. generateEnumCriteria
 * builds the shared filters with a row-count projection. generateListCriteria starts from those
 * same criteria, adds ordering, swaps the projection for a group-by on device, toner type and
 * expected date, and returns each row as a map keyed by alias. delete removes the rows for one
 * device within one group.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.proactive.details;

import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.analysis.consumables.AbstractConsumablesJoinableDataRepository;
import com.samsung.dpd.sirius.report.consumables.TonerType;
import com.samsung.dpd.sirius.report.consumables.aggregate.current.GroupDeviceRemoveableRepository;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;
import org.springframework.transaction.annotation.Transactional;

public class ConsumablesForecastDetailsDayRepositoryHibernateImpl extends AbstractConsumablesJoinableDataRepository
        implements GroupDeviceRemoveableRepository {
    private final SessionFactory sessionFactory;

    protected ConsumablesForecastDetailsDayRepositoryHibernateImpl(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    @Override
    protected Criteria generateEnumCriteria(Long groupId, List<Long> deviceIds, TonerType type, Date start, Date stop) {
        // Each filter is added only when its argument is set, so passing all nulls counts every
        // raw row.
        Criteria criteria = sessionFactory.getCurrentSession().createCriteria(ConsumablesForecastDetailsDayRawRecord.class);
        if (groupId != null) {
            criteria.add(Restrictions.eq("groupId", groupId));
        }
        // An empty device list is treated like null: no device filter, rather than matching
        // nothing.
        if (deviceIds != null && !deviceIds.isEmpty()) {
            criteria.add(Restrictions.in("deviceId", deviceIds));
        }
        if (type != null && type != TonerType.ALL) {
            criteria.add(Restrictions.eq("tonerType", type));
        }
        if (start != null && stop != null) {
            // Converts the Date bounds to Calendar, the property's type, using the default time
            // zone; both bounds are inclusive and needed together.
            Calendar startCal = Calendar.getInstance();
            startCal.setTime(start);
            Calendar stopCal = Calendar.getInstance();
            stopCal.setTime(stop);
            criteria.add(Restrictions.ge("expectedReplacementDate", startCal))
                    .add(Restrictions.le("expectedReplacementDate", stopCal));
        }
        criteria.setProjection(Projections.rowCount());
        return criteria;
    }

    @Override
    protected Criteria generateListCriteria(Long groupId, List<Long> deviceIds, TonerType type, FieldOrder order,
                                            Date start, Date stop, Integer firstResult, Integer maxResults) {
        // Starting from the count criteria keeps the filters identical for counting and listing;
        // the row-count projection is replaced below.
        Criteria criteria = generateEnumCriteria(groupId, deviceIds, type, start, stop);
        if (order != null) {
            // The field name must be a property of the raw record for Hibernate to resolve the
            // order.
            criteria.addOrder(order.isAscending() ? Order.asc(order.getFieldName()) : Order.desc(order.getFieldName()));
        }
        // The underscore-prefixed aliases become the keys of each result map.
        criteria.setProjection(Projections.projectionList()
                .add(Projections.groupProperty("deviceId").as("_deviceId"))
                .add(Projections.groupProperty("tonerType").as("_tonerType"))
                .add(Projections.groupProperty("expectedReplacementDate").as("_expectedReplacementDate"))
        );
        criteria.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        // Paging needs both values; otherwise every grouped row is returned.
        if (firstResult != null && maxResults != null) {
            criteria.setFirstResult(firstResult);
            criteria.setMaxResults(maxResults);
        }
        return criteria;
    }

    /**
     * A bulk HQL delete that runs inside a Spring transaction.
     */
    @Transactional
    @Override
    public void delete(Long deviceId,Long groupId){
        Query query = sessionFactory.getCurrentSession().createQuery("delete from ConsumablesForecastDetailsDayRawRecord info where info.deviceId=:DEVICE_ID and info.groupId=:GROUP_ID");
        // setLong takes a primitive, so a null deviceId or groupId fails with a
        // NullPointerException during unboxing.
        query.setLong("DEVICE_ID", deviceId);
        query.setLong("GROUP_ID", groupId);
        query.executeUpdate();
    }
}
