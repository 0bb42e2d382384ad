/*
 * Describes the state of one toner supply of a device, for all of the device's groups or for one
 * group, and derives the supply's TonerType from its colour through ConsumablesMisc. Both
 * constructors build the base AbstractConsumablesStatusFact first and then call init. init throws
 * IllegalArgumentException when the index is past the end of the device's marker supplies or
 * points at a supply that CurrentMisc does not treat as toner.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.current;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.report.consumables.ConsumablesMisc;
import com.samsung.dpd.sirius.report.consumables.TonerType;
import com.samsung.dpd.sirius.report.consumables.current.ConsumablesState;
import com.samsung.dpd.sirius.report.consumables.current.CurrentMisc;

public class TonerStatusFact extends AbstractConsumablesStatusFact {
    private TonerType tonerType = null;

    public TonerStatusFact(final Device device,
                           final int markerSuppliesIndex,
                           final ConsumablesState consumablesState) {
        super(device, device.getGroups(), consumablesState);
        init(device, markerSuppliesIndex);
    }

    public TonerStatusFact(final Device device,
                           final Group group,
                           final int markerSuppliesIndex,
                           final ConsumablesState consumablesState) {
        // Unlike DeviceTonerStatusFact, this passes the single group straight to a base
        // constructor that takes a Group.
        super(device, group, consumablesState);
        init(device, markerSuppliesIndex);
    }

    private void init(final Device device,
                      final int markerSuppliesIndex) {
        // The size check comes first, so the get calls below never run with an index at or past
        // the end.
        if (markerSuppliesIndex < device.getMarkerSupplies().size() &&
                CurrentMisc.isMarkerSuppliesTypeToner(
                        device.getMarkerSupplies().get(markerSuppliesIndex).getMarkerSuppliesType())) {
            tonerType = ConsumablesMisc.getTonerType(
                    device.getMarkerSupplies().get(markerSuppliesIndex).getColor());
        } else {
            throw new IllegalArgumentException("No supported marker supplies, " +
                    "size: " + device.getMarkerSupplies().size() + ", " +
                    "markerSuppliesIndex : " + markerSuppliesIndex);
        }
    }

    public TonerType getTonerType() {
        return tonerType;
    }

    @Override
    protected String getClassName() {
        return TonerStatusFact.class.getName();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        // Appends the toner type to the base description.
        sb.append(", tonerType: " + tonerType);
        return sb.toString();
    }
}
