/*
 * Records a device's overall toner state for either all of its groups or a single group, passing
 * the device, a group set and the state to AbstractConsumablesStatusFact.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.current;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.report.consumables.current.ConsumablesState;

import java.util.Arrays;
import java.util.HashSet;

public class DeviceTonerStatusFact extends AbstractConsumablesStatusFact {

    public DeviceTonerStatusFact(final Device device, final ConsumablesState consumablesState) {
        super(device, device.getGroups(), consumablesState);
    }

    public DeviceTonerStatusFact(final Device device, final Group group, final ConsumablesState consumablesState) {
        // A single group is wrapped in a new one-element set, so both constructors hand the base
        // class a set.
        super(device, new HashSet<Group>(Arrays.asList(new Group[]{group})), consumablesState);
    }

    @Override
    protected String getClassName() {
        return DeviceTonerStatusFact.class.getName();
    }
}
