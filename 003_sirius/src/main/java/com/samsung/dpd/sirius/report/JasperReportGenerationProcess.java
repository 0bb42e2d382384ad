/*
 * Runs Jasper report generation on a worker thread while other threads pause, resume or stop it
 * and poll its progress. run fills the paged template into a file with a _paged suffix and reports
 * 50 percent. It then fills the unpaged template from a fresh data source into a _nonpaged file,
 * and finally publishes the base name and 100 percent. Between steps it blocks while paused and
 * returns early once stopped. Subclasses supply both templates, the data provider and the Jasper
 * parameters.
 */
package com.samsung.dpd.sirius.report;

import com.samsung.dpd.sirius.report.utils.DataProvider;
import com.samsung.dpd.sirius.report.utils.ReportDataSource;

import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.fill.JRFileVirtualizer;

/**
 * Abstract report generation process for {@link ReportParameters} Encapsulates
 * common Jasper report generation functionality that can be shared across
 * different report types.
 * 
 * @param <P>
 *            JSON-based parameters class that implements ReportParameters interface
 */
public abstract class JasperReportGenerationProcess<P extends ReportParameters> implements
        ReportGenerationProcess {

    /**
     * The number of pages the file virtualizer keeps in memory before it swaps pages out to files
     * in the temp directory.
     */
    private static final int PAGES_IN_MEMORY = 5;

    private static final Logger logger = Logger.getLogger(JasperReportGenerationProcess.class.getName());

    /**
     * These fields are volatile because run writes them on the worker thread while the control and
     * status methods are called from other threads.
     */
    private volatile String reportResult;
    private volatile boolean stopped = false;
    private volatile boolean paused = false;
    private final Object pauseMonitor = new Object();
    private volatile int progress = 0;

    private P reportParameters;
    private String fileNameBase;
    private Locale locale;

    /**
     * 
     * @param reportParameters
     * @param fileNameBase
     *            base file name. Used as the file name for paged and for
     *            unpaged parts of the report
     * @param locale
     */
    public JasperReportGenerationProcess(P reportParameters, String fileNameBase, Locale locale) {
        this.reportParameters = reportParameters;
        this.fileNameBase = fileNameBase;
        this.locale = locale;
    }

    @Override
    public void run() {
        try {
            logger.fine("Report generation started [" + this.getClass().getName() + "]");

            // paged report is generated first and saved to a file
            JasperReport pagedReport = generatePagedJRReport();

            blockWaitOnPause();
            if (stopped) {
                return;
            }
            logger.fine("Report template generated [" + this.getClass().getName() + "]");

            JRDataSource dataSource = generateJRReportDataSource();

            blockWaitOnPause();
            if (stopped) {
                return;
            }
            logger.fine("Data source generated [" + this.getClass().getName() + "]");

            Map jrParams = generateJRReportParameters();

            blockWaitOnPause();
            if (stopped) {
                return;
            }
            logger.fine("Report params generated [" + this.getClass().getName() + "]");

            // The same parameter map, virtualizer included, is passed to both fills below.
            jrParams.put(JRParameter.REPORT_VIRTUALIZER, new JRFileVirtualizer(PAGES_IN_MEMORY, "temp"));

            JasperFillManager.fillReportToFile(pagedReport, fileNameBase + "_paged", jrParams, dataSource);

            blockWaitOnPause();
            if (stopped) {
                return;
            }
            logger.fine("Paged report generated [" + this.getClass().getName() + "]");

            setProgress(50);

            JasperReport nonpagedReport = generateUnpagedJRReport();

            // A second data source is built because the paged fill has already read through the
            // first one.
            JRDataSource dataSource2 = generateJRReportDataSource();

            blockWaitOnPause();
            if (stopped) {
                return;
            }

            JasperFillManager.fillReportToFile(nonpagedReport, fileNameBase + "_nonpaged", jrParams, dataSource2);

            logger.fine("Nonpaged report generated [" + this.getClass().getName() + "]");

            // reportResult is written before progress reaches 100, so a reader that sees 100
            // through the volatile progress field also sees the base name.
            reportResult = fileNameBase;
            progress = 100;
        } catch (InterruptedException e) {
            // Restores the thread's interrupt flag for code further up the stack. No result is
            // published in this case.
            Thread.currentThread().interrupt();
        } catch (JRException e) {
            logger.log(Level.SEVERE, "Exception occured during report generation", e);
            // A template or fill failure marks the process stopped, so isFinished turns true while
            // getReportResult stays null.
            stopped = true;
        }
    }

    @Override
    public void stop() {
        stopped = true;
        // Calling resume wakes any thread blocked in blockWaitOnPause, which then sees stopped and
        // returns.
        resume();
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
        notifyOnResume();
    }

    private void notifyOnResume() {
        synchronized (pauseMonitor) {
            pauseMonitor.notifyAll();
        }
    }

    private void blockWaitOnPause() throws InterruptedException {
        synchronized (pauseMonitor) {
            // The loop rechecks paused after each wake-up, which guards against spurious wake-ups.
            // pause takes no lock, so it only takes effect at the next checkpoint in run.
            while (paused) {
                pauseMonitor.wait();
            }
        }
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public String getReportResult() {
        return reportResult;
    }

    @Override
    public boolean isFinished() {
        // Returns true after a completed run, after stop, or after a Jasper failure.
        return progress == 100 || stopped;
    }

    protected Locale getLocale() {
        return locale;
    }

    protected void setProgress(int progress) {
        this.progress = progress;
    }

    protected P getReportParameters() {
        return reportParameters;
    }

    protected abstract JasperReport generatePagedJRReport();

    protected abstract JasperReport generateUnpagedJRReport();

    protected JRDataSource generateJRReportDataSource() {
        return new ReportDataSource(generateDataProvider());
    }

    protected abstract DataProvider generateDataProvider();

    protected abstract Map generateJRReportParameters();
}
