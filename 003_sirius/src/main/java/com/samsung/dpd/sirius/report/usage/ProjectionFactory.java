/*
 * Builds Hibernate Criteria projections that sum printed-page counters into one long column for
 * usage reports. Each public factory method turns a job type and a usage unit into a private
 * SimpleProjection subclass. The unit chooses between impressions and sheets: for sheets, duplex
 * counts are halved, with 1 added before dividing by 2 so odd counts round up. getJobString maps
 * the job type onto the prefix of the pagesPrinted.* property names, and MessageFormat fills that
 * prefix plus a color, side or page-size word into each property name. When Hibernate asks for
 * toSqlString, the properties are resolved to SQL columns through CriteriaQuery.getColumn.
 */
package com.samsung.dpd.sirius.report.usage;

import com.samsung.dpd.sirius.report.usage.mvc.DetailedUsageHistoryReportCommand;
import com.samsung.dpd.sopapi.attributes.Counter;

import java.text.MessageFormat;

import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.criterion.CriteriaQuery;
import org.hibernate.criterion.SimpleProjection;
import org.hibernate.type.Type;

public class ProjectionFactory {
    /**
     * Sums the given property and halves the total with round-up in SQL; no job type or unit is
     * involved.
     */
    public static SimpleProjection createSumDividedByTwoProjection(String propertyName) {
        return new SumDividedByTwoProjection(propertyName);
    }

    /**
     * Only the IMPRESSIONS unit yields impression totals, and any other unit counts sheets;
     * usageUnit must be non-null because equals is called on it.
     */
    public static SimpleProjection createSumTotalProjection(Counter.JobType jobType, DetailedUsageHistoryReportCommand.UsageUnit usageUnit) {
        return new SumTotalProjection(jobType, usageUnit.equals(DetailedUsageHistoryReportCommand.UsageUnit.IMPRESSIONS));
    }

    public static SimpleProjection createSumColorProjection(Counter.JobType jobType, boolean color, DetailedUsageHistoryReportCommand.UsageUnit usageUnit) {
        // The boolean picks the Color or Mono suffix that ends every counter property the
        // projection reads.
        return new SumColorProjection(jobType, color ? "Color" : "Mono", usageUnit.equals(DetailedUsageHistoryReportCommand.UsageUnit.IMPRESSIONS));
    }

    public static SimpleProjection createSumDuplexProjection(Counter.JobType jobType, boolean isDuplex, DetailedUsageHistoryReportCommand.UsageUnit usageUnit) {
        // Here the job string is resolved before construction and passed in, and Simplex or Duplex
        // becomes the middle part of each property name.
        return new SumDuplexProjection(getJobString(jobType), isDuplex ? "Duplex" : "Simplex",
                usageUnit.equals(DetailedUsageHistoryReportCommand.UsageUnit.IMPRESSIONS));
    }

    public static SimpleProjection createSumPageSizeProjection(Counter.JobType jobType, String pageSize, DetailedUsageHistoryReportCommand.UsageUnit usageUnit) {
        // pageSize is inserted verbatim after the job prefix, so it has to match a size word used
        // in the property names, such as A4, A3 or Other in the other templates.
        return new SumPageSizeProjection(getJobString(jobType), pageSize, usageUnit.equals(DetailedUsageHistoryReportCommand.UsageUnit.IMPRESSIONS));
    }

    /**
     * Single-column projection of the sum of one property, halved with round-up.
     */
    private static class SumDividedByTwoProjection extends SimpleProjection {
        private String propertyName;

        public SumDividedByTwoProjection(String propertyName) {
            this.propertyName = propertyName;
        }

        @Override
        public String toString() {
            return "sum(" + propertyName + ") / 2";
        }

        @Override
        public String toSqlString(Criteria criteria, int position, CriteriaQuery criteriaQuery) throws HibernateException {
            // Adding 1 before dividing rounds odd sums up: a sum of 7 yields (7 + 1) / 2 = 4, and
            // a sum of 6 yields 3 when the database truncates integer division. The alias
            // y<position>_ is the one SimpleProjection reports for this column, so the value can
            // be read back.
            return new StringBuffer().append("(sum(").append(criteriaQuery.getColumn(criteria, propertyName)).append(") + 1) / 2 ")
                    .append(" as y").append(position).append('_').toString();
        }

        @Override
        public Type[] getTypes(Criteria criteria, CriteriaQuery criteriaQuery) throws HibernateException {
            // One result column, read as a long.
            return new Type[] {Hibernate.LONG};
        }
    }

    /**
     * The two fax job types map to fax and faxout; any other type uses its toString() in lower
     * case as the property prefix.
     */
    private static String getJobString(Counter.JobType jobType) {
        String result;
        if (jobType.equals(Counter.JobType.FAX_IN)) {
            result = "fax";
        } else if (jobType.equals(Counter.JobType.FAX_OUT)) {
            result = "faxout";
        } else {
            result = jobType.toString().toLowerCase();
        }
        return result;
    }

    /**
     * Sums the per-job total counter: the Impressions property for impressions and the Sheets
     * property otherwise, with the sheets sum halved and rounded up in SQL.
     */
    private static class SumTotalProjection extends SimpleProjection {
        private static String IMPRESSIONS_TOTAL_FORMAT = "pagesPrinted.{0}Impressions";
        private static String SHEETS_TOTAL_FORMAT = "pagesPrinted.{0}Sheets";
        private String propertyName;
        private boolean isImpressions;

        /**
         * isImpressions must be assigned before createPropertyString runs, because that flag
         * chooses which template the property name comes from.
         */
        public SumTotalProjection(Counter.JobType jobType, boolean isImpressions) {
            this.isImpressions = isImpressions;
            this.propertyName = createPropertyString(getJobString(jobType));
        }

        @Override
        public String toString() {
            return isImpressions ? "sum(" + propertyName + ")" : "sum((" + propertyName + " + 1)/2)";
        }

        @Override
        public String toSqlString(Criteria criteria, int position, CriteriaQuery criteriaQuery) throws HibernateException {
            // For impressions this yields (sum(col)); for sheets it yields (sum(col) + 1)/2, so a
            // summed value of 9 becomes 5.
            return new StringBuffer().append("(").append("sum(").append(criteriaQuery.getColumn(criteria, propertyName)).
                    append(")").append(isImpressions ? ")" : " + 1)/2").
                    append(" as y").append(position).append('_').toString();
        }

        @Override
        public Type[] getTypes(Criteria criteria, CriteriaQuery criteriaQuery) throws HibernateException {
            return new Type[] {Hibernate.LONG};
        }

        private String createPropertyString(String job) {
            return MessageFormat.format(isImpressions ? IMPRESSIONS_TOTAL_FORMAT : SHEETS_TOTAL_FORMAT, job);
        }
    }

    private static class SumColorProjection extends SimpleProjection {
        /**
         * Descriptive templates used only by toString; {0} is the job prefix and {1} the Color or
         * Mono suffix, and the sheets variant halves each duplex counter on its own.
         */
        private static String COLOR_IMPRESSIONS_FORMAT =
                "pagesPrinted.{0}A4Simplex{1} + pagesPrinted.{0}A4Duplex{1} + pagesPrinted.{0}A3Simplex{1} + pagesPrinted.{0}A3Duplex{1} +" +
                        " pagesPrinted.{0}OtherSimplex{1} + pagesPrinted.{0}OtherDuplex{1}";
        private static String COLOR_SHEETS_FORMAT =
                "pagesPrinted.{0}A4Simplex{1} + (pagesPrinted.{0}A4Duplex{1} + 1)/2 + pagesPrinted.{0}A3Simplex{1} + " +
                        "(pagesPrinted.{0}A3Duplex{1} + 1)/2 + pagesPrinted.{0}OtherSimplex{1} + " +
                        "(pagesPrinted.{0}OtherDuplex{1} + 1)/2";

        private String job;
        private String color;
        private boolean isImpressions;

        public SumColorProjection(Counter.JobType jobType, String color, boolean isImpressions) {
            this.job = getJobString(jobType);
            this.color = color;
            this.isImpressions = isImpressions;
        }

        @Override
        public String toString() {
            return "sum(" + createColorPropertyString() + ")";
        }

        @Override
        public String toSqlString(Criteria criteria, int position, CriteriaQuery criteriaQuery)
                throws HibernateException {
            StringBuffer sb = new StringBuffer();
            // For sheets every simplex column is doubled, so the whole sum can be halved once with
            // round-up. For example, 3 simplex and 5 duplex pages give (2*3 + 5 + 1)/2 = 6, which
            // is 3 simplex sheets plus 3 duplex sheets. For impressions the six columns are summed
            // unchanged.
            sb.append("(").append("sum(")
                    .append(isImpressions ? "" : "2 * ").append(criteriaQuery.getColumn(criteria, MessageFormat.format("pagesPrinted.{0}A4Simplex{1}", job, color)))
                    .append(" + ")
                    .append(criteriaQuery.getColumn(criteria, MessageFormat.format("pagesPrinted.{0}A4Duplex{1}", job, color)))
                    .append(" + ")
                    .append(isImpressions ? "" : "2 * ").append(criteriaQuery.getColumn(criteria, MessageFormat.format("pagesPrinted.{0}A3Simplex{1}", job, color)))
                    .append(" + ")
                    .append(criteriaQuery.getColumn(criteria, MessageFormat.format("pagesPrinted.{0}A3Duplex{1}", job, color)))
                    .append(" + ")
                    .append(isImpressions ? "" : "2 * ").append(criteriaQuery.getColumn(criteria, MessageFormat.format("pagesPrinted.{0}OtherSimplex{1}", job, color)))
                    .append(" + ")
                    .append(criteriaQuery.getColumn(criteria, MessageFormat.format("pagesPrinted.{0}OtherDuplex{1}", job, color))).append(")").append(isImpressions ? ")" : " + 1)/2")
                    .append(" as y").append(position).append('_');
            return sb.toString();
        }

        @Override
        public Type[] getTypes(Criteria criteria, CriteriaQuery criteriaQuery)
                throws HibernateException {
            return new Type[] {Hibernate.LONG};
        }

        private String createColorPropertyString() {
            return MessageFormat.format(isImpressions ? COLOR_IMPRESSIONS_FORMAT : COLOR_SHEETS_FORMAT, job, color);
        }
    }

    private static class SumDuplexProjection extends SimpleProjection {
        /**
         * Descriptive template for toString only; it lists the six size and color counters for one
         * job and one side mode, with {1} being Simplex or Duplex.
         */
        private static String DUPLEX_FORMAT = "pagesPrinted.{0}A4{1}Color + pagesPrinted.{0}A4{1}Mono + " +
                "pagesPrinted.{0}A3{1}Color + pagesPrinted.{0}A3{1}Mono + " +
                "pagesPrinted.{0}Other{1}Color + pagesPrinted.{0}Other{1}Mono ";

        private String job;
        private String duplex;
        private boolean isImpressions;

        public SumDuplexProjection(String job, String duplex, boolean isImpressions) {
            this.job = job;
            this.duplex = duplex;
            this.isImpressions = isImpressions;
        }

        @Override
        public String toString() {
            return "sum(" + createDuplexPropertyString(job, duplex, isImpressions) + ")";
        }

        @Override
        public String toSqlString(Criteria criteria, int position, CriteriaQuery criteriaQuery)
                throws HibernateException {
            StringBuffer sb = new StringBuffer();
            // Simplex counts are summed unchanged in both units, and only duplex sheets are halved
            // with round-up, so 7 duplex impressions give (7 + 1)/2 = 4 sheets. The closing ))
            // branch ends both the sum and the opening parenthesis.
            sb.append("(sum(").append(criteriaQuery.getColumn(criteria, MessageFormat.format("pagesPrinted.{0}A4{1}Color", job, duplex)))
                    .append(" + ")
                    .append(criteriaQuery.getColumn(criteria, MessageFormat.format("pagesPrinted.{0}A4{1}Mono", job, duplex)))
                    .append(" + ")
                    .append(criteriaQuery.getColumn(criteria, MessageFormat.format("pagesPrinted.{0}A3{1}Color", job, duplex)))
                    .append(" + ")
                    .append(criteriaQuery.getColumn(criteria, MessageFormat.format("pagesPrinted.{0}A3{1}Mono", job, duplex)))
                    .append(" + ")
                    .append(criteriaQuery.getColumn(criteria, MessageFormat.format("pagesPrinted.{0}Other{1}Color", job, duplex)))
                    .append(" + ")
                    .append(criteriaQuery.getColumn(criteria, MessageFormat.format("pagesPrinted.{0}Other{1}Mono", job, duplex)))
                    .append(isImpressions || (duplex.equals("Simplex")) ? ")) " : ") + 1)/2")
                    .append(" as y").append(position).append('_');
            return sb.toString();
        }

        @Override
        public Type[] getTypes(Criteria criteria, CriteriaQuery criteriaQuery)
                throws HibernateException {
            return new Type[] {Hibernate.LONG};
        }

        /**
         * For duplex sheets the descriptive text is wrapped in ()/2; simplex and impression text
         * stays as the plain sum of the six counters.
         */
        private String createDuplexPropertyString(String job, String duplex, boolean isImpressions) {

            String result = MessageFormat.format(DUPLEX_FORMAT, job, duplex);
            if (!isImpressions && duplex.equals("Duplex")) {
                result = "(" + result + ")/2";
            }
            return result;
        }
    }

    private static class SumPageSizeProjection extends SimpleProjection {
        /**
         * Descriptive templates for toString; {0} is the job prefix and {1} the page size,
         * combined with the four side and color counters.
         */
        private static String PAGE_IMPRESSIONS_FORMAT = "pagesPrinted.{0}{1}SimplexColor + pagesPrinted.{0}{1}DuplexColor + " +
                "pagesPrinted.{0}{1}SimplexMono + pagesPrinted.{0}{1}DuplexMono";
        private static String PAGE_SHEETS_FORMAT = "pagesPrinted.{0}{1}SimplexColor + " +
                "(pagesPrinted.{0}{1}DuplexColor + 1)/2 + pagesPrinted.{0}{1}SimplexMono + (pagesPrinted.{0}{1}DuplexMono + 1)/2";

        private String job;
        private String pageSize;
        private boolean isImpressions;

        public SumPageSizeProjection(String job, String pageSize, boolean isImpressions) {
            this.job = job;
            this.pageSize = pageSize;
            this.isImpressions = isImpressions;

        }

        @Override
        public String toString() {
            return "sum(" + createPagePropertyString() + ")";
        }

        @Override
        public String toSqlString(Criteria criteria, int position, CriteriaQuery criteriaQuery)
                throws HibernateException {
            StringBuffer sb = new StringBuffer();
            // Same doubling as the color projection: for sheets both simplex columns are doubled
            // and the whole sum is halved with round-up, so 4 simplex and 3 duplex pages give (8 +
            // 3 + 1)/2 = 6.
            sb.append("(").append("sum(")
                    .append(isImpressions ? "" : "2 * ").append(criteriaQuery.getColumn(criteria, MessageFormat.format("pagesPrinted.{0}{1}SimplexColor", job, pageSize))).append(" + ")
                    .append(criteriaQuery.getColumn(criteria, MessageFormat.format("pagesPrinted.{0}{1}DuplexColor", job, pageSize))).append(" + ")
                    .append(isImpressions ? "" : "2 * ").append(criteriaQuery.getColumn(criteria, MessageFormat.format("pagesPrinted.{0}{1}SimplexMono", job, pageSize))).append(" + ")
                    .append(criteriaQuery.getColumn(criteria, MessageFormat.format("pagesPrinted.{0}{1}DuplexMono", job, pageSize))).append(")")
                    .append(isImpressions ? ")" : " + 1)/2")
                    .append(" as y").append(position).append('_');
            return sb.toString();
        }

        @Override
        public Type[] getTypes(Criteria criteria, CriteriaQuery criteriaQuery)
                throws HibernateException {
            return new Type[] {Hibernate.LONG};
        }

        private String createPagePropertyString() {
            // The unit picks the template, and the job prefix and page size fill its two slots.
            return MessageFormat.format(isImpressions ? PAGE_IMPRESSIONS_FORMAT : PAGE_SHEETS_FORMAT, job, pageSize);
        }
    }
}
