/*
 * Adapts LifecycleRepository to the generic DataRepository paging contract for the lifecycle
 * details list. Both supported calls cast the command to LifecycleCommand and resolve its group id
 * through DeviceManager. They pass the period bounds as Dates, and getList adds the sort order and
 * the start/limit page window. The overloads that take selected ids throw instead.
 */
package com.samsung.dpd.sirius.report.device.lifecycle;

import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.report.analysis.AnalysisPeriod;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.device.lifecycle.analysis.mvc.LifecycleCommand;

import java.util.List;

public class LifecycleDataRepositoryAdaptor implements DataRepository {
    private LifecycleRepository lifecycleRepository;
    private DeviceManager deviceManager;

    public LifecycleDataRepositoryAdaptor(LifecycleRepository lifecycleRepository, DeviceManager deviceManager) {
        this.lifecycleRepository = lifecycleRepository;
        this.deviceManager = deviceManager;
    }

    @Override
    public long getTotalNumber(Object command) {
        // A command of another type fails with ClassCastException, and a non-numeric group id
        // fails with NumberFormatException.
        LifecycleCommand lifecycleCommand = (LifecycleCommand) command;
        AnalysisPeriod period = lifecycleCommand.getPeriod();
        // Uses the same group and date filter as getList, so the caller can work out the page
        // count from this total.
        return lifecycleRepository.getDetailsTotalCount(
                getGroup(Long.parseLong(lifecycleCommand.getGroupId())), period.getFrom().getTime(), period.getTo().getTime()
        );
    }

    @Override
    public long getTotalNumber(Object command, List<Long> selectedObjects) {
        // Selection-based counting is rejected for every call; only the single-argument form
        // works.
        throw new RuntimeException("Not implemented");
    }

    @Override
    public List getList(Object command) {
        LifecycleCommand lifecycleCommand = (LifecycleCommand) command;
        AnalysisPeriod period = lifecycleCommand.getPeriod();
        // The repository skips the first start records and returns at most limit, with the field
        // order applied before paging.
        return lifecycleRepository.getDetails(
                getGroup(Long.parseLong(lifecycleCommand.getGroupId())),
                lifecycleCommand.getFieldOrder(),
                period.getFrom().getTime(), period.getTo().getTime(),
                lifecycleCommand.getStart(),
                lifecycleCommand.getLimit());
    }

    @Override
    public List getList(Object command, List<Long> selectedObjects) {
        throw new RuntimeException("Not implemented");
    }

    private Group getGroup(Long id) {
        return deviceManager.getGroup(id);
    }
}
