/*
 * Month-level counterpart of the day repository. It supplies DeviceGroupUsageMonthRawRecord,
 * GroupUsageMonthRecord and "month" to AbstractTotalUsageRepositoryHibernateImpl, and passes the
 * SessionFactory straight to it.
 */
package com.samsung.dpd.sirius.report.usage;

import com.samsung.dpd.sirius.report.usage.aggregate.DeviceGroupUsageMonthRawRecord;
import com.samsung.dpd.sirius.report.usage.aggregate.GroupUsageMonthRecord;

import org.hibernate.SessionFactory;

public class TotalUsageMonthRepositoryHibernateImpl extends AbstractTotalUsageRepositoryHibernateImpl<GroupUsageMonthRecord> {

  public TotalUsageMonthRepositoryHibernateImpl(SessionFactory sessionFactory) {
    super(sessionFactory);
  }

  @Override
  protected String getRawEntityName() {
    return DeviceGroupUsageMonthRawRecord.class.getName();
  }

  @Override
  protected Class<GroupUsageMonthRecord> getRepositoryClass() {
    return GroupUsageMonthRecord.class;
  }

  /**
   * Unlike the day repository, this class implements no narrower repository interface, so it is
   * typed only through its base class.
   */
  @Override
  protected String getTimeField() {
    return "month";
  }
}
