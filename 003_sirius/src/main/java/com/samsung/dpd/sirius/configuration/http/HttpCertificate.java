/*
 * Plain data bean with no checks: HttpCertificateFactory turns its seven text fields into the
 * X.500 subject, skipping any that are null or empty, and uses the two dates only for a
 * self-signed certificate.
 */
package com.samsung.dpd.sirius.configuration.http;

import java.util.Date;

/**
 * The subject and validity of a new HTTPS certificate or certificate request, as the settings page sends them.
 */
public class HttpCertificate {

    private String commonName;
    private String organizationalUnit;
    private String organization;
    /**
     * The L part, placed after the state.
     */
    private String locality;
    private String state;
    /**
     * Added first in the subject, as the C part.
     */
    private String country;
    /**
     * Added as an EmailAddress part after the common name.
     */
    private String email;
    /**
     * Start of validity (notBefore) of a self-signed certificate; a certificate request ignores
     * it.
     */
    private Date validFrom;
    /**
     * End of validity (notAfter) of a self-signed certificate.
     */
    private Date validTo;

    public String getCommonName() {
        return commonName;
    }

    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    public String getOrganizationalUnit() {
        return organizationalUnit;
    }

    public void setOrganizationalUnit(String organizationalUnit) {
        this.organizationalUnit = organizationalUnit;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Date getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(Date validFrom) {
        this.validFrom = validFrom;
    }

    public Date getValidTo() {
        return validTo;
    }

    public void setValidTo(Date validTo) {
        this.validTo = validTo;
    }
}
