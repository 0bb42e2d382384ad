package com.samsung.dpd.sopapi.discovery;

/**
 * Generic discovery interface.
 */
public interface Discovery {

    /**
     * Start asynchronous discovery process.
     */
    void start();

    /**
     * Stop execution of asynchronous discovery process. Internal thread is
     * cancelled, void result of cancel() function is ignored.
     *
     * @throws InterruptedException if stop operation was interrupted
     */
    void stop() throws InterruptedException;

    /**
     * Return progress of discovery execution. 
     * @return fraction of work done, from 0.0 to 1.0
     */
    double getPercentComplete();

}
