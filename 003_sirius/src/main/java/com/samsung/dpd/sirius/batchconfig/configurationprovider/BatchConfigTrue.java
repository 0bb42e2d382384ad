package com.samsung.dpd.sirius.batchconfig.configurationprovider;

/**
 * The value and text of a checked checkbox (or of an action's "do").
 */
public class BatchConfigTrue extends BatchConfigField {

    private static final long serialVersionUID = -1270416437826335412L;
}
