package com.samsung.dpd.sirius.report.consumables.report;

import com.samsung.dpd.sirius.report.consumables.TonerType;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * A report repository over the criteria of its records of a group (1, all, when none) or of some devices: their
 * number, a page of its rows, or its records summed by time for the chart
 */
public abstract class AbstractReportRepositoryHibernateImpl<T> implements ReportRepository<T> {

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public long getTotalNumber(Long groupId, TonerType tonerType, Calendar from, Calendar to) {
        return count(getCriteria(groupId, null, tonerType, from, to));
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List getList(Long groupId, TonerType tonerType, Calendar from, Calendar to, Integer start, Integer limit) {
        return getList(getCriteria(groupId, null, tonerType, from, to), start, limit);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<T> getList(Long groupId, TonerType tonerType, Calendar from, Calendar to) {
        return getList(getCriteria(groupId, null, tonerType, from, to));
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public long getTotalNumber(Collection<Long> devices, TonerType tonerType, Calendar from, Calendar to) {
        return count(getCriteria(null, devices, tonerType, from, to));
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List getList(Collection<Long> devices, TonerType tonerType, Calendar from, Calendar to, Integer start,
                        Integer limit) {
        return getList(getCriteria(null, devices, tonerType, from, to), start, limit);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<T> getList(Collection<Long> devices, TonerType tonerType, Calendar from, Calendar to) {
        return getList(getCriteria(null, devices, tonerType, from, to));
    }

    private long count(Criteria criteria) {
        criteria.setProjection(Projections.rowCount());
        return ((Number) criteria.uniqueResult()).longValue();
    }

    /** @return the criteria of the records of a group (1 when null) or of the devices (items) */
    protected abstract Criteria getCriteria(Long groupId, Collection<Long> items, TonerType tonerType, Calendar from,
                                            Calendar to);

    /** @return a page of the rows (maps) of the criteria */
    protected abstract List getList(Criteria criteria, Integer firstResult, Integer maxResults);

    /** @return the records of the criteria summed by time */
    protected abstract List<T> getList(Criteria criteria);
}
