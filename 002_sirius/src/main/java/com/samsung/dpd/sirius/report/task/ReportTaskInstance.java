/*
 * Runs one report generation as a task. perform looks up the ReportTypePlugin OSGi service whose
 * unique id matches the task's report type, and has its factory parse the parameters and create a
 * ReportGenerationProcess that writes under ./reports/<instanceId>. It runs that process on a
 * separate thread and blocks on join. Unless the task was stopped, it then records the result path
 * and, when enabled, renders the result to a temporary file and mails it as an attachment. pause,
 * resume and stop set volatile flags and forward to the process once it exists. perform re-applies
 * the flags after starting the thread.
 */
package com.samsung.dpd.sirius.report.task;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.http.I18NHelper;
import com.samsung.dpd.sirius.report.JasperReportResult;
import com.samsung.dpd.sirius.report.ReportGenerationProcess;
import com.samsung.dpd.sirius.report.ReportParameters;
import com.samsung.dpd.sirius.report.ReportTypePlugin;
import com.samsung.dpd.sirius.task.TaskInstance;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;

import org.apache.commons.lang.StringUtils;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

public class ReportTaskInstance extends TaskInstance {

    private static final Logger logger = Logger.getLogger(ReportTaskInstance.class.getName());

    /**
     * Supplied by the constructor. perform reads report parameters, locale and email settings from
     * it.
     */
    private ReportTaskParameters reportTaskParameters;
    private BundleContext bundleContext;
    /**
     * Null until perform creates it. getProgress, pause, resume and stop all check for null before
     * forwarding.
     */
    private ReportGenerationProcess reportGenerationProcess;

    private EmailSender emailSender;
    /**
     * Report result file
     */
    private String resultFilePath;

    /**
     * Volatile because other threads set these flags while the thread running perform reads them.
     */
    private volatile boolean paused = false;
    private volatile boolean stopped = false;

    /**
     * Unchecked wrapper so that each checked failure in sendEmail reaches perform as one exception
     * type, which perform logs.
     */
    private static class SendEmailException extends RuntimeException {

        public SendEmailException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * Hidden so that instances come only from the package-private constructor below.
     */
    private ReportTaskInstance() {
        // hide
    }

    ReportTaskInstance(ReportTaskParameters reportTaskParameters, BundleContext bundleContext, EmailSender emailSender) {
        this.reportTaskParameters = reportTaskParameters;
        this.bundleContext = bundleContext;
        this.emailSender = emailSender;
    }

    /**
     * Reports 0 until perform has created the generation process, then delegates to it.
     */
    @Override
    public int getProgress() {
        if (reportGenerationProcess != null) {
            return reportGenerationProcess.getProgress();
        }
        return 0;
    }

    /**
     * Null until perform finishes without being stopped, unless the setter was used. The result
     * controller reads it to locate the file to send.
     */
    public String getResultFilePath() {
        return resultFilePath;
    }

    public void setResultFilePath(String resultFilePath) {
        this.resultFilePath = resultFilePath;
    }

    /**
     * Renders the report file in reportFormat to a temporary file, attaches it and sends it with a
     * localised subject. Only PDF, CSV and XML set an attachment file name and Content-type. Other
     * formats are attached without them. IO, sending and MIME failures are rethrown as
     * SendEmailException. The temporary file is deleted in every case once it exists.
     */
    private void sendEmail(String[] emails, JasperReportResult.Format reportFormat, String reportFileName, Locale locale) {
        OutputStream fileOutStream = null;
        File file = null;
        try {
            // The file is created in the relative "temp" directory, and the suffix is used without
            // a dot, giving names like "email123tmp". If the directory is absent, createTempFile
            // throws IOException and file stays null.
            file = File.createTempFile("email", "tmp", new File("temp"));
            fileOutStream = new FileOutputStream(file);
            final JasperReportResult reportResult = new JasperReportResult(reportFileName);
            reportResult.writeResult(reportFormat, fileOutStream);
            logger.fine("Report " + reportResult.toString() + " rendered to following file: " + file.getAbsolutePath());
            MimeBodyPart attachFilePart = new MimeBodyPart();
            FileDataSource fds = new FileDataSource(file);
            attachFilePart.setDataHandler(new DataHandler(fds));

            // Compared with equals against the three formats that get explicit attachment
            // metadata.
            if (reportFormat.equals(JasperReportResult.Format.PDF)) {
                attachFilePart.setFileName("report.pdf");
                attachFilePart.setHeader("Content-type", "application/pdf");
            } else if (reportFormat.equals(JasperReportResult.Format.CSV)) {
                attachFilePart.setFileName("report.csv");
                attachFilePart.setHeader("Content-type", "application/csv");
            } else if (reportFormat.equals(JasperReportResult.Format.XML)) {
                attachFilePart.setFileName("report.xml");
                attachFilePart.setHeader("Content-type", "application/xml");
            }

            emailSender.sendEmail(emails, I18NHelper.localize(locale, I18NKeys.CORE_REPORT_EMAIL_SUBJECT.toString()), attachFilePart);
            logger.fine("Report " + reportResult.toString() + " successfully sent");
        } catch (IOException e) {
            throw new SendEmailException(e);
        } catch (EmailSender.EmailSendingException e) {
            throw new SendEmailException(e);
        } catch (MessagingException e) {
            throw new SendEmailException(e);
        } finally {
            // A failure to close still reaches the inner finally, so the temporary file is deleted
            // before the SendEmailException propagates.
            try {
                if (fileOutStream != null) {
                    fileOutStream.close();
                }
            } catch (IOException e) {
                throw new SendEmailException(e);
            } finally {
                // file stays null when the temporary file could not be created
                boolean deleted = file == null || file.delete();
                // A failed delete is only logged and does not fail the send.
                if (!deleted) {
                    logger.warning("Temporary file " + file.getAbsolutePath() + " for report " + reportFileName + " is not deleted");
                }
            }
        }
    }

    /**
     * Lists every registered ReportTypePlugin (null filter) and returns the first whose unique id
     * equals the report type in the task's parameters. It returns null when none matches or none
     * is registered. Each reference it examines is released with ungetService, including the
     * matching one.
     */
    private ReportTypePlugin getReportTypePlugin() throws InvalidSyntaxException {
        ServiceReference[] serviceReferences = bundleContext.getServiceReferences(ReportTypePlugin.class.getName(), null);
        ReportTypePlugin reportTypePlugin = null;
        if (serviceReferences != null) {
            String reportType = ((ReportTaskParameters) getTask().getTaskParameters()).getReportType();
            for (ServiceReference serviceReference : serviceReferences) {
                ReportTypePlugin candidate = (ReportTypePlugin) bundleContext.getService(serviceReference);
                if (candidate.getUniqueId().equals(reportType)) {
                    reportTypePlugin = candidate;
                    bundleContext.ungetService(serviceReference);
                    break;
                }
                bundleContext.ungetService(serviceReference);
            }
        }
        return reportTypePlugin;
    }

    /**
     * Base path without extension, for example instance id 42 gives "./reports/42". The factory
     * decides the final file name, which getReportResult returns.
     */
    private String getResultBaseFileName() {
        return "./reports/" + getInstanceId().toString();
    }

    /**
     * With no matching plugin, nothing runs and resultFilePath stays null. InvalidSyntaxException
     * from the service lookup is logged as severe.
     */
    @Override
    public void perform() {
        ReportTypePlugin reportTypePlugin = null;
        try {
            reportTypePlugin = getReportTypePlugin();
            if (reportTypePlugin!=null){
                ReportParameters reportParameters =
                        reportTypePlugin.getReportFactory().parseParameters(reportTaskParameters.getReportParameters());
                Locale taskLocale = reportTaskParameters.getLocale();
                reportGenerationProcess =
                        reportTypePlugin.getReportFactory().createReport(reportParameters, getResultBaseFileName(), taskLocale);
                // Running the process on its own thread and joining it lets pause, resume and
                // stop, called from other threads, reach the running process while this thread
                // waits.
                Thread t = new Thread(reportGenerationProcess);
                t.start();
                // A pause or stop that arrived before reportGenerationProcess was assigned only
                // set a flag. Checking the flags after start forwards such a request to the new
                // process.
                if (paused) {
                    reportGenerationProcess.pause();
                }
                if (stopped) {
                    reportGenerationProcess.stop();
                }
                t.join();
                // After a stop the result is not recorded and no email is sent.
                if (!stopped) {
                    resultFilePath = reportGenerationProcess.getReportResult();
                    if (reportTaskParameters.isEnableSendEmail()) {
                        logger.fine("Send report to the following addresses: "+ StringUtils.join(reportTaskParameters.getEmails(),","));
                        try {
                            // Email failures are logged, not rethrown, so the task still keeps
                            // resultFilePath, which is set just before.
                            sendEmail(reportTaskParameters.getEmails(), reportTaskParameters.getEmailFormat(), resultFilePath, taskLocale);
                        } catch (SendEmailException ex) {
                            logger.log(Level.SEVERE, "Exception occured while sending email", ex);
                        }
                    }
                }
            }
        } catch (InvalidSyntaxException e) {
            logger.log(Level.SEVERE, null, e);
        } catch (InterruptedException e) {
            // An interrupt during join leaves resultFilePath unset.
            logger.log(Level.FINE, "Report generation is interrupted", e);
            // restore interrupt flag
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void resume() {
        // Clearing the flag means a process created later by perform is not paused on start.
        paused = false;
        if (reportGenerationProcess != null) {
            reportGenerationProcess.resume();
        }
    }

    @Override
    public void stop() {
        // Nothing resets stopped, so once stop is called every later completion of perform
        // discards the result.
        stopped = true;
        if (reportGenerationProcess != null) {
            reportGenerationProcess.stop();
        }
    }

    @Override
    public void pause() {
        // If no process exists yet, only the flag is set, and perform applies it right after
        // starting the thread.
        paused = true;
        if (reportGenerationProcess != null) {
            reportGenerationProcess.pause();
        }
    }
}
