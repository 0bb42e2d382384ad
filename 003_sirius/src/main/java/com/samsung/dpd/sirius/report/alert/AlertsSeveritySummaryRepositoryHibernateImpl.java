/*
 * Builds Hibernate Criteria queries over DeviceTroubleSeveritySummaryRecord rows, filtered by
 * group id (1 when none is given), an optional list of device ids and an optional inclusive day
 * range. The list methods run buildCriteria, which groups rows per device and sums the critical,
 * warning and information counts into maps keyed by alias. The count methods run
 * buildRowNumberCriteria and swap its projection for a distinct device count. getSeveritySummary
 * sums the three counts over all matching rows. Every query uses the factory's current session, so
 * callers must already have a session bound to the current context.
 */
package com.samsung.dpd.sirius.report.alert;

import com.samsung.dpd.sirius.device.Groupable;
import com.samsung.dpd.sirius.report.Periodable;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.analysis.FieldOrderable;
import com.samsung.dpd.sirius.report.analysis.JoinableDataRepository;
import com.samsung.dpd.sirius.report.analysis.Pagable;
import com.samsung.dpd.sirius.report.trouble.DeviceTroubleSeveritySummaryRecord;

import java.util.Calendar;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Expression;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class AlertsSeveritySummaryRepositoryHibernateImpl implements JoinableDataRepository,
        AlertsSeveritySummaryRepository {

    /**
     * Shared by every query method, each of which opens its Criteria on getCurrentSession rather
     * than on a session of its own.
     */
    protected SessionFactory sessionFactory;

    public AlertsSeveritySummaryRepositoryHibernateImpl(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    /**
     * Paging applies only when both bounds are non-null; rowNumberMax becomes a row count, not an
     * end index, so min 20 and max 10 skips 20 rows and returns up to 10. No ordering is added
     * here.
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List getList(Object parmetriOrCommand, List<Long> selectedDeviceIds,
            Integer rowNumberMin, Integer rowNumberMax) {
        Criteria criteria2 = buildCriteria(parmetriOrCommand, selectedDeviceIds);
        if (rowNumberMin != null && rowNumberMax != null) {
            criteria2.setMaxResults(rowNumberMax);
            criteria2.setFirstResult(rowNumberMin);
        }
        return criteria2.list();
    }

    /**
     * The grouped projection set in buildRowNumberCriteria is replaced by a count of distinct
     * devices, so the query yields a single number, 0 when nothing matches.
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public long getTotalNumber(Object parmetriOrCommand) {
        Criteria criteria2 = buildRowNumberCriteria(parmetriOrCommand, null);
        criteria2.setProjection(Projections.countDistinct("dev.id"));

        return ((Number) criteria2.uniqueResult()).longValue();
    }

    /**
     * Same count, limited to the given device ids; a null or empty list leaves all devices of the
     * group counted.
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public long getTotalNumber(Object parmetriOrCommand, List<Long> selectedDeviceIds) {
        Criteria criteria2 = buildRowNumberCriteria(parmetriOrCommand, selectedDeviceIds);
        criteria2.setProjection(Projections.countDistinct("dev.id"));

        return ((Number) criteria2.uniqueResult()).longValue();
    }


    /**
     * Start and limit come from the command itself, so it must implement Pagable and
     * FieldOrderable as well as Groupable and Periodable.
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List getList(Object parmetriOrCommand) {
        Integer rowNumberMin = ((Pagable) parmetriOrCommand).getStart();
        Integer rowNumberMax = ((Pagable) parmetriOrCommand).getLimit();

        List<String> list = null;
        Criteria criteria2 = buildCriteria(parmetriOrCommand, null);
        if (rowNumberMin != null && rowNumberMax != null) {
            criteria2.setMaxResults(rowNumberMax);
            criteria2.setFirstResult(rowNumberMin);
        }

        FieldOrder order = ((FieldOrderable) parmetriOrCommand).getFieldOrder();
        if (order != null) {
            // The field name goes straight into Order, so it has to resolve against this criteria,
            // for example one of the projection aliases.
            criteria2.addOrder(order.isAscending() ? Order.asc(order.getFieldName()) : Order
                    .desc(order.getFieldName()));
        }

        list = criteria2.list();
        return list;
    }

    /**
     * Same as the single-argument getList, with the extra restriction to the selected devices.
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List getList(Object parmetriOrCommand, List<Long> selectedDeviceIds) {
        Integer rowNumberMin = ((Pagable) parmetriOrCommand).getStart();
        Integer rowNumberMax = ((Pagable) parmetriOrCommand).getLimit();
        List<String> list = null;
        Criteria criteria2 = buildCriteria(parmetriOrCommand, selectedDeviceIds);
        if (rowNumberMin != null && rowNumberMax != null) {
            criteria2.setMaxResults(rowNumberMax);
            criteria2.setFirstResult(rowNumberMin);
        }

        FieldOrder order = ((FieldOrderable) parmetriOrCommand).getFieldOrder();
        if (order != null) {
            criteria2.addOrder(order.isAscending() ? Order.asc(order.getFieldName()) : Order
                    .desc(order.getFieldName()));
        }

        list = criteria2.list();
        return list;
    }

    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    private Criteria buildCriteria(Object parmetriOrCommand, List<Long> selectedDeviceIds) {

        Session session = this.sessionFactory.getCurrentSession();
        Criteria criteria2 = session.createCriteria(DeviceTroubleSeveritySummaryRecord.class);
        // The command must implement Groupable; a non-null id filters to that group, otherwise the
        // root group id 1 is used.
        Long groupId = ((Groupable) parmetriOrCommand).getGroupId();

        // without a group the root group is used
        if (groupId == null)
            groupId = 1L;
        criteria2.add(Restrictions.eq("group.id", groupId));

        // The dev alias is needed because the projection and the device filter both refer to
        // dev.id.
        criteria2.createAlias("device", "dev");

        // One result row per device: two records for device 7 with critical 2 and 3 produce one
        // row with critical 5.
        criteria2.setProjection(Projections.projectionList()
                .add(Projections.groupProperty("dev.id").as(
                        "_deviceId")).add(Projections.sum("critical").as("critical"))
                .add(Projections.sum("warning").as("warning"))
                .add(Projections.sum("information").as("information"))
                );
        // Each row becomes a Map keyed by _deviceId, critical, warning and information instead of
        // an Object array.
        criteria2.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

        // An empty list is treated like null, so no IN clause is added and all devices of the
        // group match.
        if (selectedDeviceIds != null && selectedDeviceIds.size() > 0) {
            criteria2.add(Restrictions.in("dev.id", selectedDeviceIds));
        }
        Calendar from = ((Periodable) parmetriOrCommand).getFrom();
        Calendar to = ((Periodable) parmetriOrCommand).getTo();
        // The range filter is applied only when both bounds are set; a single bound is ignored.
        // Both ends are inclusive.
        if (from != null && to != null) {
            criteria2.add(Expression.ge("day", from));
            criteria2.add(Expression.le("day", to));
        }

        return criteria2;
    }


    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    private Criteria buildRowNumberCriteria(Object parmetriOrCommand, List<Long> selectedDeviceIds) {

        // Applies the same group, device and day filters as buildCriteria, but projects only the
        // grouped device id, which the count methods then replace.
        Session session = this.sessionFactory.getCurrentSession();
        Criteria criteria2 = session.createCriteria(DeviceTroubleSeveritySummaryRecord.class);
        Long groupId = ((Groupable) parmetriOrCommand).getGroupId();
        if (groupId == null)
            groupId = 1L;
        criteria2.add(Restrictions.eq("group.id", groupId));

        criteria2.createAlias("device", "dev");

        criteria2.setProjection(Projections.projectionList().add(
                Projections.groupProperty("dev.id").as("_deviceId")));
        criteria2.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

        if (selectedDeviceIds != null && selectedDeviceIds.size() > 0) {
            criteria2.add(Restrictions.in("dev.id", selectedDeviceIds));
        }
        Calendar from = ((Periodable) parmetriOrCommand).getFrom();
        Calendar to = ((Periodable) parmetriOrCommand).getTo();

        // Both bounds are set to midnight of their own day, so a bound at 15:42 becomes 00:00 of
        // that day. Counts therefore use whole-day bounds, while buildCriteria uses the bounds as
        // given.
        if (from != null && to != null) {
            // truncate both bounds to the start of their day
            from.set(Calendar.MILLISECOND, 0);
            from.set(Calendar.SECOND, 0);
            from.set(Calendar.MINUTE, 0);
            from.set(Calendar.HOUR_OF_DAY, 0);
            to.set(Calendar.MILLISECOND, 0);
            to.set(Calendar.SECOND, 0);
            to.set(Calendar.MINUTE, 0);
            to.set(Calendar.HOUR_OF_DAY, 0);
            criteria2.add(Expression.ge("day", from));
            criteria2.add(Expression.le("day", to));
        }


        return criteria2;
    }

	/**
	 * Without a group property every matching record collapses into one Map holding the totals of
	 * critical, warning and information across all selected devices. The returned list's elements
	 * are these maps.
	 */
	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List getSeveritySummary(Object parmetriOrCommand, List<Long> selectedDeviceIds) {
        Session session = this.sessionFactory.getCurrentSession();
        Criteria criteria2 = session.createCriteria(DeviceTroubleSeveritySummaryRecord.class);
        Long groupId = ((Groupable) parmetriOrCommand).getGroupId();
        if (groupId == null)
            groupId = 1L;
        criteria2.add(Restrictions.eq("group.id", groupId));
        // The alias is needed only for the optional dev.id restriction below.
        criteria2.createAlias("device", "dev");
        
        criteria2.setProjection(Projections.projectionList()
        		.add(Projections.sum("critical").as("critical"))
                .add(Projections.sum("warning").as("warning"))
                .add(Projections.sum("information").as("information"))
                );

        criteria2.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

        if (selectedDeviceIds != null && selectedDeviceIds.size() > 0) {
            criteria2.add(Restrictions.in("dev.id", selectedDeviceIds));
        }
        Calendar from = ((Periodable) parmetriOrCommand).getFrom();
        Calendar to = ((Periodable) parmetriOrCommand).getTo();
        if (from != null && to != null) {
            criteria2.add(Expression.ge("day", from));
            criteria2.add(Expression.le("day", to));
        }
        List<DeviceTroubleSeveritySummaryRecord> list = criteria2.list();

        return list;
	}

}
