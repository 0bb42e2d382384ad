/*
 * Takes discovery results from a blocking queue and passes each one to every listener on a fixed
 * pool of worker threads. A semaphore keeps the number of results being dispatched at the thread
 * count. The loop ends when it takes a result whose locator is the shared lastDevice instance, and
 * then it waits for the pending tasks to finish.
 */
package com.samsung.dpd.sopapi.discovery;

import com.samsung.dpd.sopapi.device.DeviceLocator;
import com.samsung.dpd.sopapi.device.DeviceLocatorSnmp;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Class that asynchronously dispatches discovery result from discovery queue to discovery listener.
 * 
 * 
 */
class DiscoveryResultsDispatcher implements Runnable {
    /**
     * End sentinel, matched by reference identity and never delivered to listeners.
     */
    public static final DeviceLocator lastDevice = new DeviceLocatorSnmp();

    private final BlockingQueue<DiscoveryResult> results;

    private final List<DiscoveryListener> listeners;

    /**
     * Counts listener calls that returned normally, so it counts once per listener per result, not
     * once per device.
     */
    private final AtomicInteger deviceAddedCount = new AtomicInteger(0);
    private final int threadsCount;
    private volatile boolean finish;

    
    /**
     * Constructor.
     * 
     * @param results The concurrent queue to take results from.
     * @param listeners The list of discovery listeners to notify about discovery events.
     * @param threadsCount The number of dispatching threads.
     */
    DiscoveryResultsDispatcher(final BlockingQueue<DiscoveryResult> results,
            final List<DiscoveryListener> listeners, final int threadsCount) {
        this.results = results;
        this.listeners = listeners;
        this.threadsCount = threadsCount;
    }

    /**
     * Runs the dispatching loop.
     */
    public void run() {
        // Reset at start, so a finish() call made before run has no effect; the flag is only
        // checked before each blocking take.
        finish = false;
        ExecutorService execService = Executors.newFixedThreadPool(threadsCount);
        final Semaphore semaphore = new Semaphore(threadsCount);
        try {
        loop:
            while (!finish) {
                // A permit is taken before the take and released by the task after all listeners
                // have run.
                semaphore.acquire();
                final DiscoveryResult newDevice = results.take();
                if (newDevice.getDeviceLocator() != lastDevice) {
                    Runnable task = new Runnable() {
                        public void run() {
                            for (DiscoveryListener listener : listeners) {
                                try {
                                    if (newDevice.getDeviceLocator() != null) {
                                        listener.newDeviceFound(newDevice.getDeviceLocator());
                                    } else {
                                        listener.newDeviceFoundException(newDevice.getHost(), newDevice.getException());
                                    }
                                    deviceAddedCount.incrementAndGet();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            semaphore.release();
                        }
                    };
                    execService.execute(task);
                } else {
                    assert (results.size() == 0); // After receiving lastDevice the queue must be empty
                    break loop;
                }
            }
            execService.shutdown();
            execService.awaitTermination(Integer.MAX_VALUE, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Plain shutdown lets already submitted tasks finish; the interrupt flag is restored.
            execService.shutdown();
            Thread.currentThread().interrupt();
        }
    }

    public void finish() {
        finish = true;
    }

    public int getDeviceAddedCount() {
        return deviceAddedCount.get();
    }
}
