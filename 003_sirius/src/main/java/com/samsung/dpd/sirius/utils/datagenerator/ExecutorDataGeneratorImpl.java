/*
 * Runs several generators in parallel, one pool thread per generator, and logs how long each
 * generator's generate call takes at FINE level.
 */
package com.samsung.dpd.sirius.utils.datagenerator;

import com.samsung.dpd.sirius.report.analysis.mvc.Speed;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ExecutorDataGeneratorImpl implements DataGenerator {

	private static final Logger logger = Logger.getLogger(ExecutorDataGeneratorImpl.class.getName());	

	private final List<DataGenerator> generators;
	
	public ExecutorDataGeneratorImpl(List<DataGenerator> generators) {
		this.generators = generators;
	}
	
    private static class Job implements Runnable {
        private final DataGenerator generator;

        Job(DataGenerator generator) {
        	this.generator = generator;
        }
        
    	@Override
    	public void run() {
    		Speed measure = Speed.startMeasure(logger, Level.FINE);	 	    	
    	 	generator.generate();
    	 	Speed.stopMeasure(measure, logger, Level.FINE, "Thread " + Thread.currentThread().getId() + ": " + generator.getClass().getName() + " generate speed");	
    	}
    }
	
	@Override
	public void generate() {
		// A pool sized to the generator count gives each job its own thread; an empty list makes
		// newFixedThreadPool throw IllegalArgumentException.
		ExecutorService executorService = Executors.newFixedThreadPool(generators.size());
        try {
	        for (DataGenerator dataGenerator : generators) {
	           	executorService.execute(new Job(dataGenerator));
	        }
        } finally {
        	// shutdown only stops new submissions: jobs already queued still run, and generate
        	// returns without waiting for them.
        	executorService.shutdown();
        }
	}
}
