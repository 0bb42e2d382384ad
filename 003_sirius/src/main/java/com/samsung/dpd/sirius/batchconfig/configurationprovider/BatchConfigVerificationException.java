/*
 * Unchecked exception for failed configuration checks that can carry a list of extra objects next
 * to its message or cause. Constructors without varargs leave that list null, so callers of
 * getObjects must handle null.
 */
package com.samsung.dpd.sirius.batchconfig.configurationprovider;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.util.ArrayList;
import java.util.List;

public class BatchConfigVerificationException extends RuntimeException {

    private static final long serialVersionUID = -1839791008703436174L;
    List objects;

    /**
     * Creates a new instance of <code>BatchConfigVerificationException</code> without
     * detail message.
     */
    public BatchConfigVerificationException() {
    }

    public BatchConfigVerificationException(String msg) {
        super(msg);
    }

    public BatchConfigVerificationException(String msg, Object... objects) {
        super(msg);
        // The varargs are copied into a new ArrayList, so later writes to the array do not reach
        // the stored list.
        this.objects = new ArrayList<Object>(Arrays.asList(objects));
    }

    public BatchConfigVerificationException(String message, Throwable cause) {
        super(message, cause);
    }

    public BatchConfigVerificationException(Throwable cause) {
        super(cause);
    }

    public BatchConfigVerificationException(String message, Throwable cause, Object... objects) {
        super(message, cause);
        this.objects = new ArrayList<Object>(Arrays.asList(objects));
    }

    public BatchConfigVerificationException(Throwable cause, Object... objects) {
        super(cause);
        this.objects = new ArrayList<Object>(Arrays.asList(objects));
    }

    public List getObjects() {
        return objects;
    }
}
