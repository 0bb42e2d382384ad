/*
 * STAND-IN for jSLP's ch.ethz.iks.slp.ServiceLocationException (jSLP, the SLP library of ETH Zurich, is on no
 * registry): the checked exception of the SLP calls.
 */
package ch.ethz.iks.slp;

public class ServiceLocationException extends Exception {

    public ServiceLocationException(String message, Throwable cause) {
        super(message, cause);
    }
}
