/*
 * Runs one report task. It finds the report type plugin, registered as an OSGi service, whose
 * unique id matches the task's report type. The plugin's factory parses the stored parameters and
 * creates a generation process, which runs on its own thread while perform waits for it. When the
 * run was not stopped, perform records the result file path and, if enabled, renders the result in
 * the chosen email format to a temporary file and mails it as an attachment. Pause, resume and
 * stop may arrive from other threads and are kept in volatile flags as well as forwarded to the
 * process.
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
	
    /**
     * Package-private; ReportTaskInstanceFactory creates instances through it and then sets the
     * task id.
     */
    ReportTaskInstance(ReportTaskParameters reportTaskParameters, BundleContext bundleContext, EmailSender emailSender) {
        this.reportTaskParameters = reportTaskParameters;
        this.bundleContext = bundleContext;
        this.emailSender = emailSender;
    }

    private static final Logger logger = Logger.getLogger(ReportTaskInstance.class.getName());

    private ReportTaskParameters reportTaskParameters;

    private BundleContext bundleContext;

    /**
     * Null until perform creates it, so getProgress and the control methods check for null.
     */
    private ReportGenerationProcess reportGenerationProcess;

    private EmailSender emailSender;

    /**
     * Set by perform when a run ends without being stopped; ReportResultController reads the
     * report from this path.
     */
    private String resultFilePath;

    /**
     * Volatile so that pause and stop calls on another thread are seen by perform when it checks
     * the flags after starting the process.
     */
    private volatile boolean paused = false;

    private volatile boolean stopped = false;

    /**
     * Returns 0 before the generation process exists.
     */
    public int getProgress() {
        if (reportGenerationProcess != null) {
            return reportGenerationProcess.getProgress();
        }

        return 0;
    }

    public String getResultFilePath() {
        return resultFilePath;
    }

    public void setResultFilePath(String resultFilePath) {
        this.resultFilePath = resultFilePath;
    }

    private static class SendEmailException extends RuntimeException {
        public SendEmailException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * A failure at any step is wrapped in SendEmailException. The nested finally deletes the
     * temporary file even when closing the stream throws, and a failed delete is only logged.
     */
    private void sendEmail(String[] emails, com.samsung.dpd.sirius.report.JasperReportResult.Format emailFormat, String reportPath, Locale locale) {
        OutputStream out = null;
        File tmpFile = null;
        try {
            // Created in the "temp" directory relative to the working directory; that directory
            // must already exist, or createTempFile throws IOException.
            tmpFile = File.createTempFile("email", "tmp", new File("temp"));
            out = new FileOutputStream(tmpFile);

            JasperReportResult report = new JasperReportResult(reportPath);
            report.writeResult(emailFormat, out);

            logger.fine("Report " + report.toString() + " rendered to following file: " + tmpFile.getAbsolutePath());

            MimeBodyPart mimeBodyPart = new MimeBodyPart();
            FileDataSource reportDataSource = new FileDataSource(tmpFile);
            mimeBodyPart.setDataHandler(new DataHandler(reportDataSource));

            // Only PDF, CSV and XML get a file name and content type; any other format is attached
            // without them.
            if (emailFormat.equals(JasperReportResult.Format.PDF)) {
                mimeBodyPart.setFileName("report.pdf");
                mimeBodyPart.setHeader("Content-type", "application/pdf");
            } else if (emailFormat.equals(JasperReportResult.Format.CSV)) {
                mimeBodyPart.setFileName("report.csv");
                mimeBodyPart.setHeader("Content-type", "application/csv");
            } else if (emailFormat.equals(JasperReportResult.Format.XML)) {
                mimeBodyPart.setFileName("report.xml");
                mimeBodyPart.setHeader("Content-type", "application/xml");
            }

            emailSender.sendEmail(emails, I18NHelper.localize(locale, I18NKeys.CORE_REPORT_EMAIL_SUBJECT.toString()), mimeBodyPart);

            logger.fine("Report " + report.toString() + " successfully sent");
        } catch (IOException e) {
            throw new SendEmailException(e);
        } catch (EmailSender.EmailSendingException e) {
            throw new SendEmailException(e);
        } catch (MessagingException e) {
            throw new SendEmailException(e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                throw new SendEmailException(e);
            } finally {
                if (tmpFile != null && !tmpFile.delete()) {
                    logger.warning("Temporary file " + tmpFile.getAbsolutePath() + " for report " + reportPath + " is not deleted");
                }
            }
        }
    }

    /**
     * Gets ReportTypePlugin
     *
     * @throws InvalidSyntaxException
     */
    private ReportTypePlugin getReportTypePlugin() throws InvalidSyntaxException {
        ReportTypePlugin reportTypePlugin = null;
        // A null filter lists all ReportTypePlugin services. Null is returned when none are
        // registered or none matches. Each reference is released with ungetService after it is
        // checked, including the matched one.
        ServiceReference[] refs = bundleContext.getServiceReferences(ReportTypePlugin.class.getName(), null);
        if (refs != null) {
            String reportType = ((ReportTaskParameters) getTask().getTaskParameters()).getReportType();
            for (ServiceReference ref : refs) {
                ReportTypePlugin ctp = (ReportTypePlugin) bundleContext.getService(ref);
                if (ctp.getUniqueId().equals(reportType)) {
                    reportTypePlugin = ctp;
                    bundleContext.ungetService(ref);
                    break;
                } else {
                    bundleContext.ungetService(ref);
                }
            }
        }

        return reportTypePlugin;
    }

    private String getResultBaseFileName() {
        // Relative to the working directory and built from the instance id, so each instance gets
        // its own base name for its result.
        return "./reports/" + getInstanceId().toString();
    }

    /**
     * If no plugin matches the report type, perform returns without generating anything.
     */
    public void perform() {
        try {
            ReportTypePlugin reportTypePlugin = getReportTypePlugin();
            if (reportTypePlugin != null) {
                //Parsing parameters
                ReportParameters reportParameters = reportTypePlugin.getReportFactory().parseParameters(reportTaskParameters
                        .getReportParameters());

                Locale locale = reportTaskParameters.getLocale();

                reportGenerationProcess =
                        reportTypePlugin.getReportFactory().createReport(reportParameters, getResultBaseFileName(), locale);

                reportGenerationProcess.setName(getTask().getName());

                Thread genThread = new Thread(reportGenerationProcess);
                genThread.start();

                // A pause or stop made before the process existed only set the flags, so it is
                // applied here once the process is running.
                if (paused) {
                    reportGenerationProcess.pause();
                }

                if (stopped) {
                    reportGenerationProcess.stop();
                }

                // Blocks until generation ends, whether it completes or is stopped.
                genThread.join();

                // A stopped run leaves resultFilePath unchanged and sends no email.
                if (!stopped) {
                    resultFilePath = reportGenerationProcess.getReportResult();

                    if (reportTaskParameters.isEnableSendEmail()) {
                        logger.fine("Send report to the following addresses: " + StringUtils.join(reportTaskParameters.getEmails(), ","));
                        try {
                            sendEmail(reportTaskParameters.getEmails(), reportTaskParameters.getEmailFormat(),
                                    resultFilePath, locale);
                        } catch (SendEmailException e) {
                            // An email failure is logged and does not fail the task.
                            logger.log(Level.SEVERE, "Exception occured while sending email", e);
                        }
                    }

                }

            }
        } catch (InvalidSyntaxException e) {
            // Thrown only by the service lookup; it is logged, and the task ends without a result.
            logger.log(Level.SEVERE, null, e);
        } catch (InterruptedException e) {
            logger.log(Level.FINE, "Report generation is interrupted", e);
            // Restores the interrupt status after join was interrupted, so the calling thread can
            // still see it.
            Thread.currentThread().interrupt();
        }
    }

    public void resume() {
        // The flag is cleared first, so a process that perform creates later is not paused.
        paused = false;
        if (reportGenerationProcess != null) {
            reportGenerationProcess.resume();
        }

    }

    public void stop() {
        // Setting the flag first covers a process that perform has not created yet.
        stopped = true;
        if (reportGenerationProcess != null) {
            reportGenerationProcess.stop();
        }
    }

    public void pause() {
        paused = true;
        if (reportGenerationProcess != null) {
            reportGenerationProcess.pause();
        }
    }

    /**
     * No-argument constructor that leaves all fields null; only code in this class can call it.
     */
    private ReportTaskInstance() {

    }
	
}
