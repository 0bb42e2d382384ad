/*
 * Checked exception with no message or cause, distinguished from the other EraException subtypes
 * only by its type.
 */
package com.samsung.dpd.syncthru.eam.era.exceptions;

public class ApplicationAlreadyStopped extends EraException {
    private static final long serialVersionUID = -192729243834672075L;
}
