/*
 * Holds an application's identity, name, provider and description as fixed values, plus two check
 * outcomes, signature validity and verification, that are filled in later through setters.
 */
package com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.types;

import com.samsung.solution.app.xoahappmgt.common.localapi.types.ApplicationIdentificator;

/** What a PAR tells of its application. */
public class ApplicationFullInfo {

    private final ApplicationIdentificator applicationIdentificator;
    private final String name;
    private final String provider;
    private final String description;
    /**
     * Both flags start false, so an instance whose checks never ran reads as unsigned and
     * unverified.
     */
    private boolean validSignature;
    private boolean samsungVerified;

    /**
     * No argument is checked, so nulls pass straight through to the getters.
     */
    public ApplicationFullInfo(ApplicationIdentificator applicationIdentificator, String name, String provider,
            String description) {
        this.applicationIdentificator = applicationIdentificator;
        this.name = name;
        this.provider = provider;
        this.description = description;
    }

    public ApplicationIdentificator getApplicationIdentificator() {
        return applicationIdentificator;
    }

    public String getName() {
        return name;
    }

    public String getProvider() {
        return provider;
    }

    public String getDescription() {
        return description;
    }

    public boolean isValidSignature() {
        return validSignature;
    }

    public void setValidSignature(boolean validSignature) {
        this.validSignature = validSignature;
    }

    public boolean isSamsungVerified() {
        return samsungVerified;
    }

    public void setSamsungVerified(boolean samsungVerified) {
        this.samsungVerified = samsungVerified;
    }
}
