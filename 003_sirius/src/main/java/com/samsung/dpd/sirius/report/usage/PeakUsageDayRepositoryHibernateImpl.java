/*
 * Supplies the day-level entity names for summarized and raw records that the inherited peak-usage
 * Hibernate repository logic works with.
 */
package com.samsung.dpd.sirius.report.usage;

import org.hibernate.SessionFactory;

public class PeakUsageDayRepositoryHibernateImpl extends AbstractPeakUsageRepositoryHibernateImpl {

	public PeakUsageDayRepositoryHibernateImpl(SessionFactory sessionFactory) {
		super(sessionFactory);
	}

	protected String getEntityName() {
		return "com.samsung.dpd.sirius.report.usage.aggregate.PeakUsageGroupDayRecord";
	}

	protected String getRawEntityName() {
		return "com.samsung.dpd.sirius.report.usage.aggregate.PeakUsageGroupDayRawRecord";
	}

}
