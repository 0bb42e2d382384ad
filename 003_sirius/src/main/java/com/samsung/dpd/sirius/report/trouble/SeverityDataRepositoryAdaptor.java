/*
 * Overrides getData of TroubleDataRepositoryAdaptor so that it returns rows from the repository's
 * getAggregateAverageRecoverySeverityTime query, using the given filters.
 */
package com.samsung.dpd.sirius.report.trouble;

import com.samsung.dpd.sirius.report.analysis.AnalysisPeriod;
import com.samsung.dpd.sirius.trouble.TroubleRepository;

import java.util.List;

public class SeverityDataRepositoryAdaptor extends TroubleDataRepositoryAdaptor {

    public SeverityDataRepositoryAdaptor(TroubleRepository repository) {
        super(repository);
    }

    @Override
    protected List getData(Long groupId, AnalysisPeriod period,
                              String modelName, String osVersion, Integer troubleId, Integer troubleSeverityLevel) {
        // Reorders the arguments for the repository call. The period must be non-null, since its
        // from and to bounds are read here.
        return getRepository()
                .getAggregateAverageRecoverySeverityTime(troubleId, troubleSeverityLevel,
                        modelName, osVersion, groupId, period.getFrom(), period.getTo());
    }
}
