/*
 * Command with no fields; the request binds nothing into it.
 */
package com.samsung.dpd.sirius.device.mvc;

public class GroupSummaryUsageCommand {
}
