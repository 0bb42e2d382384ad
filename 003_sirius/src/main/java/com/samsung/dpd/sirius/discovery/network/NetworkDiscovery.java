/*
 * Runs one device discovery at a time on its own worker thread. It tracks the run through a
 * STOPPED, STARTED or PAUSED state that is read and written under the object's monitor. start
 * hands processDiscovery to a new thread. stop and pause end the run through the subclass's
 * terminateDiscovery and then join that thread. Subclasses report results through deviceFound,
 * deviceFoundException and discoveryCompleted, which forward them to the one registered listener.
 */
package com.samsung.dpd.sirius.discovery.network;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sopapi.device.DeviceLocator;

public abstract class NetworkDiscovery {

    public enum Status {
        STOPPED, STARTED, PAUSED
    }
    
    private Status status = Status.STOPPED;
    
    private Thread discoveryThread;
    
    private NetworkDiscoveryListener listener;
    
    public synchronized Status getStatus() {
        return status;
    }
    
    public synchronized void setStatus(Status status) {
        this.status = status;
    }

    public void setListener(NetworkDiscoveryListener listener) {
        this.listener = listener;
    }
    
    public abstract int getPercent();
    
    public void start(final PropertiesRepository propertiesRepository) {
        if (getStatus() == Status.STARTED) {
            return;
        }
        
        // check stopped status for set firstRun to true
        final boolean firstRun = getStatus() == Status.STOPPED;
        // The state is set before the thread exists, so a stop or pause made right after start
        // already sees STARTED and ends the new run.
        setStatus(Status.STARTED);
        discoveryThread = new Thread(new Runnable() {
            @Override
            public void run() {
                processDiscovery(firstRun, propertiesRepository);
            }
        });
        discoveryThread.start();
    }
    
    /**
     * Does nothing unless the state is STARTED. Stop and pause differ only in the state they leave
     * behind: STOPPED makes the next start pass firstRun true, while PAUSED makes it pass false.
     * The join blocks the caller until processDiscovery returns.
     */
    public void stop() {
        if (getStatus() == Status.STARTED) {
            setStatus(Status.STOPPED);
            try {
                terminateDiscovery(discoveryThread);
                discoveryThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
    
    public void pause() {
        if (getStatus() == Status.STARTED) {
            setStatus(Status.PAUSED);
            try {
                terminateDiscovery(discoveryThread);
                discoveryThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
    
    /**
     * Runs on the worker thread. The listener must be set before start, because it is dereferenced
     * here without a check.
     */
    protected void deviceFound(DeviceLocator deviceLocator) {
        listener.deviceFound(this, deviceLocator);
    }

    protected void deviceFoundException(String message, Throwable ex) {
        listener.deviceFoundException(this, message, ex);
    }
    
    /**
     * After stop or pause the state is no longer STARTED, so only a run that ended on its own
     * notifies the listener.
     */
    protected void discoveryCompleted() {
        if (getStatus() == Status.STARTED) {
            setStatus(Status.STOPPED);
            listener.discoveryCompleted(this);
        }
    }
    
    protected abstract void processDiscovery(boolean firstRun, PropertiesRepository propertiesRepository);
    
    /**
     * 
     * @param discoveryThread - DiscoveryThread instance to be stopped.
     */
    protected abstract void terminateDiscovery(Thread discoveryThread);

}
