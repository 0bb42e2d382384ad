/* STAND-IN for the XOA solution platform API (net.xoaframework), which no registry serves: only what 019_business uses. */
package net.xoaframework.ext.log;

public class LogException extends Exception {

    private static final long serialVersionUID = 1L;

    public LogException(String message) {
        super(message);
    }
}
