/*
 * Plain serializable record of a package with mutable properties; every field starts null,
 * including id, until its setter runs.
 */
package com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.central.types;

import java.io.Serializable;

/** A package PAR known to the central manager. */
public class CentralManagerPckgInfoEntity implements Serializable {

    /**
     * Fixed at 1, so data serialized earlier stays readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private String provider;
    /**
     * release is a free string; nothing here checks or parses it.
     */
    private String release;
    private String description;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getRelease() {
        return release;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
