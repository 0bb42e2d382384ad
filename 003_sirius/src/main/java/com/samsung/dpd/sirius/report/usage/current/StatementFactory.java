package com.samsung.dpd.sirius.report.usage.current;

import com.samsung.dpd.sopapi.attributes.Counter;

import java.text.MessageFormat;

/**
 * A set of utilities to generate expression statements.
 */
public class StatementFactory {

    /**
     * All formats share the same placeholders. {0} is the table prefix and {1} the job name from
     * getJob. {2} is the colour, side or page size. This one sums the six size/side counters for
     * one job and one colour.
     */
    private static String COLOR_IMPRESSIONS_FORMAT = "{0}.{1}A4Simplex{2} + {0}.{1}A4Duplex{2} + " +
            "{0}.{1}A3Simplex{2} + {0}.{1}A3Duplex{2} + {0}.{1}OtherSimplex{2} + {0}.{1}OtherDuplex{2}";

    /**
     * Simplex counts are doubled so that, once the caller halves the total and rounds up, one
     * simplex impression is one sheet and two duplex impressions share a sheet. With integer
     * division, 3 simplex and 5 duplex impressions give 2*3 + 5 = 11, and (11 + 1)/2 = 6 = 3 + 3
     * sheets.
     */
    private static String COLOR_SHEETS_FORMAT = "2 * {0}.{1}A4Simplex{2} + {0}.{1}A4Duplex{2} + " +
            "2 * {0}.{1}A3Simplex{2} + {0}.{1}A3Duplex{2} + 2 * {0}.{1}OtherSimplex{2} + {0}.{1}OtherDuplex{2}";

    /**
     * Here {2} is Duplex or Simplex. The sum covers colour and mono over every page size.
     */
    private static String DUPLEX_FORMAT = "{0}.{1}A4{2}Color + {0}.{1}A4{2}Mono + " +
            "{0}.{1}A3{2}Color + {0}.{1}A3{2}Mono + {0}.{1}Other{2}Color + {0}.{1}Other{2}Mono";

    /**
     * Here {2} is the page size.
     */
    private static String PAGE_IMPRESSIONS_FORMAT = "{0}.{1}{2}SimplexColor + {0}.{1}{2}DuplexColor + " +
            "{0}.{1}{2}SimplexMono + {0}.{1}{2}DuplexMono";

    private static String PAGE_SHEETS_FORMAT = "2 * {0}.{1}{2}SimplexColor + {0}.{1}{2}DuplexColor + " +
            "2 * {0}.{1}{2}SimplexMono + {0}.{1}{2}DuplexMono";

    /**
     * Generate a color or mono impressions or sheets expression. Sheets are
     * computed as half of the weighted sum (simplex counted twice), rounded up.
     * A null job covers print, copy, fax and report together.
     *
     * @param prefix     - table prefix
     * @param job        - print, copy, fax, report ...
     * @param color      - color or mono
     * @param impression - otherwise it's sheets
     * @return - an expression statement
     */
    public static String makeColorExpression(String prefix,
                                             Counter.JobType job,
                                             boolean color,
                                             boolean impression) {
        // Null for a null job and for any type getJob does not list. Both cases take the all-jobs
        // branch.
        String jobName = getJob(job);
        String format = impression ? COLOR_IMPRESSIONS_FORMAT : COLOR_SHEETS_FORMAT;

        String statement;
        if (jobName != null) {
            statement = MessageFormat.format(format, prefix, jobName, color ? "Color" : "Mono");
        } else {
            // The all-jobs sum covers print, copy, fax in and report. Fax out and scan are never
            // included.
            statement = MessageFormat.format(format, prefix, getJob(Counter.JobType.PRINT), color ? "Color" : "Mono") +
                    " + " +
                    MessageFormat.format(format, prefix, getJob(Counter.JobType.COPY), color ? "Color" : "Mono") +
                    " + " +
                    MessageFormat.format(format, prefix, getJob(Counter.JobType.FAX_IN), color ? "Color" : "Mono") +
                    " + " +
                    MessageFormat.format(format, prefix, getJob(Counter.JobType.REPORT), color ? "Color" : "Mono");
        }

        // Halving is applied once to the whole sum, not per job. Two jobs with one duplex
        // impression each give (1 + 1 + 1)/2 = 1 sheet, not 2.
        return impression ? "(" + statement + ")" : "(" + statement + " + 1)/2";
    }

    /**
     * Generate a simplex or duplex expression. Duplex sheets are computed as half
     * of the duplex impressions, rounded up. A null job covers print, copy, fax
     * and report together.
     *
     * @param prefix     - table prefix
     * @param job        - print, copy, fax, report ...
     * @param duplex     - duplex or simplex
     * @param impression - otherwise it's sheets
     * @return - an expression statement
     */
    public static String makeDuplexExpression(String prefix, Counter.JobType job, boolean duplex, boolean impression) {
        String jobName = getJob(job);
        String sheets = duplex ? "Duplex" : "Simplex";

        String statement;
        if (jobName != null) {
            statement = MessageFormat.format(DUPLEX_FORMAT, prefix, jobName, sheets);
        } else {
            statement = MessageFormat.format(DUPLEX_FORMAT, prefix, getJob(Counter.JobType.PRINT), sheets) +
                    " + " +
                    MessageFormat.format(DUPLEX_FORMAT, prefix, getJob(Counter.JobType.COPY), sheets) +
                    " + " +
                    MessageFormat.format(DUPLEX_FORMAT, prefix, getJob(Counter.JobType.FAX_IN), sheets) +
                    " + " +
                    MessageFormat.format(DUPLEX_FORMAT, prefix, getJob(Counter.JobType.REPORT), sheets);
        }

        // only duplex sheets differ from impressions: half of them, rounded up
        return (!impression && duplex)
                ? "(" + statement + " + 1)/2"
                : "(" + statement + ")";
    }

    /**
     * Generate a page size impressions or sheets expression. A null page size
     * covers A4, A3 and Other together; a null job covers print, copy, fax and
     * report together.
     *
     * @param prefix     - table prefix
     * @param job        - print, copy, fax, report ...
     * @param pageSize   - A3, A4, ...
     * @param impression - otherwise it's sheets
     * @return - an expression statement
     */
    public static String makePageSizeExpression(String prefix, Counter.JobType job,
                                                String pageSize, boolean impression) {
        String jobName = getJob(job);
        String format = impression ? PAGE_IMPRESSIONS_FORMAT : PAGE_SHEETS_FORMAT;

        String statement;
        if (jobName != null) {
            if (pageSize != null) {
                statement = MessageFormat.format(format, prefix, jobName, pageSize);
            } else {
                // A null page size sums A4, A3 and Other for this job.
                statement = MessageFormat.format(format, prefix, jobName, "A4") +
                        " + " +
                        MessageFormat.format(format, prefix, jobName, "A3") +
                        " + " +
                        MessageFormat.format(format, prefix, jobName, "Other");
            }
        } else {
            if ( pageSize != null ) {
                // Uses the same four jobs as the all-jobs branches of the other methods.
                statement = makeAllJobPageSizeStatement(format, prefix, pageSize);
            } else {
                statement = makeAllJobPageSizeStatement(format, prefix, "A4") +
                        " + " +
                        makeAllJobPageSizeStatement(format, prefix, "A3") +
                        " + " +
                        makeAllJobPageSizeStatement(format, prefix, "Other");
            }
        }

        return impression ? "("+statement+")" : "("+statement+" + 1)/2";
    }

    private static String makeAllJobPageSizeStatement(String format, String prefix, String pageSize) {
        return MessageFormat.format(format, prefix, getJob(Counter.JobType.PRINT), pageSize) +
                " + " +
                MessageFormat.format(format, prefix, getJob(Counter.JobType.COPY), pageSize) +
                " + " +
                MessageFormat.format(format, prefix, getJob(Counter.JobType.FAX_IN), pageSize) +
                " + " +
                MessageFormat.format(format, prefix, getJob(Counter.JobType.REPORT), pageSize);
    }

    /**
     * Maps a job type to the name used in counter columns. Returns null for null and for any type
     * not listed below. Callers read that null as every job.
     */
    private static String getJob(Counter.JobType job) {
        String jobName = null;
        if (job == null) {
            return jobName;
        }

        if (job.equals(Counter.JobType.PRINT)) {
            jobName = "print";
        } else if (job.equals(Counter.JobType.COPY)) {
            jobName = "copy";
        } else if (job.equals(Counter.JobType.FAX_IN)) {
            jobName = "fax";
        } else if (job.equals(Counter.JobType.FAX_OUT)) {
            jobName = "faxout";
        } else if (job.equals(Counter.JobType.REPORT)) {
            jobName = "report";
        } else if (job.equals(Counter.JobType.SCAN)) {
            jobName = "scan";
        }

        return jobName;
    }

}
