/*
 * Carries one resource string, given at construction and returned by getResource.
 */
package com.samsung.dpd.sirius.utils;

public class UIResourcePlugin {
    String resource;

    public UIResourcePlugin(String resource) {
        this.resource = resource;
    }

    public String getResource() {
        return resource;
    }
}
