package com.samsung.dpd.sirius.discovery;

/**
 * A kind of passive discovery (listening to SLP or mDNS announcements) and whether it is switched on.
 */
public class PassiveDiscovery {

    public enum Type {
        SLP_DISCOVERY, MDNS_DISCOVERY
    }

    public enum Status {
        STARTED, STOPPED
    }

    private Type type;

    private Status status;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
