/*
 * Captures one marker supply of a device, along with the groups the device is reported under. Each
 * public constructor only decides the group set and hands off to the private one. The private
 * constructor resolves the consumables type and rejects unsupported types, then copies toner type,
 * description, capacity, level and supply unit from the MarkerSupplies entry at the given index.
 * Values are read once at construction and nothing refreshes them later.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.current;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.report.consumables.ConsumablesMisc;
import com.samsung.dpd.sirius.report.consumables.TonerType;
import com.samsung.dpd.sirius.report.consumables.current.ConsumablesType;
import com.samsung.dpd.sirius.report.consumables.current.CurrentMisc;
import com.samsung.dpd.sopapi.attributes.MarkerSupplies;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A class that keep consumables information as a fact.
 */
public class ConsumablesInformationFact {

    private Device device = null;
    private Set<Group> groups = null;
    private Integer markerSuppliesIndex = null;
    private ConsumablesType consumablesType = null;
    private TonerType tonerType;
    private String consumablesDescription;
    private Integer maxCapacity = null;
    private Integer currentLevel = null;
    private String markerSuppliesSupplyUnit;

    /**
     * Constructor
     * 
     * @param device
     * @param markerSuppliesIndex 
     */
    public ConsumablesInformationFact(Device device, int markerSuppliesIndex) {
        // Takes all of the device's own groups, so a null device fails here with
        // NullPointerException before any type check runs.
        this(device, device.getGroups(), markerSuppliesIndex);
    }

    /**
     * Constructor that has one group.
     * 
     * @param device
     * @param group
     * @param markerSuppliesIndex 
     */
    public ConsumablesInformationFact(Device device, Group group,
            int markerSuppliesIndex) {

        // Wraps the single group in a new one-element set, so a null group yields a set holding
        // null rather than an empty set.
        this(device, new HashSet<Group>(Arrays.asList(group)),
                markerSuppliesIndex);
    }

    /*
     * Main constructor
     */
    private ConsumablesInformationFact(Device device,
            Set<Group> groups, int markerSuppliesIndex) {

        this.device = device;
        this.groups = groups;
        this.markerSuppliesIndex = markerSuppliesIndex;
        consumablesType = CurrentMisc.getMarkerSuppliesConsumablesType(device,
                markerSuppliesIndex);

        // The type check runs before any other lookup, so an unsupported index fails fast with
        // IllegalArgumentException. The message carries the raw marker supplies type, not the
        // derived consumables type.
        if (!CurrentMisc.isConsumablesTypeSupported(consumablesType)) {

            throw new IllegalArgumentException(
                    "Unsupported marker supplies, markerSuppliesIndex: "
                            + markerSuppliesIndex
                            + ", type : "
                            + CurrentMisc.getMarkerSuppliesType(device,
                                    markerSuppliesIndex));
        }

        // Only toner supplies get a toner type; every other supported type leaves it null, so
        // callers must handle a null toner type.
        tonerType = CurrentMisc.isConsumablesTypeToner(consumablesType) ? 
              ConsumablesMisc.getTonerType(device,
                        markerSuppliesIndex) : null;

        consumablesDescription = CurrentMisc.getMarkerSuppliesDescription(
                device, markerSuppliesIndex);

        MarkerSupplies markerSupplies = CurrentMisc.getMarkerSupplies(device,
                markerSuppliesIndex);

        maxCapacity = markerSupplies.getMarkerSuppliesMaxCapacity();
        currentLevel = markerSupplies.getMarkerSuppliesLevel();
        // String.valueOf stores the unit as text; if the getter returns a null reference, the
        // field holds the string "null" rather than null.
        markerSuppliesSupplyUnit = String.valueOf(markerSupplies
                .getMarkerSuppliesSupplyUnit());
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

    public ConsumablesType getConsumablesType() {
        return consumablesType;
    }

    public TonerType getTonerType() {
        return tonerType;
    }

    public Integer getMaxCapacity() {
        return maxCapacity;
    }

    public Integer getCurrentLevel() {
        return currentLevel;
    }

    public String getMarkerSuppliesSupplyUnit() {
        return markerSuppliesSupplyUnit;
    }

    public String getConsumablesDescription() {
        return consumablesDescription;
    }

    @Override
    public String toString() {
        // The device is never null here, because every constructor dereferences it before this
        // object exists.
        return "class name: " + ConsumablesInformationFact.class.getName() + ", deviceId: "
                + device.getId() + ", markerSuppliesIndex: "
                + markerSuppliesIndex + ", consumablesType: "
                + consumablesType + ", tonerType: " + tonerType
                + ", consumablesDescription: " + consumablesDescription
                + ", maxCapacity: " + maxCapacity + ", currentLevel: "
                + currentLevel + ", markerSuppliesSupplyUnit: "
                + markerSuppliesSupplyUnit;
    }
}
