/*
 * Reacts to group changes through the two overridden hooks. An added group needs no action, while
 * a removed group is deleted from the GroupIdentifiableRepository given at construction.
 */
package com.samsung.dpd.sirius.dashboard;

import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.report.device.common.AbstractGroupListChangeListener;
import com.samsung.dpd.sirius.report.device.common.GroupIdentifiableRepository;

import java.util.logging.Logger;

public class DashboardGroupListChangeListenerImpl extends AbstractGroupListChangeListener {

  private static final Logger LOGGER = Logger.getLogger(DashboardGroupListChangeListenerImpl.class.getName());

  private GroupIdentifiableRepository repository;

  public DashboardGroupListChangeListenerImpl(GroupIdentifiableRepository repository, DeviceManager deviceManager) {
    super(deviceManager);

    this.repository = repository;
  }

  @Override
  protected void onAdd(Group group) {
    // nothing to do
  }

  @Override
  protected void onRemove(Group group) {

    // Logged at FINEST before the delete, so the entry appears even if the delete throws.
    LOGGER.finest("remove, group: " + group);

    repository.delete(group);
  }
}
