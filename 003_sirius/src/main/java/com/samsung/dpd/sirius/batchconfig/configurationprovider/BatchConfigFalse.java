package com.samsung.dpd.sirius.batchconfig.configurationprovider;

/**
 * The value and text of an unchecked checkbox (or of an action's "don't").
 */
public class BatchConfigFalse extends BatchConfigField {

    private static final long serialVersionUID = 6105716331707358227L;
}
