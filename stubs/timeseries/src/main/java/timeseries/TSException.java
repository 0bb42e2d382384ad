/*
 * STAND-IN for TSException of the "timeseries" library (a small recursive-least-squares time-series library that
 * no registry serves): the checked exception of its calls.
 */
package timeseries;

public class TSException extends Exception {

    public TSException(String message) {
        super(message);
    }
}
