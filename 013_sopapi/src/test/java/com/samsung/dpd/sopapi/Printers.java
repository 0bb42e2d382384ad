package com.samsung.dpd.sopapi;

import java.io.IOException;
import java.util.Properties;

import stubs.printer.PrinterStandIn;

/** Starts printer stand-ins for the tests. */
public final class Printers {
    private Printers() {
    }

    /**
     * Settings are key/value pairs in turn, e.g. "a", "1", "b", "2"; an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    public static PrinterStandIn start(String host, int snmpPort, String... settings) throws IOException {
        Properties properties = new Properties();
        properties.setProperty("host", host);
        properties.setProperty("snmp.port", Integer.toString(snmpPort));
        for (int i = 0; i < settings.length; i += 2) {
            properties.setProperty(settings[i], settings[i + 1]);
        }
        return new PrinterStandIn(properties).start();
    }
}
