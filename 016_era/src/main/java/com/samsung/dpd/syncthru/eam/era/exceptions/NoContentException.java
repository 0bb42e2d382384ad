package com.samsung.dpd.syncthru.eam.era.exceptions;

/**
 * Has no fields or constructors of its own; only its type carries meaning.
 */
public class NoContentException extends EraException {
    private static final long serialVersionUID = 720725591182897456L;
}
