package com.samsung.dpd.sirius.batchconfig.configurationprovider;

/**
 * Outcome of the check of a value given as a string: when it passes, the value converted to its type; when it fails,
 * the error (a message key or an error code).
 */
public class BatchConfigVerificationResult {

    private final boolean result;
    private final Object value;

    public BatchConfigVerificationResult(boolean result, Object value) {
        this.result = result;
        this.value = value;
    }

    public boolean getResult() {
        return result;
    }

    public Object getValue() {
        return value;
    }
}
