package com.samsung.dpd.sirius.report.analysis.mvc;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utility for easy time measuring
 * Time measuring results are shown only when logger is connected to
 * given level
 */
public class Speed{
    /**
     * Millisecond timestamps from System.currentTimeMillis(). Both stay 0 until start() and stop()
     * are called.
     */
    private long start = 0;
    private long stop = 0;

    public void start(){
        start = System.currentTimeMillis();
    }

    public void stop(){
        stop = System.currentTimeMillis();
    }

    public String toString(){
        return toString(null, 1);
    }

    public String toString(String name){
        return toString(name, 1);
    }

    /**
     * Show stats
     */
    public String toString(String name, int numOps){
        // Converts milliseconds to seconds: start 1000 and stop 3500 give 2.5. If stop equals
        // start, timePassed is 0 and the double division gives Infinity rather than throwing.
        double timePassed = (stop - start)/1000.0D;
        double opsPerSecond = numOps / timePassed;

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Perform time tests: ");
        stringBuilder.append(name != null ? name : "no name");
        stringBuilder.append("\n");
        stringBuilder.append("    ");
        stringBuilder.append(numOps);
        stringBuilder.append(" operations in ");
        stringBuilder.append(timePassed);
        stringBuilder.append(" seconds\n");
        stringBuilder.append("    operations per sec = ");
        stringBuilder.append(opsPerSecond);
        stringBuilder.append("\n");
        stringBuilder.append("    one operation in ");
        // Milliseconds per operation: 10 operations in 2.5 s give 4 ops/s, which is 250 ms each.
        stringBuilder.append((1.0 / opsPerSecond) * 1000.0);
        stringBuilder.append(" ms\n");

        return stringBuilder.toString();
    }

    /**
     * Create and start Speed if its level matches logging level
     */
    public static Speed startMeasure(final Logger log, final Level level){
        // Returns null when the level is not loggable. restartMeasure and stopMeasure accept that
        // null and do nothing.
        Speed result = null;
        if(log.isLoggable(level)){
            result = new Speed();
            result.start();
        }
        return result;
    }

    /**
     * Start Speed if its level matches logging level
     */
    public static void restartMeasure(Speed speed, final Logger log, final Level level){
        if(log.isLoggable(level) && speed != null){
            speed.start();
        }
    }

    /**
     * Stop Speed if its level is loggable. Print results to logger
     * with the given message
     */
    public static void stopMeasure(Speed speed, final Logger log, final Level level, final String message){
        // The stop time is recorded only when the level is loggable at this moment, so both the
        // timing and the log line depend on the level at stop time.
        if(log.isLoggable(level) && speed != null){
            speed.stop();
            log.log(level, message + ": " + speed);
        }
    }
}
