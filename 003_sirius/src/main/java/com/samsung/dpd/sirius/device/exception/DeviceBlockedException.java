/*
 * Checked exception with no message or cause, so only its type carries meaning.
 */
package com.samsung.dpd.sirius.device.exception;

public class DeviceBlockedException extends Exception {
}
