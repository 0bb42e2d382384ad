package com.samsung.dpd.sirius.report.analysis;

import java.util.List;

/**
 * Rows by device id, which {@link DeviceJoiner} joins with the data of the devices; read a page at a time when the
 * list is sorted by a device column
 */
public interface JoinableDataRepository extends DataRepository {

    List getList(Object parameters, List<Long> deviceIds, Integer start, Integer limit);
}
