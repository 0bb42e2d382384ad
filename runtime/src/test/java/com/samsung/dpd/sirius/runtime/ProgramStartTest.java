/*
 * Checks that the bootstrap, plugin, database, logging, HTTP and other listed bundles are ACTIVE,
 * and that the plugin lifecycle manager, database manager and HTTP service are registered.
 * Program.bundle starts the program on its first call, so the test needs no setup of its own. A
 * listed bundle that is not installed makes Program.bundle return null, and the loop then fails on
 * it.
 */
package com.samsung.dpd.sirius.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.osgi.framework.Bundle;

/**
 * Equinox starts the bootstrap bundle, which starts the plugin manager, which starts the bundles of plugins/.
 */
public class ProgramStartTest {

    @Test
    public void bundlesAreActive() throws Exception {
        for (String name : new String[] {"com.samsung.dpd.sirius.bootstrap", "com.samsung.dpd.sirius.plugin",
                "com.samsung.dpd.sirius.db", "com.samsung.dpd.sirius.logging", "com.samsung.dpd.sirius.http", "com.samsung.dpd.sirius.utils",
                "com.samsung.dpd.sopapi", "com.samsung.dpd.sirius.aggregate", "com.samsung.dpd.sirius"}) {
            assertEquals(name, Bundle.ACTIVE, Program.bundle(name).getState());
        }
        assertNotNull(Program.service("com.samsung.dpd.sirius.plugin.PluginLifecycleManager"));
        assertNotNull(Program.service("com.samsung.dpd.sirius.db.DbManager"));
        assertNotNull(Program.service("com.samsung.dpd.sirius.http.HttpService"));
    }
}
