package com.samsung.dpd.sopapi.discovery;

import com.samsung.dpd.sopapi.device.DeviceLocator;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.snmp4j.smi.OID;

/**
 * Support functionality for asynchronous discovery execution.
 * <p>
 * Discovery Base contains base functionality for concrete discovery
 * implementations. It initializes data structures, starts discovery, dispatches
 * notifications.
 * </p>
 * Discovery runs on a shared executor. All found printers are put into
 * <code>results</code> queue. Separate thread empties this queue and
 * dispatches found items to <code>listeners</code>.
 * <p>
 * When all possible printers have been found, one of discovery threads issues
 * asynchronous poison-pill to results queue. Another thread waits for poison
 * pill in queue and notifies listeners that discovery is finished.
 */
abstract class DiscoveryBase implements Discovery, Runnable {

    /**
     * Prefix of the Printer MIB. Responses are accepted only for OIDs that start with this prefix.
     */
    protected static final OID PRINTER_OID =
            new OID(new int[]{
                1, 3, 6, 1, 2, 1, 43, // Printer MIB
            });
    /**
     * One pool of five threads is shared by every discovery instance. A sixth concurrent discovery
     * waits in the executor queue until a thread is free.
     */
    private static ExecutorService discoveryExecutor =
            Executors.newFixedThreadPool(5);

    private volatile boolean stopped = false;
    private Future<?> discoveryThreadFuture;
    private final Thread dispatcherThread;
    private final List<DiscoveryListener> listeners =
            new CopyOnWriteArrayList<DiscoveryListener>();
    private final BlockingQueue<DiscoveryResult> results;
    private final AtomicInteger foundDeviceCount = new AtomicInteger(0);
    final DiscoveryResultsDispatcher discoveryResultsDispatcher;

    protected DiscoveryBase(final int queueCapacity,
            final int dispatchLimit) {
        // The queue is bounded, so put() in newDeviceFound blocks the producing thread while the
        // dispatcher is behind.
        results = new LinkedBlockingQueue<DiscoveryResult>(queueCapacity);
        discoveryResultsDispatcher =
                new DiscoveryResultsDispatcher(results, listeners, dispatchLimit);
        dispatcherThread = new Thread(discoveryResultsDispatcher);
    }

    /**
     * Submit this discovery to the shared executor and start the dispatcher
     * thread.
     */
    @Override
    public void start() {
        discoveryThreadFuture = discoveryExecutor.submit((Runnable) this);
        // start() may be called only once, because a Thread cannot be started twice.
        dispatcherThread.start();
    }

    @Override
    public void stop() throws InterruptedException {
        // The flag is set before cancelling, so loops polling isStopped() exit even if an
        // interrupt is absorbed. stop() requires a prior start(), otherwise the future is null.
        stopped = true;
        discoveryThreadFuture.cancel(true);
        dispatcherThread.interrupt();
        // Waits for the dispatcher to finish after the interrupt.
        dispatcherThread.join();
    }

    @Override
    public double getPercentComplete() {
        if (foundDeviceCount.get() == 0) {
            return getDiscoveryPercentComplete();
        } else {
            // Example: 10 found, 4 still queued, discovery at 0.5 gives (10 - 4) * 0.5 / 10 = 0.3.
            return (foundDeviceCount.get() - results.size())
                    * getDiscoveryPercentComplete() / foundDeviceCount.get();
        }
    }

    protected abstract double getDiscoveryPercentComplete();

    boolean isStopped() {
        return stopped;
    }

    void newDeviceFound(final DeviceLocator dev) {
        // The count rises before the result is queued, so a queued item is already counted. The
        // poison pill passes through here and is counted too.
        foundDeviceCount.incrementAndGet();
        try {
            results.put(new DiscoveryResult(dev));
        } catch (InterruptedException ex) {
            // Restores the interrupt flag, and the result is dropped.
            Thread.currentThread().interrupt();
        }
    }

    void newDeviceFoundException(final String address, final Throwable ex) {
        foundDeviceCount.incrementAndGet();
        try {
            results.put(new DiscoveryResult(address, ex));
        } catch (InterruptedException ex1) {
            Thread.currentThread().interrupt();
        }
    }

    public void waitDiscovery() throws InterruptedException {
        // Returns once the dispatcher thread has ended, after the poison pill or stop().
        dispatcherThread.join();
    }

    public void addDiscoveryListener(DiscoveryListener listener) {
        listeners.add(listener);
    }

}
