/*
 * Simulates growing page totals and detailed usage counters for devices, day by day. For each
 * device it derives a new page total and a full set of 192 counters from the previous values. It
 * passes old and new values to the two usage listeners it creates, then stores the new values on
 * the device. generate visits every stored device once per calendar day, weekends included, with
 * each day in its own transaction, and notify does the same for the given ids.
 */
package com.samsung.dpd.sirius.utils.datagenerator;

import com.samsung.dpd.sirius.aggregate.FactAggregator;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.sort.DeviceSorter;
import com.samsung.dpd.sirius.report.usage.DetailedUsageChangeListener;
import com.samsung.dpd.sirius.report.usage.DeviceUsageChangeListener;
import com.samsung.dpd.sopapi.attributes.Counter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

public class DeviceCountersDataGeneratorImpl implements DataGenerator, DataGenerateListener {
    private final DeviceManager deviceManager;
	
	private final TransactionTemplate transactionTemplate;

    /**
     * The five arrays span every combination built by createCounters: 6 job types × 4 media sizes
     * × 2 units × 2 duplex modes × 2 colors = 192 counters.
     */
    private static final Counter.JobType[] jobTypes = new Counter.JobType[] {
        Counter.JobType.PRINT,Counter.JobType.FAX_IN,Counter.JobType.FAX_OUT,
        Counter.JobType.COPY,Counter.JobType.REPORT,Counter.JobType.SCAN
    };
    private static final Counter.MediaSize[] mediaSizes = new Counter.MediaSize[] {
        Counter.MediaSize.A3,Counter.MediaSize.A4,Counter.MediaSize.A5,Counter.MediaSize.A6
    };
    private static final Counter.Unit[] units = new Counter.Unit[] {
        Counter.Unit.IMPRESSIONS,Counter.Unit.SHEETS
    };
    private static final Counter.Duplex[] duplexes = new Counter.Duplex[] {
        Counter.Duplex.SIMPLEX,Counter.Duplex.DUPLEX
    };
    private static final Counter.Color[] colors = new Counter.Color[] {
        Counter.Color.FULL_COLOR,Counter.Color.MONO_COLOR
    };

    /**
     * These listener instances receive the old and new values directly from generateForDevices.
     */
    final DeviceUsageChangeListener usageListener;
    final DetailedUsageChangeListener detailedUsageListener;

	/**
	 * The initial 30 is always replaced by the constructor argument.
	 */
	private int dayNumber  = 30;
    

    public DeviceCountersDataGeneratorImpl(DeviceManager deviceManager, FactAggregator factAggregator, TransactionTemplate transactionTemplate,
   		int dayNumber) {
    	this.usageListener = new DeviceUsageChangeListener(deviceManager, factAggregator);
        this.detailedUsageListener = new DetailedUsageChangeListener(deviceManager, factAggregator);
        // called by the generator only: the device manager's own usage listeners count the polled values
        deviceManager.removeHistoryPropertyChangeListener(usageListener);
        deviceManager.removeHistoryPropertyChangeListener(detailedUsageListener);
        this.deviceManager = deviceManager;
        this.transactionTemplate = transactionTemplate;
        this.dayNumber = dayNumber;
    }

    @Override
    public void generate() {       
        final Calendar time = Calendar.getInstance();
        // The Calendar starts now and advances one day per iteration without skipping weekends, so
        // dayNumber 30 spans 30 consecutive days.
        for (int i = 0; i < dayNumber; i++) {
	        // A runtime exception on one day rolls back that day's transaction and propagates out
	        // of generate, ending the loop.
	        transactionTemplate.execute(new TransactionCallbackWithoutResult() {
	            public void doInTransactionWithoutResult(TransactionStatus status) {
	                generateAtTime(time);
	            }
	        });
	        time.add(Calendar.DAY_OF_YEAR, 1);
        }
    }
    
    @Override
	public void notify(final List<Long> ids) {       
        final Calendar time = Calendar.getInstance();
        for (int i = 0; i < dayNumber; i++) {
        	// Each day becomes a separate transaction through the two-argument overload.
        	notify(ids, time);
	        time.add(Calendar.DAY_OF_YEAR, 1);
        }
	}
	
	@Override
	public void notify(final List<Long> ids, final Calendar time) {
		transactionTemplate.execute(new TransactionCallbackWithoutResult() {
			@Override
			public void doInTransactionWithoutResult(
					TransactionStatus status) {
		        List<Device> devices = deviceManager.getDevices(ids, DeviceSorter.EMPTY_SORTER);
		        if (devices.size() == 0) {
		        	return;
		        }
		        generateForDevices(devices, time);				
			}
		});
	}

    private void generateAtTime(Calendar time){
    	int offset = 0;
    	int limit = 10;
        // Pages through devices ten at a time until an empty page comes back, the same paging used
        // for alerts.
        List<Device> devices = deviceManager.getDevices(offset, limit);

        while (!devices.isEmpty()) {
            generateForDevices(devices, time);
            offset += devices.size();
            devices = deviceManager.getDevices(offset, limit);
        }
    }

    private void generateForDevices(List<Device> devices, Calendar time) {
    	for (Device device2 : devices) {
	        Double d = Math.random() * 1000000;
	        // A missing or non-positive page total is replaced by a random starting value from 0
	        // to 9999; otherwise the stored total is the base.
	        Long oldCount = device2.getPagesPrinted() == null || device2.getPagesPrinted() <= 0 ? d.longValue() % 10000L : device2.getPagesPrinted();
	        d = Math.random() * 1000000;
	        // An increment of zero is replaced by 35, so the added amount always lies between 1
	        // and 99. A draw of 123400.7 gives 123400 % 100 = 0 and so 35, while 123456.2 gives
	        // 56.
	        if (d.longValue() % 100 == 0) {
	        	d = 35.0;
	        }
	        Long newCount = oldCount + d.longValue() % 100L;
	
	        // The listeners are called before the setters, so they receive the device while it
	        // still holds the previous values.
	        usageListener.processNewValue(device2, oldCount, newCount, time);
	        device2.setPagesPrinted(newCount);
	
	        List<Counter> oldCounters = device2.getCounters();
	        List<Counter> newCounters = createCounters(oldCounters);
	        detailedUsageListener.processNewCounters(device2, oldCounters, newCounters, time);
	        device2.setCounters(newCounters);
    	}
    }

	private List<Counter> createCounters(List<Counter> oldCounters) {
		List<Counter> newCounters = new ArrayList<>();
		for (Counter.JobType jobType : jobTypes) {
		    for (Counter.MediaSize mediaSize : mediaSizes) {
		        for (Counter.Unit unit : units) {
		            for (Counter.Duplex duplex : duplexes) {
		                for (Counter.Color color : colors) {
		                    Counter counter = new Counter();
		                    counter.setJobType(jobType);
		                    counter.setMediaSize(mediaSize);
		                    counter.setUnit(unit);
		                    counter.setDuplex(duplex);
		                    counter.setColor(color);
		                    // A counter with the same five attributes as an old one grows by 0 to
		                    // 99; a combination with no old counter starts at a random value from
		                    // 0 to 9999.
		                    Counter oldCounter = findCounter(oldCounters, counter);
		                    Double d = Math.random() * 1000000;
		                    if (oldCounter != null) {
		                        counter.setValue(oldCounter.getValue() + d.longValue() % 100L);
		                    } else {
		                        counter.setValue(d.longValue() % 10000L);
		                    }
		                    newCounters.add(counter);
		                }
		            }
		        }
		    }
		}
		return newCounters;
	}

    /**
     * A linear scan returns the first counter whose job type, media size, unit, duplex and color
     * all equal the probe's, or null when none does; the probe's value is not compared.
     */
    private Counter findCounter(List<Counter> counters, Counter counter) {
        Counter result = null;
        for (Counter counter2 : counters) {
            if (counter2.getJobType().equals(counter.getJobType()) &&
                    counter2.getMediaSize().equals(counter.getMediaSize()) &&
                    counter2.getUnit().equals(counter.getUnit()) &&
                    counter2.getDuplex().equals(counter.getDuplex()) &&
                    counter2.getColor().equals(counter.getColor())) {
                result = counter2;
                break;
            }
        }
        return result;
    }
}
