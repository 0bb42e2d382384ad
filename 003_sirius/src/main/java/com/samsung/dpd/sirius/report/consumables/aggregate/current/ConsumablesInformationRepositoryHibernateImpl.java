/*
 * Reads and deletes ConsumablesInformationRawRecord rows through Hibernate Criteria for the
 * consumables report. Each public read method unpacks a filter object into a group id, consumables
 * type, optional toner type and state, then hands them to generateEnumCriteria, which adds one
 * restriction per filter that actually narrows the result. generateListCriteria builds on that
 * criteria: it swaps the count projection for a column projection and adds ordering, paging and a
 * map-per-row transformer. Count methods run the criteria for a single result and list methods
 * return its rows. Reads join a caller's transaction when one exists but do not need one, while
 * delete runs inside a transaction.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.current;

import com.samsung.dpd.sirius.device.Groupable;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.analysis.FieldOrderable;
import com.samsung.dpd.sirius.report.analysis.JoinableDataRepository;
import com.samsung.dpd.sirius.report.analysis.Pagable;
import com.samsung.dpd.sirius.report.consumables.TonerTypable;
import com.samsung.dpd.sirius.report.consumables.TonerType;
import com.samsung.dpd.sirius.report.consumables.current.ConsumablesStatable;
import com.samsung.dpd.sirius.report.consumables.current.ConsumablesState;
import com.samsung.dpd.sirius.report.consumables.current.ConsumablesTypable;
import com.samsung.dpd.sirius.report.consumables.current.ConsumablesType;
import com.samsung.dpd.sirius.report.consumables.current.CurrentMisc;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class ConsumablesInformationRepositoryHibernateImpl implements JoinableDataRepository, GroupDeviceRemoveableRepository {
    /**
     * Every query opens its criteria on this factory's current session, so calls must run where a
     * current session is available.
     */
    private final SessionFactory sessionFactory;

    public ConsumablesInformationRepositoryHibernateImpl(final SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    /**
     * Counts the rows matching the filter object, which must implement Groupable,
     * ConsumablesTypable and ConsumablesStatable or the casts throw ClassCastException; a missing
     * group id falls back to group 1. The count(id) projection set by generateEnumCriteria is
     * replaced with rowCount, and the Integer result is widened to long.
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public final long getTotalNumber(final Object object) {
        Long groupId = ((Groupable) object).getGroupId();
        if (groupId == null) {
            groupId = 1L;
        }
        final ConsumablesType consumablesType = ((ConsumablesTypable) object).getConsumablesType();
        // The toner type is read only when CurrentMisc reports the consumables type as toner and
        // the object also implements TonerTypable; otherwise null is passed and no toner filter is
        // applied.
        final TonerType tonerType = CurrentMisc.isConsumablesTypeToner(consumablesType) && object instanceof TonerTypable ? ((TonerTypable) object).getTonerType() : null;
        final ConsumablesState consumablesState = ((ConsumablesStatable) object).getConsumablesState();

        // A null device list means no device restriction, so the whole group is counted.
        final Criteria criteria = generateEnumCriteria(groupId, null, consumablesType, tonerType, consumablesState);
        criteria.setProjection(Projections.rowCount());
        final int count = (Integer) criteria.uniqueResult();
        return (long) count;
    }

    /**
     * Lists the matching rows as maps, one per record, in the order and page the object asks for;
     * besides the count interfaces, the object must implement FieldOrderable and Pagable.
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public final List getList(Object object) {
        Long groupId = ((Groupable) object).getGroupId();
        if (groupId == null) {
            groupId = 1L;
        }
        final ConsumablesType consumablesType = ((ConsumablesTypable) object).getConsumablesType();
        final TonerType tonerType = CurrentMisc.isConsumablesTypeToner(consumablesType) && object instanceof TonerTypable ? ((TonerTypable) object).getTonerType() : null;
        final ConsumablesState consumablesState = ((ConsumablesStatable) object).getConsumablesState();
        return generateListCriteria(groupId, null,
                consumablesType, tonerType,
                consumablesState, ((FieldOrderable) object).getFieldOrder(),
                ((Pagable) object).getStart(), ((Pagable) object).getLimit()).list();
    }

    /**
     * Same filters as getTotalNumber(Object), also restricted to the given device ids; a null or
     * empty list adds no device restriction and counts the whole group. Here the count(id)
     * projection from generateEnumCriteria is kept rather than replaced.
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public final long getTotalNumber(final Object object, final List<Long> deviceIds) {
        Long groupId = ((Groupable) object).getGroupId();
        if (groupId == null) {
            groupId = 1L;
        }
        final ConsumablesType consumablesType = ((ConsumablesTypable) object).getConsumablesType();
        final TonerType tonerType = CurrentMisc.isConsumablesTypeToner(consumablesType) && object instanceof TonerTypable ? ((TonerTypable) object).getTonerType() : null;
        final ConsumablesState consumablesState = ((ConsumablesStatable) object).getConsumablesState();
        return (Integer) generateEnumCriteria(groupId, deviceIds, consumablesType, tonerType, consumablesState).uniqueResult();
    }

    /**
     * Lists rows as getList(Object) does, but only for the given device ids; a null or empty list
     * leaves the device filter off.
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public final List getList(final Object object, final List<Long> deviceIds) {
        Long groupId = ((Groupable) object).getGroupId();
        if (groupId == null) {
            groupId = 1L;
        }
        final ConsumablesType consumablesType = ((ConsumablesTypable) object).getConsumablesType();
        final TonerType tonerType = CurrentMisc.isConsumablesTypeToner(consumablesType) && object instanceof TonerTypable ? ((TonerTypable) object).getTonerType() : null;
        final ConsumablesState consumablesState = ((ConsumablesStatable) object).getConsumablesState();
        return generateListCriteria(groupId, deviceIds,
                consumablesType, tonerType,
                consumablesState, ((FieldOrderable) object).getFieldOrder(),
                ((Pagable) object).getStart(), ((Pagable) object).getLimit()).list();
    }

    /**
     * Lists the filtered rows with explicit paging and no ordering, since a null FieldOrder is
     * passed; paging applies only when both start and limit are non-null. Example: start 20 and
     * limit 10 return rows 21 to 30 of the filtered set.
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public final List getList(final Object o, final List<Long> deviceIds, final Integer start, final Integer limit) {
        Long groupId = ((Groupable) o).getGroupId();
        if (groupId == null) {
            groupId = 1L;
        }
        final ConsumablesType consumablesType = ((ConsumablesTypable) o).getConsumablesType();
        final TonerType tonerType = CurrentMisc.isConsumablesTypeToner(consumablesType) && o instanceof TonerTypable ? ((TonerTypable) o).getTonerType() : null;
        final ConsumablesState consumablesState = ((ConsumablesStatable) o).getConsumablesState();
        return generateListCriteria(groupId, deviceIds,
                consumablesType, tonerType,
                consumablesState, null,
                start, limit).list();
    }

    /**
     * Bulk-deletes, through HQL, every ConsumablesInformationRawRecord row for the device in the
     * given group; both ids must be non-null, because setLong takes a primitive long and unboxing
     * a null throws.
     */
    @Override
    @Transactional
    public void delete(final Long deviceId, final Long groupId) {
        final Query query = sessionFactory.getCurrentSession().createQuery(
                "delete from ConsumablesInformationRawRecord info " +
                        "where info.deviceId=:DEVICE_ID and info.groupId=:GROUP_ID");
        query.setLong("DEVICE_ID", deviceId);
        query.setLong("GROUP_ID", groupId);
        query.executeUpdate();
    }

    /**
     * Builds the base criteria that counts and lists share. A filter is added only when it narrows
     * the result, so null values, ConsumablesType.OTHER, TonerType.ALL and ConsumablesState.ALL
     * leave their column unfiltered. Example: type OTHER, toner ALL and state LOW produce only the
     * groupId and consumablesState restrictions.
     */
    private Criteria generateEnumCriteria(final Long groupId, final List<Long> deviceIds,
                                          final ConsumablesType consumablesType, final TonerType tonerType,
                                          final ConsumablesState consumablesState) {
        final Criteria criteria = sessionFactory.getCurrentSession().createCriteria(ConsumablesInformationRawRecord.class);
        // Public callers default the group to 1, so from them this branch is always taken.
        if (groupId != null) {
            criteria.add(Restrictions.eq("groupId", groupId));
        }
        if (deviceIds != null && !deviceIds.isEmpty()) {
            criteria.add(Restrictions.in("deviceId", deviceIds));
        }
        if (consumablesType != null && consumablesType != ConsumablesType.OTHER) {
            criteria.add(Restrictions.eq("consumablesType", consumablesType));
        }
        if (tonerType != null && tonerType != TonerType.ALL) {
            criteria.add(Restrictions.eq("tonerType", tonerType));
        }
        if (consumablesState != null && consumablesState != ConsumablesState.ALL) {
            criteria.add(Restrictions.eq("consumablesState", consumablesState));
        }
        // The default projection counts record ids; callers that want rows or a plain row count
        // overwrite it.
        criteria.setProjection(
                Projections.projectionList().add(Projections.count("id"))
        );
        return criteria;
    }

    /**
     * Reuses the filter criteria and replaces its count projection with the listed columns, each
     * aliased with a leading underscore. With ALIAS_TO_ENTITY_MAP every result row becomes a Map
     * keyed by those aliases, for example _deviceId or _currentLevel.
     */
    private Criteria generateListCriteria(final Long groupId, final List<Long> deviceIds,
                                          final ConsumablesType consumablesType, final TonerType tonerType,
                                          final ConsumablesState consumablesState, final FieldOrder fieldOrder,
                                          final Integer start, final Integer limit) {
        final Criteria criteria = generateEnumCriteria(
                groupId, deviceIds,
                consumablesType, tonerType,
                consumablesState);
        criteria.setProjection(
                Projections.projectionList().
                        add(Projections.property("deviceId").as("_deviceId")).
                        add(Projections.property("consumablesType").as("_consumablesType")).
                        add(Projections.property("tonerType").as("_tonerType")).
                        add(Projections.property("consumablesState").as("_consumablesState")).
                        add(Projections.property("consumablesDescription").as("_consumablesDescription")).
                        add(Projections.property("maxCapacity").as("_maxCapacity")).
                        add(Projections.property("currentLevel").as("_currentLevel")).
                        add(Projections.property("markerSuppliesSupplyUnit").as("_supplyUnit"))
        );
        if (fieldOrder != null) {
            // The field name is passed straight to Order, so it must name a property or alias that
            // Hibernate can resolve on this criteria.
            final String orderName = fieldOrder.getFieldName();
            Order order;
            if (fieldOrder.isAscending()) {
                order = Order.asc(orderName);
            } else {
                order = Order.desc(orderName);
            }
            criteria.addOrder(order);
        }
        criteria.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        // Paging needs both values; when only one is given, the full filtered result is returned.
        if ((start != null) && (limit != null)) {
            criteria.setFirstResult(start);
            criteria.setMaxResults(limit);
        }
        return criteria;
    }
}
