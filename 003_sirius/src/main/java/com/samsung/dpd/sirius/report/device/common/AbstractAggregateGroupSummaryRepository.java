/*
 * Fixes aggregate summary repositories to count GroupRegistration rows. deleteAll is final and
 * empty, so deleting a page removes nothing through these repositories.
 */
package com.samsung.dpd.sirius.report.device.common;

import com.samsung.dpd.sirius.dashboard.GroupRegistration;

import org.hibernate.SessionFactory;

public abstract class AbstractAggregateGroupSummaryRepository<T> extends AbstractGroupSummaryRepository<T> {

    public AbstractAggregateGroupSummaryRepository(SessionFactory sessionFactory) {
        super(sessionFactory);
    }

    @Override
    final protected Class getRepositoryClass() {
        return GroupRegistration.class;
    }

    @Override
    public final void deleteAll(Long pageId) {

    }


}
