package com.samsung.dpd.sirius.report.analysis;

import java.util.List;

/**
 * The rows of an analysis or a report for its parameters (a command), optionally only those of the given ids (devices
 * or groups)
 */
public interface DataRepository {

    long getTotalNumber(Object parameters);

    List getList(Object parameters);

    long getTotalNumber(Object parameters, List<Long> ids);

    List getList(Object parameters, List<Long> ids);
}
