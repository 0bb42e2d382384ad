/*
 * Day-level total usage repository. It fills the three hooks of
 * AbstractTotalUsageRepositoryHibernateImpl: DeviceGroupUsageDayRawRecord as raw entity,
 * GroupUsageDayRecord as result class and "day" as time field. It also implements
 * TotalUsageHistoryRepository.
 */
package com.samsung.dpd.sirius.report.usage;

import com.samsung.dpd.sirius.report.usage.aggregate.DeviceGroupUsageDayRawRecord;
import com.samsung.dpd.sirius.report.usage.aggregate.GroupUsageDayRecord;

import org.hibernate.SessionFactory;

public class TotalUsageHistoryRepositoryImplementation
    extends AbstractTotalUsageRepositoryHibernateImpl<GroupUsageDayRecord> implements TotalUsageHistoryRepository {

  public TotalUsageHistoryRepositoryImplementation(SessionFactory sessionFactory) {
    super(sessionFactory);
  }

  @Override
  protected String getRawEntityName() {
    // getName gives the fully qualified class name, not the simple name.
    return DeviceGroupUsageDayRawRecord.class.getName();
  }

  @Override
  protected Class<GroupUsageDayRecord> getRepositoryClass() {
    return GroupUsageDayRecord.class;
  }

  /**
   * These three overrides are the only difference from the month repository, which returns "month"
   * here.
   */
  @Override
  protected String getTimeField() {
    return "day";
  }
}
