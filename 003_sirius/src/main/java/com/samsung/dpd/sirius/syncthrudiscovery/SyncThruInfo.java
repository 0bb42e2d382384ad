/*
 * Holds the web address of a SyncThru server; two instances are equal when their addresses are
 * equal or both null, and the hash follows that same address.
 */
package com.samsung.dpd.sirius.syncthrudiscovery;

/**
 * Another SyncThru server found over SLP, by its web address.
 */
public class SyncThruInfo {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SyncThruInfo && (url == null ? ((SyncThruInfo) o).url == null
                : url.equals(((SyncThruInfo) o).url));
    }

    @Override
    public int hashCode() {
        return url == null ? 0 : url.hashCode();
    }
}
