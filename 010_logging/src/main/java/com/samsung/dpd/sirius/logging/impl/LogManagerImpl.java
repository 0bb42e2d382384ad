package com.samsung.dpd.sirius.logging.impl;

import com.samsung.dpd.sirius.logging.ErrorCodeMessage;
import com.samsung.dpd.sirius.logging.LogManager;
import com.samsung.dpd.sirius.logging.LogMessage;
import com.samsung.dpd.sirius.logging.LogParam;
import com.samsung.dpd.sirius.logging.LogRepository;
import com.samsung.dpd.sirius.logging.LogString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.LogRecord;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Class responsible for asynchronous saving of log records into database.
 */
public class LogManagerImpl implements LogManager {

    /** Number of thread for writing logs to database */
    private static final int NTHREADS = 1;

    /** The capacity of message queue */
    private static final int CAPACITY = Integer.getInteger("com.samsung.dpd.sirius.logging.msgqueuecapacity");

    /** The time when strings from resources expire in database (in minutes). */
    private static final int STRING_EXPIRE_TIME = Integer.getInteger("com.samsung.dpd.sirius.logging.stringexpiretime");

    /** The default number of days for log records to be stored in database. */
    private static final int RETENTION_TIME = 10;

    /** Common queue for all records to be stored in database */
    private final BlockingQueue<LogRecord> queue = new ArrayBlockingQueue<LogRecord>(CAPACITY);

    /**
     * A single worker takes records in queue order, so they are saved in the order they were
     * queued. Queue capacity and string expiry are read from system properties once, when this
     * class initializes; Activator seeds them from logging.properties before the Spring context is
     * built.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(NTHREADS);

    private final BundleContext bundleContext;

    private final LogRepository logRepository;

    private int retentionTime = RETENTION_TIME;


    /**
     * Constructor
     * @param logRepository the log repository.
     */
    public LogManagerImpl(BundleContext bundleContext, LogRepository logRepository) {
        this.bundleContext = bundleContext;
        this.logRepository = logRepository;
    }

    @Override
    public void start() {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // The loop ends when shutdownNow interrupts take(). The InterruptedException
                    // is swallowed and the worker exits.
                    while (!Thread.currentThread().isInterrupted()) {
                        LogRecord record = queue.take();
                        doSaveRecord(record);
                    }
                } catch (InterruptedException e) { }
            }
        });
    }

    @Override
    public void stop() {
        try {
            // shutdownNow interrupts the worker. After it ends, or after 5 seconds, records still
            // queued are saved on the calling thread. If that thread is interrupted, the rest are
            // not saved.
            executor.shutdownNow();
            executor.awaitTermination(5, TimeUnit.SECONDS);

            while(!queue.isEmpty()) {
                LogRecord record = queue.take();
                doSaveRecord(record);
            }
        } catch (InterruptedException e) { }
    }

    @Override
    public void saveRecord(LogRecord record) {
        String sourceClass = record.getSourceClassName();
        // now sourceClass could be used to exclude unwanted log messages

        try {
            // put blocks while the queue is full, so a slow database slows logging callers rather
            // than losing records. An interrupt while waiting becomes a RuntimeException.
            queue.put(record);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void setRetentionTime(int days) {
        retentionTime = days;
    }

    @Override
    public int getRetentionTime() {
        return retentionTime;
    }

    /**
     * Runs on the worker thread, or on the stopping thread during stop. Any failure is printed and
     * that record is discarded, so one bad record never ends the worker loop.
     */
    void doSaveRecord(LogRecord record) {
        try {

            LogMessage logMessage = new LogMessage();
            logMessage.setClassName(record.getSourceClassName());
            logMessage.setMethodName(record.getSourceMethodName());
            logMessage.setLevel(record.getLevel().getName());
            logMessage.setLoggerName(record.getLoggerName());
            // This is the save time, not record.getMillis(), so it lags the event while the queue
            // is backed up.
            logMessage.setTimeStamp(new Date());

            logMessage.setParams(getParameters(record.getParameters()));

            // The string is encoded to be able to recover error code on later stage - error code at the beginning
            // of format {errorCode}#{message}
            ErrorCodeMessage errorCodeMessage = ErrorCodeMessage.decode(record.getMessage());
            logMessage.setMessage(errorCodeMessage.getMessage());
            logMessage.setErrorCode(errorCodeMessage.getErrorCode());

            // The decoded message text also serves as the I18N key for its translations.
            logMessage.setStrings(new HashSet<LogString>(getStrings(errorCodeMessage.getMessage())));

            ClassLoader oldCl = Thread.currentThread().getContextClassLoader();
            // Hibernate and Spring resolve classes through the context loader, so this bundle's
            // loader is set for the save.
            Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
            logRepository.saveMessage(logMessage);
            Thread.currentThread().setContextClassLoader(oldCl);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Get translated log strings for specified string id. This method retrieves strings from database. If strings
     * don't exist in database or expired, these strings will be retrieved from active bundles and the database
     * strings updated accordingly.
     * @param stringId the string id for translation
     * @return the actual list of translations
     */
    private List<LogString> getStrings(String stringId) {
        // Empty in the database: the bundle strings are used as found. Expired: each bundle
        // translation refreshes the text and expiry of the database entry with the same language,
        // or is appended for a new language. Languages found only in the database are kept.
        List<LogString> dbStrings = logRepository.getStrings(stringId);

        if (dbStrings.isEmpty()) {
            dbStrings = getStringsFromBundle(stringId);
        } else if (isStringsExpired(dbStrings)) {
            List<LogString> bundleStrings = getStringsFromBundle(stringId);

            for (LogString bundleString : bundleStrings) {
                boolean update = false;

                for (LogString dbString : dbStrings) {
                    if (dbString.getLanguage().equals(bundleString.getLanguage())) {
                        // update expiration time
                        if (! dbString.getString().equals(bundleString.getString())) {
                            dbString.setString(bundleString.getString());
                        }
                        dbString.setTimeStamp(bundleString.getTimeStamp());
                        update = true;
                        break;
                    }
                }

                if (!update) {
                    // did not find matching database string for specific language, add new record in collection
                    dbStrings.add(bundleString);
                }
            }
        }

        return dbStrings;
    }

    /**
     * One LogParam per parameter, in order. A null parameter becomes "" and a null array gives an
     * empty list.
     */
    private List<LogParam> getParameters(Object[] parameters) {
        List<LogParam> logParams = new ArrayList<LogParam>();
        if (parameters != null) {
            for (Object parameter : parameters) {
                LogParam logParam = new LogParam();

                if (parameter != null) {
                    logParam.setParam(parameter.toString());
                } else {
                    logParam.setParam("");
                }

                logParams.add(logParam);
            }
        }

        return logParams;
    }

    private List<LogString> getStringsFromBundle(String stringId) {

        // Every string found here gets the same expiry, now plus STRING_EXPIRE_TIME minutes. For
        // example, 60 sets it one hour ahead.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, STRING_EXPIRE_TIME);
        List<LogString> strings = new ArrayList<LogString>();

        // search the bundles that declare an I18N resource
        for (Bundle bundle : bundleContext.getBundles()) {
            String i18NResourceName = (String)bundle.getHeaders().get("I18N-ResourceName");

            if (i18NResourceName != null) {
                LogBundleResources logBundleResources = new LogBundleResources(bundle, i18NResourceName);

                for (Locale locale : logBundleResources.getAvailableLocales()) {
                    String string;
                    try {
                        string = logBundleResources.getString(locale, stringId);

                    } catch (MissingResourceException e) {
                        //ignore
                        continue;
                    }

                    LogString logString = new LogString();
                    logString.setStringId(stringId);
                    logString.setLanguage(locale.toString());
                    logString.setString(string);
                    logString.setTimeStamp(calendar.getTime());

                    strings.add(logString);
                }

                // Stops at the first bundle with any translation for the key, so later bundles
                // declaring the same key are never read.
                if (! strings.isEmpty()) {
                    // found record
                    break;
                }
            }
        }

        return strings;
    }

    private boolean isStringsExpired(List<LogString> strings) {

        Date now = new Date();
        for (LogString logString : strings) {
            // One expired entry marks the whole set as expired.
            if (logString.getTimeStamp().before(now)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void cleanOldRecords() {
        Calendar calendar = Calendar.getInstance();
        // Example: with a retention of 10 on the 15th, this deletes records stamped before the 5th
        // at the current time of day.
        calendar.add(Calendar.DAY_OF_MONTH, -getRetentionTime());
        logRepository.cleanLog(calendar.getTime());
    }
}
