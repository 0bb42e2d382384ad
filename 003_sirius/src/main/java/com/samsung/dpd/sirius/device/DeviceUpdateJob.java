/*
 * Periodically refreshes chosen properties of known devices through DeviceManager, using worker
 * thread pools. Each call to update first waits out a start-up delay and any recent burst of
 * device additions. It then picks the property names whose numbered schedules are due and splits
 * devices into three sets by filter. One sub-job runs per non-empty set, all in parallel, and each
 * sub-job fans its devices out over its own fixed pool, where every device update retries on
 * data-access failures. The first-call time in startTime and the schedule timestamps in
 * updateTimings persist between calls, so update is meant to be invoked repeatedly, such as from a
 * timer.
 */
package com.samsung.dpd.sirius.device;

import com.samsung.dpd.sirius.configuration.BindedProperty;
import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.device.filter.BatchDeviceFilter;
import com.samsung.dpd.sirius.device.filter.DeviceFilter;
import com.samsung.dpd.sirius.device.filter.DisconnectedFilter;
import com.samsung.dpd.sirius.device.filter.FirstFoundDevicesFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.dao.DataAccessException;

/**
 * Background job that updates device information.
 */
public class DeviceUpdateJob {

    private static final Logger log = Logger.getLogger(DeviceUpdateJob.class.getName());

    /**
     * Maximum number of update attempts per device when the data layer throws DataAccessException,
     * read through getIntValue on every pass of the retry loop.
     */
    private final BindedProperty deadlockRetries;

    /**
     * Milliseconds since the last device addition during which a whole cycle is skipped.
     */
    private final BindedProperty updateBlockTimeout;
    /**
     * Milliseconds after the first update call before any cycle does work.
     */
    private final BindedProperty postponeTimeout;

    /**
     * Pool sizes for the sub-jobs; each must be positive, because Executors.newFixedThreadPool
     * rejects zero or negative sizes.
     */
    private final BindedProperty updateThreadsActive;
    private final BindedProperty updateThreadsDisconnected;

    private final DeviceManager deviceManager;
    private final PropertiesRepository propertiesRepository;

    /**
     * Last run time in milliseconds of each numbered schedule, keyed by i from
     * device.update.i.interval; kept across calls so a schedule fires again only after its
     * interval has elapsed.
     */
    private final Map<Integer, Long> updateTimings = new HashMap<Integer, Long>();

    /**
     * Time of the first update call, or -1 before it.
     */
    private long startTime = -1;

    public DeviceUpdateJob(DeviceManager deviceManager, PropertiesRepository propertiesRepository) {
        this.deviceManager = deviceManager;
        this.propertiesRepository = propertiesRepository;

        this.deadlockRetries = propertiesRepository.bindProperty("db.concurrent.retries", "5");

        this.updateBlockTimeout = propertiesRepository.bindProperty("device.update.discovery_block_timeout",
            "5000");

        this.postponeTimeout = propertiesRepository.bindProperty("device.update.start_postpone_time",
            "120000");

        this.updateThreadsActive = propertiesRepository.bindProperty("device.update.concurrent.active", "5");
        this.updateThreadsDisconnected = propertiesRepository.bindProperty("device.update.concurrent.disconnected",
            "10");
    }

    /**
     * Runs one cycle. Example: a first call at time T sets startTime to T, and with a postpone
     * value of 120000 every call before T+120000 returns at once. Next, if a device was added 3000
     * ms ago and the block timeout is 5000, the cycle is logged and skipped. Scheduled properties
     * apply only to devices that are not first-found; first-found devices get every configured
     * property each cycle, even when no schedule is due.
     */
    public void update() {
        if (startTime == -1) {
            startTime = System.currentTimeMillis();
        }

        //postpone update process until timeout expires
        if ((System.currentTimeMillis() - startTime) < postponeTimeout.getIntValue()) {
            return;
        }

        //if there is an active discovery and massive device inserts - skip update cycle
        if (System.currentTimeMillis() - deviceManager.getLastDeviceAddedTime() < updateBlockTimeout.getIntValue()) {
            log.info("Canceling update due to possible discovery and massive insertions");
            return;
        }

        List<Runnable> subJobs = new ArrayList<Runnable>();

        // This call also stamps the due schedules as run, so they are consumed even if no device
        // matches below.
        Collection<String> updatePropertyNames = selectNextUpdateSet();

        if (!updatePropertyNames.isEmpty()) {
            //update only active devices
            List<Long> devices = deviceManager.getDeviceIds(
                new BatchDeviceFilter(Arrays.<DeviceFilter>asList(
                    new FirstFoundDevicesFilter(false),
                    new DisconnectedFilter(true)))
            );

            if (!devices.isEmpty()) {
                subJobs.add(new UpdateSubJob(devices, updatePropertyNames, updateThreadsActive.getIntValue()));
            }

            //update only disconnected devices
            List<Long> disconnectedDevices = deviceManager.getDeviceIds(
                new BatchDeviceFilter(Arrays.<DeviceFilter>asList(
                    new FirstFoundDevicesFilter(false),
                    new DisconnectedFilter(false)))
            );

            if (!disconnectedDevices.isEmpty()) {
                subJobs.add(new UpdateSubJob(disconnectedDevices, updatePropertyNames, updateThreadsDisconnected.getIntValue()));
            }
        }

        //update only first found devices
        List<Long> firstFoundDevices = deviceManager.getDeviceIds(new FirstFoundDevicesFilter(true));

        if (!firstFoundDevices.isEmpty()) {
            subJobs.add(new UpdateSubJob(firstFoundDevices, selectAllUpdateSet(), updateThreadsActive.getIntValue()));
        }

        // The guard also keeps executeSubJobs from creating a pool of size zero, which
        // newFixedThreadPool would reject.
        if (!subJobs.isEmpty()) {
            //run all subjobs simultaneously
            try {
                // Local variable that shadows the field; it only times this cycle for the log
                // line.
                long startTime = Calendar.getInstance().getTimeInMillis();
                executeSubJobs(subJobs);
                log.fine("Update finished. Time spent: " + (Calendar.getInstance().getTimeInMillis() - startTime) + " ms.");
            } catch (InterruptedException e) {
                log.warning("Update task interrupted");
                // Restores the interrupt flag so callers up the stack can still see the
                // interruption.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Gives each sub-job its own thread so all run at once, then blocks until all finish or a day
     * passes. shutdown sits in finally so the pool stops even if execute throws; an interrupt
     * during the wait propagates to update.
     */
    private void executeSubJobs(List<Runnable> subJobs) throws InterruptedException {
        ExecutorService executor = Executors.newFixedThreadPool(subJobs.size());
        try {
            for (Runnable subJob : subJobs) {
                executor.execute(subJob);
            }
        } finally {
            executor.shutdown();
            executor.awaitTermination(1, TimeUnit.DAYS);
        }
    }

    /**
     * Walks schedules 1, 2, 3 and so on until one has no interval entry, collecting the
     * comma-separated property names of each schedule that has never run or whose interval in
     * milliseconds has passed. Example: schedule 1 has interval 60000 with "a,b" and schedule 2
     * has 300000 with "c"; the first call returns {a,b,c}, and a call 70000 ms later returns
     * {a,b}. A non-numeric interval throws NumberFormatException out of update. Names are not
     * trimmed, so "a, b" yields " b".
     */
    private Collection<String> selectNextUpdateSet() {
        Set<String> properties = new HashSet<String>();

        for (int i = 1; ; i++) {
            String interval = propertiesRepository.getProperty("device.update." + i + ".interval");
            if (interval == null) {
                break;
            }

            Long lastUpdateTime = updateTimings.get(i);

            if (lastUpdateTime == null || (System.currentTimeMillis() - lastUpdateTime) > Integer.parseInt(interval)) {
                String props = propertiesRepository.getProperty("device.update." + i + ".properties");
                if (props != null) {
                    properties.addAll(Arrays.asList(props.split(",")));
                }
                // The timestamp is recorded even when the schedule has no properties entry.
                updateTimings.put(i, System.currentTimeMillis());
            }
        }

        return properties;
    }

    /**
     * Unlike selectNextUpdateSet, this stops at the first number with no properties entry and
     * ignores intervals and timings; the set merges names repeated across schedules.
     */
    private Collection<String> selectAllUpdateSet() {
        Set<String> properties = new HashSet<String>();

        for (int i = 1; ; i++) {
            String props = propertiesRepository.getProperty("device.update." + i + ".properties");
            if (props != null) {
                properties.addAll(Arrays.asList(props.split(",")));
            } else {
                break;
            }
        }

        return properties;
    }

    /**
     * Runs one device list through a fixed pool of the given size. The pool is created in the
     * constructor and shut down at the end of run, so each instance runs only once.
     */
    private class UpdateSubJob implements Runnable {

        private final Collection<Long> devices;
        private final Collection<String> properties;

        private final ExecutorService executor;

        private UpdateSubJob(Collection<Long> devices,
                             Collection<String> properties,
                             int threads) {
            this.devices = devices;
            this.properties = properties;
            this.executor = Executors.newFixedThreadPool(threads);
        }

        public void run() {
            try {
                // Submissions are not awaited one by one; after shutdown, queued tasks still
                // finish, and awaitTermination blocks this sub-job's thread until they do.
                for (final Long deviceId : devices) {
                    executor.execute(new Runnable() {
                        public void run() {
                            updateDevice(deviceId, properties);
                        }
                    });
                }
            } finally {
                executor.shutdown();
                try {
                    executor.awaitTermination(1, TimeUnit.DAYS);
                } catch (InterruptedException e) {
                    // An interrupt ends the wait early, and the flag is restored; tasks already
                    // queued keep running in the pool.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Retry loop: with a limit of 5, a DataAccessException on attempts 1 to 4 is logged at FINE
     * and retried, while on the 5th it is logged at SEVERE and the loop ends. Any other exception
     * is logged and ends the loop at once by marking the device processed. A limit of zero or less
     * skips the update entirely.
     */
    private void updateDevice(Long deviceId, Collection<String> properties) {
        boolean processed = false;
        int attempts = 0;

        // attempts is incremented after the comparison, so inside the body it holds the 1-based
        // number of the current attempt.
        while (attempts++ < deadlockRetries.getIntValue() && !processed) {
            try {
                deviceManager.updateDevice(deviceId, properties, true);
                processed = true;
            } catch (DataAccessException e) {
                //possibly a concurrency issue - retrying while attempts remain
                if (attempts < deadlockRetries.getIntValue()) {
                    log.log(Level.FINE, "Potential deadlock" +
                        " (" + e.getMessage() + ")" + ", retrying");
                } else {
                    log.log(Level.SEVERE, "Device wasn't updated due to DataAccessException. Devce: " + deviceId, e);
                }
            } catch (Exception e) {
                //unhandled exception
                log.log(Level.SEVERE, "Unhandled exception occured during device update", e);
                processed = true;
            }
        }
    }

}
