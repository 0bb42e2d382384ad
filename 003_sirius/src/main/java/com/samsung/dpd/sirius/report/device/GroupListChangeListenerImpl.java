/*
 * Keeps per-group device status summaries in step with the group list. When a group is added, it
 * builds a summary fact for that group, passes it to the fact aggregator and then to the log
 * strategy. When a group is removed, it asks the repository to delete the group directly, without
 * going through the aggregator. The device manager is only handed on to the superclass.
 */
package com.samsung.dpd.sirius.report.device;

import com.samsung.dpd.sirius.aggregate.FactAggregator;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.report.device.aggregate.current.summary.GroupSummaryDeviceStatusFact;
import com.samsung.dpd.sirius.report.device.aggregate.current.summary.GroupSummaryDeviceStatusRepository;
import com.samsung.dpd.sirius.report.device.common.AbstractGroupListChangeListener;
import com.samsung.dpd.sirius.utils.log.LogStrategy;

import java.util.logging.Logger;

public class GroupListChangeListenerImpl extends AbstractGroupListChangeListener {
	private final static Logger LOGGER = Logger.getLogger(GroupListChangeListenerImpl.class.getName());
	
	private final FactAggregator factAggregator;
	private final LogStrategy<GroupSummaryDeviceStatusFact> logStrategy;
	
	GroupSummaryDeviceStatusRepository repository;
	
	public GroupListChangeListenerImpl(
		GroupSummaryDeviceStatusRepository repository,	
	    FactAggregator factAggregator, 
	    DeviceManager deviceManager,
	    LogStrategy<GroupSummaryDeviceStatusFact> logStrategy) {
		
		super(deviceManager);
		
		this.repository = repository;
		this.factAggregator = factAggregator;
		this.logStrategy = logStrategy;
    }

	@Override
    protected void onAdd(Group group) {
		// The fact names only this group and carries zero for every count.
		GroupSummaryDeviceStatusFact fact = GroupSummaryDeviceStatusFact.createOnAddGroup(group);
		LOGGER.finest("add, group: " + group + ", fact: " + fact);
		
		// The aggregator receives the fact before the log strategy records it, the same order the
		// device status listener uses.
		factAggregator.processFact(fact);
		logStrategy.log("OnAddGroup", fact);
    }

	@Override
    protected void onRemove(Group group) {
		LOGGER.finest("remove, group: " + group);
		
		repository.delete(group);
	}
}
