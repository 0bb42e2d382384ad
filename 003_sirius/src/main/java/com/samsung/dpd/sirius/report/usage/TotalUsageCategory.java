/*
 * A range of total pages printed that labels itself and narrows a Hibernate Criteria on the
 * pagesPrinted property.
 */
package com.samsung.dpd.sirius.report.usage;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class TotalUsageCategory {
    private Long minPagesPrinted;
    private Long maxPagesPrinted;

    public TotalUsageCategory(Long minPagesPrinted, Long maxPagesPrinted) {
        this.minPagesPrinted = minPagesPrinted;
        this.maxPagesPrinted = maxPagesPrinted;
    }

    public Long getMaxPagesPrinted() {
        return maxPagesPrinted;
    }

    public Long getMinPagesPrinted() {
        return minPagesPrinted;
    }

    public Criteria generateCriteria(Criteria criteria) {
        // The lower bound is exclusive and the upper inclusive, so bounds 100 and 500 keep totals
        // above 100 up to 500; a null bound adds no restriction.
        if (minPagesPrinted != null) {
            criteria.add(Restrictions.gt("pagesPrinted", minPagesPrinted));
        }
        if (maxPagesPrinted != null) {
            criteria.add(Restrictions.le("pagesPrinted", maxPagesPrinted));
        }
        return criteria;
    }

    @Override
    public String toString() {
        // An open lower bound prints as <max, and an open upper bound as >min.
        if (minPagesPrinted == null) {
            return "<" + maxPagesPrinted;
        } else if (maxPagesPrinted == null) {
            return ">" + minPagesPrinted;
        } else {
            return minPagesPrinted + "~" + maxPagesPrinted;
        }
    }
}
