/*
 * Holds one fact about a device's consumables state: the device, the groups it counts toward, the
 * marker supplies index and the state. The two public constructors differ only in the groups they
 * use: all of the device's groups, or a single given group wrapped in a new set. Both delegate to
 * a private constructor. It rejects a marker supply whose consumables type CurrentMisc does not
 * support, throwing IllegalArgumentException with the index and the raw supply type.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.current;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.report.consumables.current.ConsumablesState;
import com.samsung.dpd.sirius.report.consumables.current.CurrentMisc;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ConsumablesStateFact {
    private Device device = null;
    private Set<Group> groups = null;
    private Integer markerSuppliesIndex = null;
    private ConsumablesState consumablesState = null;

    public ConsumablesStateFact(final Device device,
                                final int markerSuppliesIndex,
                                final ConsumablesState consumablesState) {
        // Stores the set returned by device.getGroups() itself, without copying it, and needs a
        // non-null device.
        this(device, device.getGroups(), markerSuppliesIndex, consumablesState);
    }

    public ConsumablesStateFact(final Device device,
                                final Group group,
                                final int markerSuppliesIndex,
                                final ConsumablesState consumablesState) {
        this(device,
                new HashSet<Group>(Arrays.asList(new Group[]{group})),
                markerSuppliesIndex, consumablesState);
    }

    private ConsumablesStateFact(final Device device,
                                 final Set<Group> groups,
                                 final int markerSuppliesIndex,
                                 final ConsumablesState consumablesState) {
        this.device = device;
        this.groups = groups;
        this.markerSuppliesIndex = markerSuppliesIndex;

        // The check runs after the first three fields are set, but a failure throws from the
        // constructor, so the half-built fact is never returned.
        if (!CurrentMisc.isConsumablesTypeSupported(
                CurrentMisc.getMarkerSuppliesConsumablesType(device, markerSuppliesIndex))) {
            throw new IllegalArgumentException("Unsupported marker supplies, " +
                    "markerSuppliesIndex: " + markerSuppliesIndex + ", " +
                    "type : " + CurrentMisc.getMarkerSuppliesType(device, markerSuppliesIndex));
        }
        this.consumablesState = consumablesState;
    }

    public Device getDevice() {
        return device;
    }

    public Set<Group> getGroups() {
        return groups;
    }

    public Integer getMarkerSuppliesIndex() {
        return markerSuppliesIndex;
    }

    public ConsumablesState getConsumablesState() {
        return consumablesState;
    }

    @Override
    public String toString() {
        // Reads device.getId(), so it relies on the device being non-null, which the constructors
        // already require.
        return "class name: " + ConsumablesStateFact.class.getName() + ", " +
                "deviceId: " + device.getId() + ", " +
                "markerSuppliesIndex: " + markerSuppliesIndex + ", " +
                "consumablesState: " + this.consumablesState;
    }
}
