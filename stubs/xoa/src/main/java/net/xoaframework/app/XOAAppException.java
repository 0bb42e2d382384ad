/* STAND-IN for the XOA solution platform API (net.xoaframework), which no registry serves: only what 019_business uses. */
package net.xoaframework.app;

public class XOAAppException extends Exception {

    private static final long serialVersionUID = 1L;

    public XOAAppException(String message) {
        super(message);
    }

    public XOAAppException(String message, Throwable cause) {
        super(message, cause);
    }
}
