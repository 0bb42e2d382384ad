/*
 * Holds only public string constants, with no state or methods, so editing one value changes every
 * place that uses it.
 */
package com.samsung.dpd.syncthru.eam.era;

/**
 * ERA communication protocol definition
 *
 */
public class EraProtocol {
    public static final String APPS_PATH = "era/applications";
    public static final String APPID = "appid";
    public static final String DO = "do";
    public static final String START = "start";
    public static final String STOP = "stop";
    /**
     * This value and LICENSE_KEY contain a slash, so each reads as a two-segment path rather than
     * a single name.
     */
    public static final String LICENSE_REQUEST = "license/request";
    public static final String LSN = "lsn";
    public static final String LICENSE_KEY = "license/key";
    public static final String ACTIVATION_KEY = "activationKey";
    public static final String LICENSE = "license";
    public static final String EULA = "eula";
}
