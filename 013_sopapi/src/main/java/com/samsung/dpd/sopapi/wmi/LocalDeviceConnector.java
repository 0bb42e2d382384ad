/*
 * Runs command-line scripts through cscript to read device data from a remote host and to print
 * test pages there, and turns the XML the scripts print into LocalDevice objects. At class load
 * the two scripts and an installer are copied from the classpath into the system temp folder,
 * which is then the working directory of every script run. getDevices and printTestPage both call
 * performCommand; when it reports a missing provider they run installProvider and retry exactly
 * once, and a second miss becomes a ConnectException. getDevices unmarshals the output with JAXB
 * into WmiDevices and maps its numeric codes to enum values through PropertyInfoDb.
 */
package com.samsung.dpd.sopapi.wmi;

import com.samsung.dpd.sopapi.attributes.Alert;
import com.samsung.dpd.sopapi.attributes.Counter;
import com.samsung.dpd.sopapi.snmp.plugin.legacy.PropertyInfo;
import com.samsung.dpd.sopapi.snmp.plugin.legacy.PropertyInfoDb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.sasl.AuthenticationException;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

public class LocalDeviceConnector {

    /**
     * These codes are compared with the integer that performCommand decodes from the script's
     * error stream; only OBJECT_NOT_FOUND and INVALID_CLASS change the outcome, and every other
     * code ends in the default case.
     */
    private static final int NETWORK_NAME_CANNOT_BE_FOUND = 0x80070043;

    private static final int AUTHENTICATION_ERROR = 0x8007052E;

    private static final int ACCESS_DENIED = 0x80070005;

    private static final int ACCESS_DENIED_2 = 0x800A138F;

    private static final int SESSION_CLOSED = 0x80070520;

    private static final int OBJECT_NOT_FOUND = 0x80041002;

    private static final int INVALID_CLASS = 0x80041010;

    /**
     * Loaded from the classpath resource; getDevices reads its "counters" and "alerts" entries to
     * turn numeric codes into enum constant names.
     */
    private static final PropertyInfoDb propertiesInfoDb = new PropertyInfoDb(Arrays.asList("/snmp/properties.xml"));

    /**
     * Thrown only by performCommand and caught by getDevices and printTestPage, where it triggers
     * installProvider and a single retry, so it never leaves this class.
     */
    private static class ProviderNotInstalledException extends Exception {

    }

    private static final Logger log = Logger.getLogger(LocalDeviceConnector.class.getName());

    /**
     * Files are copied here and both exec calls use it as the working directory, so the relative
     * script names rm_perform.js and rm_install.js resolve against it.
     */
    private static final File tempFolder = new File(System.getProperty("java.io.tmpdir"));

    /**
     * The constant name is passed to the script as its first argument through toString, so
     * renaming a constant changes the command the script receives.
     */
    private static enum SupportedCommand {
        GET, PRINT_TEST_PAGE
    }

    /**
     * JAXB binding for the script output: a root element named devices holding device elements
     * whose data sits in attributes; any attribute missing from the XML leaves its field null.
     */
    @XmlRootElement(name = "devices")
    private static class WmiDevices {

        /**
         * Stays null when the output holds no device element; getDevices checks this before
         * looping.
         */
        public List<Device> device;

        public static class Device {

            @XmlAttribute
            public String serial;

            @XmlAttribute
            public String model;

            @XmlAttribute
            public String manufacturer;

            @XmlAttribute
            public String status;

            @XmlAttribute
            public Integer black;

            @XmlAttribute
            public Integer cyan;

            @XmlAttribute
            public Integer magenta;

            @XmlAttribute
            public Integer yellow;

            @XmlAttribute
            public Integer lifeCount;

            @XmlAttribute
            public Integer powerOnCount;

            /**
             * Bound to a counters wrapper holding counter elements; null when the wrapper is
             * absent, which getDevices checks.
             */
            @XmlElementWrapper(name = "counters")
            @XmlElement(name = "counter")
            public List<Counter> counters;

            @XmlElementWrapper(name = "alerts")
            @XmlElement(name = "alert")
            public List<Alert> alerts;
        }

        /**
         * Raw numeric codes as printed by the script; getDevices translates each one into an enum
         * of the attributes package Counter.
         */
        public static class Counter {

            @XmlAttribute
            public Integer jobType;

            @XmlAttribute
            public Integer mediaSize;

            @XmlAttribute
            public Integer unit;

            @XmlAttribute
            public Integer duplex;

            @XmlAttribute
            public Integer color;

            /**
             * getDevices unboxes this with longValue, so it expects the attribute on every counter
             * element.
             */
            @XmlAttribute
            public Integer value;
        }

        public static class Alert {

            @XmlAttribute
            public Integer code;

            @XmlAttribute
            public Integer group;

            @XmlAttribute
            public Integer groupIndex;

            @XmlAttribute
            public Integer severityLevel;

            @XmlAttribute
            public Integer trainingLevel;

            @XmlAttribute
            public String description;

            @XmlAttribute
            public Integer location;

            /**
             * getDevices unboxes this with longValue when building the Alert.
             */
            @XmlAttribute
            public Integer time;

            @XmlAttribute
            public Integer index;
        }
    }

    static {
        // Runs once at class load; a failed copy throws RuntimeException, so class initialization
        // fails and no script runs from stale or missing files.
        copyFilesToTempFolder();
    }

    /**
     * Runs the GET command, installing the provider and retrying once if needed, then converts
     * each device in the XML output into a LocalDevice. Failures are reported as
     * AuthenticationException or ConnectException; an interrupt yields an empty list with the
     * interrupt flag set.
     */
    public List<LocalDevice> getDevices(String deviceIP, String user, String password) throws AuthenticationException,
            ConnectException {
        List<LocalDevice> result = new ArrayList<LocalDevice>();
        try {
            String xmlOutput;
            try {
                // GET takes no extra argument, so an empty string is passed and quoted as "".
                xmlOutput = performCommand(SupportedCommand.GET, deviceIP, user, password, "");
            } catch (ProviderNotInstalledException e) {
                // The provider is assumed missing only for the two codes performCommand maps to
                // ProviderNotInstalledException; after installing, the command is tried once more.
                installProvider(deviceIP, user, password);
                try {
                    xmlOutput = performCommand(SupportedCommand.GET, deviceIP, user, password, "");
                } catch (ProviderNotInstalledException e2) {
                    throw new ConnectException();
                }
            }
            // A new JAXB context is built on each call; the cast is valid because WmiDevices is
            // the only bound root class.
            JAXBContext context = JAXBContext.newInstance(WmiDevices.class);
            Unmarshaller unmarshaller = context.createUnmarshaller();
            StringReader reader = new StringReader(xmlOutput);
            WmiDevices wmiDevices = (WmiDevices) unmarshaller.unmarshal(reader);
            if (wmiDevices.device != null) {
                for (WmiDevices.Device wmiDevice : wmiDevices.device) {
                    LocalDevice device = new LocalDevice();
                    device.setSerialNumber(wmiDevice.serial);
                    device.setModel(wmiDevice.model);
                    device.setManufacturer(wmiDevice.manufacturer);
                    device.setStatus(wmiDevice.status);
                    device.setBlack(wmiDevice.black);
                    device.setCyan(wmiDevice.cyan);
                    device.setMagenta(wmiDevice.magenta);
                    device.setYellow(wmiDevice.yellow);
                    device.setLifeCount(wmiDevice.lifeCount);
                    device.setPowerOnCount(wmiDevice.powerOnCount);
                    // The counters list is created only when the XML holds at least one counter;
                    // otherwise the device keeps whatever LocalDevice starts with.
                    if (wmiDevice.counters != null && wmiDevice.counters.size() > 0) {
                        PropertyInfo countersInfo = propertiesInfoDb.getPropertyInfo("counters");
                        device.setCounters(new ArrayList<Counter>());
                        for (WmiDevices.Counter wmiCounter : wmiDevice.counters) {
                            Counter counter = new Counter();
                            // Each code is matched by comparing its decimal string with the table
                            // keys, e.g. jobType 3 matches the entry with key "3", whose value
                            // must be a JobType constant name or valueOf throws
                            // IllegalArgumentException. With no matching key the field stays null;
                            // if several keys match, the last one wins.
                            for (PropertyInfo.Value jobType : countersInfo.getField("jobType").getValues()) {
                                if (jobType.getKey().equals(wmiCounter.jobType.toString())) {
                                    counter.setJobType(Counter.JobType.valueOf(jobType.getValue()));
                                }
                            }
                            for (PropertyInfo.Value mediaSizeValue : countersInfo.getField("mediaSize").getValues()) {
                                if (mediaSizeValue.getKey().equals(wmiCounter.mediaSize.toString())) {
                                    counter.setMediaSize(Counter.MediaSize.valueOf(mediaSizeValue.getValue()));
                                }
                            }
                            for (PropertyInfo.Value unitValue : countersInfo.getField("unit").getValues()) {
                                if (unitValue.getKey().equals(wmiCounter.unit.toString())) {
                                    counter.setUnit(Counter.Unit.valueOf(unitValue.getValue()));
                                }
                            }
                            for (PropertyInfo.Value duplexValue : countersInfo.getField("duplex").getValues()) {
                                if (duplexValue.getKey().equals(wmiCounter.duplex.toString())) {
                                    counter.setDuplex(Counter.Duplex.valueOf(duplexValue.getValue()));
                                }
                            }
                            for (PropertyInfo.Value colorValue : countersInfo.getField("color").getValues()) {
                                if (colorValue.getKey().equals(wmiCounter.color.toString())) {
                                    counter.setColor(Counter.Color.valueOf(colorValue.getValue()));
                                }
                            }
                            // Unlike the coded fields, the value is copied straight across,
                            // widened to long.
                            counter.setValue(wmiCounter.value.longValue());
                            // A counter is kept only if both its job type and color resolved;
                            // media size, unit and duplex may still be null.
                            if (counter.getJobType() != null && counter.getColor() != null) {
                                device.getCounters().add(counter);
                            }
                        }
                    }
                    if (wmiDevice.alerts != null && wmiDevice.alerts.size() > 0) {
                        // Alert codes are resolved by the same key lookup as counters, but each
                        // alert is added whether or not its codes resolved.
                        PropertyInfo alertsInfo = propertiesInfoDb.getPropertyInfo("alerts");
                        device.setAlerts(new ArrayList<Alert>());
                        for (WmiDevices.Alert wmiAlert : wmiDevice.alerts) {
                            Alert alert = new Alert();
                            for (PropertyInfo.Value severityLevelValue : alertsInfo.getField("severityLevel").getValues()) {
                                if (severityLevelValue.getKey().equals(wmiAlert.severityLevel.toString())) {
                                    alert.setSeverityLevel(Alert.SeverityLevel.valueOf(severityLevelValue.getValue()));
                                }
                            }
                            for (PropertyInfo.Value trainingLevelValue : alertsInfo.getField("trainingLevel").getValues()) {
                                if (trainingLevelValue.getKey().equals(wmiAlert.trainingLevel.toString())) {
                                    alert.setTrainingLevel(Alert.TrainingLevel.valueOf(trainingLevelValue.getValue()));
                                }
                            }
                            for (PropertyInfo.Value groupValue : alertsInfo.getField("group").getValues()) {
                                if (groupValue.getKey().equals(wmiAlert.group.toString())) {
                                    alert.setGroup(Alert.Group.valueOf(groupValue.getValue()));
                                }
                            }
                            for (PropertyInfo.Value groupValue : alertsInfo.getField("group").getValues()) {
                                if (groupValue.getKey().equals(wmiAlert.group.toString())) {
                                    alert.setGroup(Alert.Group.valueOf(groupValue.getValue()));
                                }
                            }
                            // Group index and location are copied as raw integers with no table
                            // lookup.
                            alert.setGroupIndex(wmiAlert.groupIndex);
                            alert.setLocation(wmiAlert.location);
                            for (PropertyInfo.Value codeValue : alertsInfo.getField("code").getValues()) {
                                if (codeValue.getKey().equals(wmiAlert.code.toString())) {
                                    alert.setCode(Alert.Code.valueOf(codeValue.getValue()));
                                }
                            }
                            alert.setDescription(wmiAlert.description);
                            alert.setTime(wmiAlert.time.longValue());
                            device.getAlerts().add(alert);
                        }
                    }
                    result.add(device);
                }
            }
        } catch (UnknownHostException e) {
            // UnknownHostException, AuthenticationException and ConnectException are all
            // IOException subclasses, so they must be caught before the generic IOException clause
            // to keep their own handling.
            throw new ConnectException(e.getMessage());
        } catch (AuthenticationException e) {
            throw e;
        } catch (ConnectException e) {
            throw e;
        } catch (IOException e) {
            throw new ConnectException(e.getMessage());
        } catch (InterruptedException e) {
            // Interruption can only occur while a script is awaited, before any device is added,
            // so the returned list is empty here.
            Thread.currentThread().interrupt();
        } catch (JAXBException e) {
            throw new ConnectException(e.getMessage());
        }
        return result;
    }

    /**
     * Same install-and-retry flow as getDevices, passing the printer name as the extra argument;
     * the script's output is discarded and success is simply the absence of an exception.
     */
    public void printTestPage(String deviceIP, String printerName, String user, String password)
            throws AuthenticationException, ConnectException {
        try {
            try {
                performCommand(SupportedCommand.PRINT_TEST_PAGE, deviceIP, user, password, printerName);
            } catch (ProviderNotInstalledException e) {
                installProvider(deviceIP, user, password);
                try {
                    performCommand(SupportedCommand.PRINT_TEST_PAGE, deviceIP, user, password, printerName);
                } catch (ProviderNotInstalledException e2) {
                    throw new ConnectException();
                }
            }
        } catch (UnknownHostException e) {
            throw new ConnectException(e.getMessage());
        } catch (AuthenticationException e) {
            throw e;
        } catch (ConnectException e) {
            throw e;
        } catch (IOException e) {
            throw new ConnectException(e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Runs the installer script with the host and credentials as quoted arguments and throws
     * ConnectException if it reports failure; any IOException, including a rejected argument from
     * quoteArgument, becomes a ConnectException with no message.
     */
    private void installProvider(String deviceIP, String user, String password) throws ConnectException,
            AuthenticationException, InterruptedException {
        try {
            Process process = Runtime.getRuntime().exec("cscript //Nologo //E:jscript rm_install.js "
                    + quoteArgument(deviceIP) + " " + quoteArgument(user) + " " + quoteArgument(password),
                    null, tempFolder);
            // Standard output is read to the end before the error stream, and the lines of each
            // are joined with newlines.
            String result = StringUtils.join(IOUtils.readLines(process.getInputStream()).toArray(), '\n');
            String wmiResultCode = StringUtils.join(IOUtils.readLines(process.getErrorStream()).toArray(), '\n');
            int exitCode = process.waitFor();
            // Success needs exit code 0 and an error stream that is empty or exactly "0"; for
            // example exit 0 with "0" succeeds, while exit 0 with "1" fails.
            if (exitCode != 0 || (!wmiResultCode.isEmpty() && !wmiResultCode.equals("0"))) {
                log.warning("Execution error (rm_install), host: " + deviceIP + ", user: " + user + ", result:"
                        + result + ", error: " + wmiResultCode);
                throw new ConnectException("WMI error: " + result + "WMI code:" + wmiResultCode);
            }
        } catch (AuthenticationException e) {
            throw e;
        } catch (IOException e) {
            throw new ConnectException();
        }
    }

    /**
     * Runs rm_perform.js with the command name, host, credentials and extra argument, and returns
     * its standard output when the script reports success.
     */
    private String performCommand(SupportedCommand command, String deviceIP, String user, String password, String extra)
            throws IOException, InterruptedException, ProviderNotInstalledException {
        Process process = Runtime.getRuntime().exec(
                "cscript //Nologo //E:jscript rm_perform.js " + command.toString() + " " + quoteArgument(deviceIP)
                        + " " + quoteArgument(user) + " " + quoteArgument(password) + " " + quoteArgument(extra),
                null, tempFolder);
        String result = StringUtils.join(IOUtils.readLines(process.getInputStream()).toArray(), '\n');
        String wmiResultCode = StringUtils.join(IOUtils.readLines(process.getErrorStream()).toArray(), '\n');
        // waitFor is called only after both streams have been read to the end, so the exit code is
        // taken once the script has closed its output.
        int exitCode = process.waitFor();
        // The same success rule as installProvider: exit code 0 and an error stream that is empty
        // or "0".
        if (exitCode != 0 || (!wmiResultCode.isEmpty() && !wmiResultCode.equals("0"))) {
            // Integer.decode accepts decimal as well as 0x-prefixed hex text, so the script may
            // print either form.
            int wmiError = Integer.decode(wmiResultCode);
            // The two provider-missing codes are not logged because they are expected on a host
            // where the provider has not been installed yet.
            if (wmiError != OBJECT_NOT_FOUND && wmiError != INVALID_CLASS) {
                log.warning("Execution error (rm_perform), host: " + deviceIP + ", user: " + user + ", result:"
                        + result + ", error: " + wmiResultCode);
            }
            // The listed codes and every other code share the default branch, so only the
            // provider-missing codes are told apart from a generic ConnectException.
            switch (wmiError) {
                case OBJECT_NOT_FOUND:
                    throw new ProviderNotInstalledException();
                case INVALID_CLASS:
                    throw new ProviderNotInstalledException();
                case NETWORK_NAME_CANNOT_BE_FOUND:
                case AUTHENTICATION_ERROR:
                case ACCESS_DENIED:
                case ACCESS_DENIED_2:
                case SESSION_CLOSED:
                default:
                    throw new ConnectException("WMI error: " + result + "WMI code:" + wmiResultCode);
            }
        }
        return result;
    }

    /**
     * Wraps the value in double quotes, e.g. abc becomes "abc"; null turns into the text null
     * through String.valueOf. A value that already holds a double quote would end the quoted
     * argument early, so it is rejected with IOException.
     */
    private static String quoteArgument(String value) throws IOException {
        String text = String.valueOf(value);
        if (text.indexOf('"') >= 0) {
            throw new IOException("Command argument must not contain a double quote");
        }
        return "\"" + text + "\"";
    }

    /**
     * Copies the installer and both scripts; the first failure is logged as SEVERE and rethrown
     * unchecked, and the remaining files are not copied.
     */
    protected static void copyFilesToTempFolder() {
        try {
            copyFileToTempFolder("LDSamsungWMIProvSetup.msi");
            copyFileToTempFolder("rm_perform.js");
            copyFileToTempFolder("rm_install.js");
        } catch (IOException e) {
            log.log(Level.SEVERE, "Error copying files", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Copies the classpath resource under WMI/ to a file of the same name in the temp folder,
     * overwriting any existing file. The nested finally blocks close the output first and still
     * close the input if closing the output throws.
     */
    protected static void copyFileToTempFolder(String fileName) throws IOException {
        InputStream iis = null;
        OutputStream fos = null;
        try {
            iis = LocalDeviceConnector.class.getClassLoader().getResourceAsStream("WMI/" + fileName);
            fos = new FileOutputStream(new File(tempFolder, fileName));
            IOUtils.copy(iis, fos);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } finally {
                if (iis != null) {
                    iis.close();
                }
            }
        }
    }
}
