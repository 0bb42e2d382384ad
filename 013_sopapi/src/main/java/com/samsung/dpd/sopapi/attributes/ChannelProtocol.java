/*
 * Holds one printer channel row as a mutable bean: the channel type, its description and whether
 * it accepts print data. Each field stays null until set.
 */
package com.samsung.dpd.sopapi.attributes;

/**
 * A row of the prtChannelTable.
 */
public class ChannelProtocol {
    public enum Type {
        OTHER, SERIAL_PORT, PARALLEL_PORT, IEEE1284_PORT, LPD_SERVER, NETWARE_PSERVER, PORT_9100, APP_SOCKET, FTP, TFTP,
        SERVER_MESSAGE_BLOCK, USB, PORT_HTTP, IPP, SMTP
    }

    /**
     * Three states only; a channel read with no state keeps null, apart from OTHER.
     */
    public enum State { OTHER, PRINT_DATA_ACCEPTED, NO_DATA_ACCEPTED }

    private Type type;
    private String description;
    private State state;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }
}
