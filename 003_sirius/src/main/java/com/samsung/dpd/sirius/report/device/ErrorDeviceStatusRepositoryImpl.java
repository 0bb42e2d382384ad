/*
 * Delegates the error count to TroubleRepository.getReportDeviceCount, limited to severity level
 * 1. Each Calendar bound is converted to a Date, and a null bound stays null.
 */
package com.samsung.dpd.sirius.report.device;

import com.samsung.dpd.sirius.trouble.TroubleRepository;

import java.util.Calendar;

public class ErrorDeviceStatusRepositoryImpl implements ErrorDeviceStatusRepository {

    private static final Integer[] SEVERITY_LEVEL = new Integer[] {1};

    private TroubleRepository repository;

    public ErrorDeviceStatusRepositoryImpl(TroubleRepository repository) {
        this.repository = repository;
    }

    @Override
    public long getTotalNumber(Long groupId, Calendar fromTs, Calendar toTs) {
        return repository.getReportDeviceCount(groupId, SEVERITY_LEVEL, fromTs != null ? fromTs.getTime() : null,
                toTs != null ? toTs.getTime() : null);
    }
}
