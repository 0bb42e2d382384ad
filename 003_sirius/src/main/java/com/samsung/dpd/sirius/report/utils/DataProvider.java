package com.samsung.dpd.sirius.report.utils;

import java.util.List;

/**
 * The rows of a report, a page at a time
 */
public interface DataProvider {

    /** @return at most count rows from the row offset on; fewer at the end */
    List getData(int offset, int count);
}
