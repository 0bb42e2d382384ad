/*
 * Checked exception with no message or cause, distinguished from the other EraException subtypes
 * only by its type.
 */
package com.samsung.dpd.syncthru.eam.era.exceptions;

public class ApplicationNotFound extends EraException {
    private static final long serialVersionUID = -7668329257388085439L;
}
