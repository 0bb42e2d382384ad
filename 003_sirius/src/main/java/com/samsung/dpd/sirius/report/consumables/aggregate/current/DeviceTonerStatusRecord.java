/*
 * Device-level toner status record with no fields of its own beyond
 * AbstractConsumablesStatusRecord.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.current;

public class DeviceTonerStatusRecord extends AbstractConsumablesStatusRecord {
}
