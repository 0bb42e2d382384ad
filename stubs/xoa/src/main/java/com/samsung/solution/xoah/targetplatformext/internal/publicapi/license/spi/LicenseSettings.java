/* STAND-IN for the XOA platform extension API (com.samsung.solution.xoah.targetplatformext), which no registry serves: only what 019_business uses. */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.license.spi;

import com.samsung.solution.xoah.targetplatformext.internal.publicapi.license.ILicenseSettings;

/** The customer data of a licence registration. */
public class LicenseSettings implements ILicenseSettings {

    private String countryName = "";
    private String firstName = "";
    private String lastName = "";
    private String dealerName = "";
    private String companyName = "";
    private String email = "";
    private String systemHwrId = "";
    private int numberOfDevices;

    public static LicenseSettings createDefault() {
        return new LicenseSettings();
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSystemHwrId() {
        return systemHwrId;
    }

    public void setSystemHwrId(String systemHwrId) {
        this.systemHwrId = systemHwrId;
    }

    public int getNumberOfDevices() {
        return numberOfDevices;
    }

    public void setNumberOfDevices(int numberOfDevices) {
        this.numberOfDevices = numberOfDevices;
    }
}
