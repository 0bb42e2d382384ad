package com.samsung.dpd.syncthru.eam.lms;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.samsung.dpd.syncthru.eam.lms.exceptions.LmsException;
import com.samsung.dpd.syncthru.eam.lms.exceptions.LmsLicenseNotFound;
import com.samsung.dpd.syncthru.eam.lms.exceptions.LmsNoMoreActivationKeys;
import com.samsung.dpd.syncthru.eam.lms.exceptions.LmsTransactionTimeout;
import com.samsung.dpd.syncthru.eam.lms.exceptions.LmsUnsupportedResponse;

import stubs.lms.LmsStandIn;

/**
 * The LMS client against the licence server stand-in, which refuses every request.
 */
public class LmsClientTest {

    private final LmsClient client = new LmsClientJerseyImpl();
    private LmsStandIn lms;

    @Before
    public void startLms() throws Exception {
        lms = new LmsStandIn(new InetSocketAddress("127.0.0.1", 0), "E305").start();
    }

    @After
    public void stopLms() {
        lms.stop();
    }

    @Test
    public void everyCallEndsInTheMappedRefusal() throws Exception {
        File request = File.createTempFile("activation", ".req");
        request.deleteOnExit();
        FileWriter writer = new FileWriter(request);
        writer.write("REQUEST-1\n");
        writer.close();

        // Each call carries its own transaction id, t1 to t6.
        assertEquals(LmsLicenseNotFound.class, refusal(() -> client.activate(lms.getUrl(), "REQUEST-1", "t1")));
        assertEquals(LmsLicenseNotFound.class, refusal(() -> client.activate(lms.getUrl(), request, "t2")));
        assertEquals(LmsLicenseNotFound.class, refusal(() -> client.deactivate(lms.getUrl(), request, "t3")));
        assertEquals(LmsLicenseNotFound.class, refusal(() -> client.confirm(lms.getUrl(), true, "t4")));
        lms.setErrorCode("E302");
        assertEquals(LmsNoMoreActivationKeys.class, refusal(() -> client.deactivate(lms.getUrl(), "KEY", "t5")));
        lms.setErrorCode("E100");
        assertEquals(LmsTransactionTimeout.class, refusal(() -> client.activate(lms.getUrl(), "REQUEST-1", "t6")));
        // Under the same E100, version() must map to LmsUnsupportedResponse, not to the timeout
        // that activate gets.
        assertEquals(LmsUnsupportedResponse.class, refusal(() -> client.version(lms.getUrl())));
    }

    /**
     * Lets the lambdas throw the checked LmsException, which Runnable cannot.
     */
    interface Call {
        void run() throws LmsException;
    }

    /**
     * Returns the class of the LmsException thrown, or null when the call succeeds, so a missing
     * refusal fails the assertEquals. Other exceptions propagate.
     */
    private static Class<?> refusal(Call call) {
        try {
            call.run();
            return null;
        } catch (LmsException e) {
            return e.getClass();
        }
    }
}
