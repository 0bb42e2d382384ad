/*
 * Answers counts and pages of consumables rows by reading filters off an untyped parameters object
 * through marker interfaces, then handing them to two Hibernate Criteria that subclasses build.
 * Every public entry funnels into getTotalNumber(parameters, deviceIds) or list(...). Group, toner
 * type and period come from the static helpers getGroupId, getTonerType, getFrom and getTo, and
 * paging and order come from Pagable and FieldOrderable. The public methods join a caller's
 * transaction when one exists, otherwise run without one, and are marked read-only.
 */
package com.samsung.dpd.sirius.report.analysis.consumables;

import com.samsung.dpd.sirius.device.Groupable;
import com.samsung.dpd.sirius.report.Periodable;
import com.samsung.dpd.sirius.report.analysis.AnalysisPeriodable;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.analysis.FieldOrderable;
import com.samsung.dpd.sirius.report.analysis.JoinableDataRepository;
import com.samsung.dpd.sirius.report.analysis.Pagable;
import com.samsung.dpd.sirius.report.consumables.TonerTypable;
import com.samsung.dpd.sirius.report.consumables.TonerType;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * The rows of a consumables analysis or report by device: the parameters (a command) give the group, the toner type,
 * the period, the order and the page, the criteria of the subclass select and count the rows
 */
public abstract class AbstractConsumablesJoinableDataRepository implements JoinableDataRepository {

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public long getTotalNumber(Object parameters) {
        // Delegates with a null id list, the same value getList(parameters) passes; what null
        // means is left to generateEnumCriteria.
        return getTotalNumber(parameters, null);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public long getTotalNumber(Object parameters, List<Long> deviceIds) {
        // The count criteria get no order or page bounds, only group, ids, toner type and period,
        // and uniqueResult expects a single row back.
        Object count = generateEnumCriteria(getGroupId(parameters), deviceIds, getTonerType(parameters),
                getFrom(parameters), getTo(parameters)).uniqueResult();
        // A null result counts as 0; whatever Number subtype the count comes back as is widened to
        // long.
        return count != null ? ((Number) count).longValue() : 0;
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List getList(Object parameters) {
        return getList(parameters, null);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List getList(Object parameters, List<Long> deviceIds) {
        // Both stay null for parameters that are not Pagable, or when the getters return null;
        // null is passed to generateListCriteria unchanged.
        Integer start = null;
        Integer limit = null;
        if (parameters instanceof Pagable) {
            start = ((Pagable) parameters).getStart();
            limit = ((Pagable) parameters).getLimit();
        }
        // Without FieldOrderable, or when no sort field is named and FieldOrder.create returns
        // null, the order passed on is null.
        FieldOrder order = parameters instanceof FieldOrderable ? ((FieldOrderable) parameters).getFieldOrder() : null;
        return list(parameters, deviceIds, order, start, limit);
    }

    /** the rows of these devices in no order, as the other repositories give them: DeviceJoiner orders them by a
     * device column */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List getList(Object parameters, List<Long> deviceIds, Integer start, Integer limit) {
        // Passes a null order even for FieldOrderable parameters, so the page bounds given here
        // cut the unsorted rows.
        return list(parameters, deviceIds, null, start, limit);
    }

    /** @return a page of the rows in that order */
    protected List list(Object parameters, List<Long> deviceIds, FieldOrder order, Integer start, Integer limit) {
        // Uses the same group, toner type and period helpers as the count, so a page and its total
        // select from the same rows.
        return generateListCriteria(getGroupId(parameters), deviceIds, getTonerType(parameters), order,
                getFrom(parameters), getTo(parameters), start, limit).list();
    }

    /**
     * Defaults to 1L when the parameters are not Groupable or carry no group id, e.g. a
     * GroupAnalysisCommand whose groupId was never set.
     */
    protected static Long getGroupId(Object parameters) {
        Long groupId = parameters instanceof Groupable ? ((Groupable) parameters).getGroupId() : null;
        return groupId != null ? groupId : 1L;
    }

    protected static TonerType getTonerType(Object parameters) {
        // Null when the parameters are not TonerTypable or give no toner type; the criteria get
        // null either way.
        return parameters instanceof TonerTypable ? ((TonerTypable) parameters).getTonerType() : null;
    }

    /**
     * True only when the parameters are Periodable, have a period if they are AnalysisPeriodable,
     * and give a non-null from. The middle test must run before getFrom, since
     * AnalysisPeriodCommand.getFrom dereferences its period and would throw for an analysis of the
     * current state.
     */
    private static boolean hasPeriod(Object parameters) {
        return parameters instanceof Periodable
                && !(parameters instanceof AnalysisPeriodable && ((AnalysisPeriodable) parameters).getPeriod() == null)
                && ((Periodable) parameters).getFrom() != null;
    }

    /**
     * Converts the Calendar to a Date, or yields null when hasPeriod is false.
     */
    protected static Date getFrom(Object parameters) {
        return hasPeriod(parameters) ? ((Periodable) parameters).getFrom().getTime() : null;
    }

    /**
     * Passes through the same hasPeriod test, which checks only the from side, so whenever from is
     * used, to is read as well.
     */
    protected static Date getTo(Object parameters) {
        return hasPeriod(parameters) ? ((Periodable) parameters).getTo().getTime() : null;
    }

    /** @return the criteria counting the rows */
    protected abstract Criteria generateEnumCriteria(Long groupId, List<Long> deviceIds, TonerType type, Date start,
                                                     Date stop);

    /** @return the criteria of a page of the rows (maps) in order */
    protected abstract Criteria generateListCriteria(Long groupId, List<Long> deviceIds, TonerType type,
                                                     FieldOrder order, Date start, Date stop, Integer firstResult,
                                                     Integer maxResults);
}
