/* STAND-IN for the XOA solution platform API (net.xoaframework), which no registry serves: only what 019_business uses. */
package net.xoaframework.app.license;

import java.util.Calendar;

public class License {

    private final ELicenseState state;
    private final ELicenseType type;
    private final Calendar expireDate;

    public License(ELicenseState state, ELicenseType type, Calendar expireDate) {
        this.state = state;
        this.type = type;
        this.expireDate = expireDate;
    }

    public ELicenseState getState() {
        return state;
    }

    public ELicenseType getType() {
        return type;
    }

    public Calendar getExpireDate() {
        return expireDate;
    }
}
