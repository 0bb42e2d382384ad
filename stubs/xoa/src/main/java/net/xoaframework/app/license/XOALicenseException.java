/* STAND-IN for the XOA solution platform API (net.xoaframework), which no registry serves: only what 019_business uses. */
package net.xoaframework.app.license;

public class XOALicenseException extends Exception {

    private static final long serialVersionUID = 1L;

    public enum ECode {
        EXPIRED_KEY, INVALID_ACTION, INVALID_KEY, OLD_LICENSE_NOT_RETURNED, RETURNED_OLD_KEY
    }

    private final ECode code;

    public XOALicenseException(ECode code, String message) {
        super(message);
        this.code = code;
    }

    public ECode getCode() {
        return code;
    }
}
