/*
 * Builds a fixed catalogue of known printer troubles and answers lookups against it under three
 * matching rules. The constructor fills three lists with the same PrinterTrouble instances, then
 * sorts each list with its own comparator. Each search method binary-searches the list sorted by
 * the matching comparator and returns the catalogue entry, or null. No method changes the lists
 * after construction, so the sorted order the searches rely on holds for the object's lifetime.
 */
package com.samsung.dpd.sirius.trouble.comparators;

import com.samsung.dpd.sirius.trouble.PrinterTrouble;
import com.samsung.dpd.sopapi.attributes.Alert;
import com.samsung.dpd.sopapi.attributes.Alert.Group;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TroubleExplorer {

    /**
     * The three lists hold the same elements, added in the same order by addTrouble. They differ
     * only in the order each is sorted into, which must match the comparator used to search it.
     */
    private List<PrinterTrouble> troubleListFull = new ArrayList<PrinterTrouble>();
    private List<PrinterTrouble> troubleListAlertOnly = new ArrayList<PrinterTrouble>();
    private List<PrinterTrouble> troubleListErrorOnly = new ArrayList<PrinterTrouble>();

    /**
     * Each comparator is paired with one list: it sorts that list in the constructor and is passed
     * again to the matching binary search, because searching with an ordering other than the one
     * the list was sorted by gives undefined results.
     */
    private CompareFull cmpFull = new CompareFull();
    private CompareAlertOnly cmpAlert = new CompareAlertOnly();
    private CompareErrorOnly cmpError = new CompareErrorOnly();

    public TroubleExplorer() {
        initLists();
        // Sorting must come after initLists, since entries added later would not be in order.
        // Collections.sort is stable, so entries a comparator treats as equal keep the order they
        // were added in.
        Collections.sort(troubleListFull, cmpFull);
        Collections.sort(troubleListAlertOnly, cmpAlert);
        Collections.sort(troubleListErrorOnly, cmpError);
    }

    public PrinterTrouble searchFull(PrinterTrouble pt) {
        // binarySearch returns the matching index, or -(insertion point) - 1 when nothing matches.
        // For example, a probe that would sort before every entry yields -1, which the check below
        // turns into null. If several entries compare equal to pt, any one of them may be
        // returned.
        int index = Collections.binarySearch(troubleListFull, pt, cmpFull);
        // Returns the stored catalogue instance rather than pt, so callers get the entry's own
        // data, such as its message, and every lookup of it hands out the same shared object.
        if (index>=0) return troubleListFull.get(index);
        return null;
    }

    /**
     * Only cmpAlert decides what counts as a match here, so the result can differ from searchFull
     * for the same probe; null means no entry compares equal under that ordering.
     */
    public PrinterTrouble searchAlertOnly(PrinterTrouble pt) {
        int index = Collections.binarySearch(troubleListAlertOnly, pt, cmpAlert);
        if (index>=0) return troubleListAlertOnly.get(index);
        return null;
    }

    /**
     * Mirrors the other searches but uses cmpError against the list that was sorted by it; the
     * list and comparator must stay paired.
     */
    public PrinterTrouble searchErrorOnly(PrinterTrouble pt) {
        int index = Collections.binarySearch(troubleListErrorOnly, pt, cmpError);
        if (index>=0) return troubleListErrorOnly.get(index);
        return null;
    }

    /**
     * Adds the same instance to all three lists, keeping them equal in size and content. Calling
     * it after the constructor's sorts would break the order binary search needs.
     */
    private void addTrouble(PrinterTrouble trouble) {
        troubleListFull.add(trouble);
        troubleListAlertOnly.add(trouble);
        troubleListErrorOnly.add(trouble);
    }

    /**
     * The order of these calls is replaced by sorting, so it only matters among entries a
     * comparator treats as equal, where the stable sort keeps this order.
     */
    private void initLists() {
        // Cover
        addTrouble(new PrinterTrouble(Group.COVER, Alert.Code.COVEROPEN, 2048, 1, "Door Open", 1, 1));

        // Input
        addTrouble(new PrinterTrouble(Group.INPUT, Alert.Code.JAM, 64, 5, "Paper Jam", 1, 1));
        // Shares its code with the toner entry below but has a different group, so any comparator
        // that looks at the group keeps the two apart.
        addTrouble(new PrinterTrouble(Group.INPUT, Alert.Code.SUBUNIT_MISSING, 128, 10, "Tray is opened", 1, 1));

        // Output
        addTrouble(new PrinterTrouble(Group.OUTPUT, Alert.Code.SUBUNIT_FULL, 8, 15, "Output tray is full", 1, 1));
        // Finisher
        addTrouble(new PrinterTrouble(Group.FIN_DEVICE, Alert.Code.SUBUNIT_FULL, 8, 20, "Finisher stacker tray is full", 1, 0));

        addTrouble(new PrinterTrouble(Group.INPUT, Alert.Code.CONFIGURATION_CHANGE, 256, 25, "Bypass tray is replaced", 0, 0));
        addTrouble(new PrinterTrouble(Group.INPUT, Alert.Code.INPUT_MEDIA_CHANGE_REQUEST, 256, 30, "Paper size is mismatched", 0, 0));
        addTrouble(new PrinterTrouble(Group.INPUT, Alert.Code.INPUT_TRAY_ELEVATION_FAILURE, 256, 35, "Obstruction in the tray", 0, 0));

        addTrouble(new PrinterTrouble(Group.INPUT, Alert.Code.SUBUNIT_EMPTY, 16384, 100, "No Papaer", 1, 1));
        addTrouble(new PrinterTrouble(Group.INPUT, Alert.Code.INPUT_MEDIA_SUPPLY_EMPTY, 4, 100, "Tray empty - No Paper", 1, 1));
        addTrouble(new PrinterTrouble(Group.INPUT, Alert.Code.SUBUNIT_ALMOST_EMPTY, 32768, 105, "Low Paper", 1, 1));

        // Toner and drum cartridges
        addTrouble(new PrinterTrouble(Group.MARKER_SUPPLIES, Alert.Code.SUBUNIT_MISSING, 32, 125, "Toner cartridge is missing", 1, 0));
        addTrouble(new PrinterTrouble(Group.MARKER_SUPPLIES, Alert.Code.SUBUNIT_RECOVERABLE_FAILURE, 32, 130, "Failed to find toner catridge", 0, 0));
        addTrouble(new PrinterTrouble(Group.MARKER_SUPPLIES, Alert.Code.SUBUNIT_UNRECOVERABLE_FAILURE, 256, 135, "Toner sensing is on problem 1", 0, 0));
        // Matches the entry above in group, code and fourth argument and differs only in the third
        // argument and the message. If a comparator ignores the third argument, the two compare
        // equal and its search may return either one.
        addTrouble(new PrinterTrouble(Group.MARKER_SUPPLIES, Alert.Code.SUBUNIT_UNRECOVERABLE_FAILURE, 512, 135, "Toner sensing is on problem 2", 0, 0));
        addTrouble(new PrinterTrouble(Group.MARKER_SUPPLIES, Alert.Code.SUBUNIT_LIFE_OVER, 4096, 145, "Toner catridge has done life cycle", 0, 0));

        addTrouble(new PrinterTrouble(Group.MARKER_SUPPLIES, Alert.Code.MARKER_WASTE_TONER_RECEPTACLE_ALMOST_FULL, 256, 150, "Waste tank has got full or open", 0, 0));
        addTrouble(new PrinterTrouble(Group.MARKER_SUPPLIES, Alert.Code.MARKER_OPC_LIFE_ALMOST_OVER, 256, 155, "Drum catridge is low", 0, 0));
        addTrouble(new PrinterTrouble(Group.MARKER_SUPPLIES, Alert.Code.MARKER_OPC_LIFE_OVER, 256, 160, "Drum catridge has done life cycle", 0, 0));
        addTrouble(new PrinterTrouble(Group.MARKER_SUPPLIES, Alert.Code.SUBUNIT_RECOVERABLE_FAILURE, 256, 165, "Drum catridge is on problem 1", 0, 0));
        addTrouble(new PrinterTrouble(Group.MARKER_SUPPLIES, Alert.Code.SUBUNIT_RECOVERABLE_FAILURE, 512, 165, "Drum catridge is on problem 2", 0, 0));

        // Communication errors
        addTrouble(new PrinterTrouble(Group.HOST_RESOURCES_MIB_DEVICE_TABLE, Alert.Code.SUBUNIT_OFFLINE, 256, 170, "Communication error 1", 0, 0));
        addTrouble(new PrinterTrouble(Group.HOST_RESOURCES_MIB_DEVICE_TABLE, Alert.Code.SUBUNIT_OFFLINE, 512, 170, "Communication error 2", 0, 0));

        // Fin device
        addTrouble(new PrinterTrouble(Group.FIN_DEVICE, Alert.Code.SUBUNIT_UNRECOVERABLE_FAILURE, 256, 180, "The finisher's paddle unit has failed", 0, 0));

        // MediaPath
        addTrouble(new PrinterTrouble(Group.MEDIA_PATH, Alert.Code.SUBUNIT_MOTOR_FAILURE, 256, 190, "The duplex fan has locked", 0, 0));

        // Marker errors
        addTrouble(new PrinterTrouble(Group.MARKER, Alert.Code.SUBUNIT_UNDER_TEMPERATURE, 256, 200, "Fail to maintain a normal operating temperature", 0, 0));
        addTrouble(new PrinterTrouble(Group.MARKER, Alert.Code.SUBUNIT_OVER_TEMPERATURE, 256, 201, "Exceed a normal operating temperature", 0, 0));

        addTrouble(new PrinterTrouble(Group.MARKER, Alert.Code.SUBUNIT_UNRECOVERABLE_FAILURE, 256, 202, "Fail to detect fuser unit 1", 0, 0));
        addTrouble(new PrinterTrouble(Group.MARKER, Alert.Code.SUBUNIT_UNRECOVERABLE_FAILURE, 512, 202, "Fail to detect fuser unit 2", 0, 0));

        // General printer and device table errors
        addTrouble(new PrinterTrouble(Group.GENERAL_PRINTER, Alert.Code.CONFIGURATION_CHANGE, 256, 300, "Invalid machine serial number 1", 0, 0));
        addTrouble(new PrinterTrouble(Group.GENERAL_PRINTER, Alert.Code.CONFIGURATION_CHANGE, 512, 300, "Invalid machine serial number 2", 0, 0));
        addTrouble(new PrinterTrouble(Group.GENERAL_PRINTER, Alert.Code.SUBUNIT_THERMISTOR_FAILURE, 256, 302, "The ambient temperature sensor is on problem", 0, 0));
        addTrouble(new PrinterTrouble(Group.HOST_RESOURCES_MIB_DEVICE_TABLE, Alert.Code.SUBUNIT_ADDED, 256, 303, "The embedded Fax device was not installed properly", 0, 0));
        addTrouble(new PrinterTrouble(Group.HOST_RESOURCES_MIB_DEVICE_TABLE, Alert.Code.SUBUNIT_UNRECOVERABLE_STORAGE_ERROR, 256, 304, "Fail to defect HDD 1", 0, 0));
        addTrouble(new PrinterTrouble(Group.HOST_RESOURCES_MIB_DEVICE_TABLE, Alert.Code.SUBUNIT_UNRECOVERABLE_STORAGE_ERROR, 512, 304, "Fail to defect HDD 2", 0, 0));
        addTrouble(new PrinterTrouble(Group.HOST_RESOURCES_MIB_DEVICE_TABLE, Alert.Code.SUBUNIT_UNRECOVERABLE_FAILURE, 256, 305, "Master controler board software has locked 1", 0, 0));
        addTrouble(new PrinterTrouble(Group.HOST_RESOURCES_MIB_DEVICE_TABLE, Alert.Code.SUBUNIT_UNRECOVERABLE_FAILURE, 512, 305, "Master controler board software has locked 2", 0, 0));
        // Main motor
        addTrouble(new PrinterTrouble(Group.GENERAL_PRINTER, Alert.Code.SUBUNIT_MOTOR_FAILURE, 256, 306, "The main motor is on problem", 0, 0));

        addTrouble(new PrinterTrouble(Group.MARKER_SUPPLIES, Alert.Code.SUBUNIT_UNRECOVERABLE_FAILURE, 32, 307, "ITB error occurred", 0, 0));
        addTrouble(new PrinterTrouble(Group.MARKER, Alert.Code.SUBUNIT_TIMING_FAILURE, 256, 308, "Laser scanner unit is on problem", 0, 0));
        addTrouble(new PrinterTrouble(Group.HOST_RESOURCES_MIB_DEVICE_TABLE, Alert.Code.SUBUNIT_RECOVERABLE_FAILURE, 256, 309, "The scanner's carriage is locked", 0, 0));

        // Payment
        addTrouble(new PrinterTrouble(Group.HOST_RESOURCES_MIB_DEVICE_TABLE, Alert.Code.SUBUNIT_TURNED_OFF, 256, 400, "Payment accessory(FDI) is on problem 1", 0, 0));
        addTrouble(new PrinterTrouble(Group.HOST_RESOURCES_MIB_DEVICE_TABLE, Alert.Code.SUBUNIT_TURNED_OFF, 512, 400, "Payment accessory(FDI) is on problem 2", 0, 0));

        addTrouble(new PrinterTrouble(Group.GENERAL_PRINTER, Alert.Code.SUBUNIT_MEMORY_EXHAUSTED, 256, 401, "Memory access is failed 1", 0, 0));
        addTrouble(new PrinterTrouble(Group.GENERAL_PRINTER, Alert.Code.SUBUNIT_MEMORY_EXHAUSTED, 512, 401, "Memory access is failed 2", 0, 0));
    }

    /**
     * Returns a new ArrayList in cmpFull order, so callers can add, remove or reorder items
     * without disturbing the sorted list searchFull depends on. The PrinterTrouble elements
     * themselves are shared, not copied.
     */
    public List<PrinterTrouble> getTroublesFullList() {
        return new ArrayList<PrinterTrouble>(this.troubleListFull);
    }

}
