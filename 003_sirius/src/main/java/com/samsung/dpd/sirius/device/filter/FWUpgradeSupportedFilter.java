/*
 * Splits devices on a substring match of the maufacturer property against a fixed vendor string.
 * With true it keeps devices whose value contains the string anywhere, and with false it keeps the
 * rest.
 */
package com.samsung.dpd.sirius.device.filter;

import org.hibernate.Criteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

public class FWUpgradeSupportedFilter implements DeviceFilter {

    private final boolean fwUpgradeSupported;

    public FWUpgradeSupportedFilter(boolean fwUpgradeSupported) {
        this.fwUpgradeSupported = fwUpgradeSupported;
    }

    @Override
    public Criteria generateCriteria(Criteria criteria) {
        if (fwUpgradeSupported) {
            return criteria.add(Restrictions.like("maufacturer", "Samsung", MatchMode.ANYWHERE));
        } else {
            // A null maufacturer matches neither branch, because like and not like on null are
            // never true in SQL.
            return criteria
                    .add(org.hibernate.criterion.Restrictions.not(Restrictions.like("maufacturer", "Samsung", MatchMode.ANYWHERE)));
        }

    }

}
