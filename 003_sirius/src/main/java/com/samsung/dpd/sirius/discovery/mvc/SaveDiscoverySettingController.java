/*
 * Turns a submitted discovery form into the schedule and the task parameters that
 * RunTaskController works with. computeScheduleParameters reads only the schedule switch, start
 * date and period. computeTaskParameters checks each selected discovery method in turn (broadcast,
 * SLP, IP ranges, LDAP, CSV), then the local-account options, and fills one
 * DiscoveryTaskParameters. Invalid input stops processing with a WARNING CommandHandlingException
 * that carries a numeric code and a message key. Only computeTaskParameters uses the injected
 * repositories and CsvManager, to resolve LDAP servers, CSV files, templates and earlier tasks.
 */
package com.samsung.dpd.sirius.discovery.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.configuration.ldap.LdapInfo;
import com.samsung.dpd.sirius.configuration.ldap.LdapInfoRepository;
import com.samsung.dpd.sirius.discovery.DiscoveryIpRange;
import com.samsung.dpd.sirius.discovery.DiscoveryTaskParameters;
import com.samsung.dpd.sirius.discovery.DiscoveryTemplateRepository;
import com.samsung.dpd.sirius.task.ScheduleParameters;
import com.samsung.dpd.sirius.task.Task;
import com.samsung.dpd.sirius.task.TaskException;
import com.samsung.dpd.sirius.task.TaskParameters;
import com.samsung.dpd.sirius.task.TaskRepository;
import com.samsung.dpd.sirius.task.mvc.RunTaskController;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Required;

import sun.net.util.IPAddressUtil;

/**
 * Run a new task
 */
public class SaveDiscoverySettingController extends RunTaskController {

    /**
     * Looked up when the local password is taken from a saved template.
     */
    DiscoveryTemplateRepository discoveryTemplateRepository;

    /**
     * Resolves the LDAP server id from the form into the LdapInfo that goes into the parameters.
     */
    LdapInfoRepository ldapInfoRepository;

    /**
     * Loads the chosen CSV file and saves either a copy of it or the file itself for the task to
     * use.
     */
    CsvManager csvManager;

    /**
     * Loads an earlier task whose stored local password is reused.
     */
    TaskRepository taskRepository;

    @Required
    public void setCsvManager(CsvManager csvManager) {
        this.csvManager = csvManager;
    }

    @Required
    public void setLdapInfoRepository(LdapInfoRepository ldapInfoRepository) {
        this.ldapInfoRepository = ldapInfoRepository;
    }

    @Required
    public void setDiscoveryTemplateRepository(DiscoveryTemplateRepository discoveryTemplateRepository) {
        this.discoveryTemplateRepository = discoveryTemplateRepository;
    }

    @Required
    public void setTaskRepository(TaskRepository taskRepository) {
        this.taskRepository = taskRepository;
    }

    /**
     * @see com.samsung.dpd.sirius.task.mvc.RunTaskController#computeScheduleParameters(javax.servlet.http.HttpServletRequest,
     * java.lang.Object)
     */
    @Override
    public ScheduleParameters computeScheduleParameters(final HttpServletRequest request, Object command) {

        // A schedule is built only when the schedule field is exactly the string "on". The start
        // date is read as milliseconds since the epoch through Calendar.setTimeInMillis, and the
        // period is passed through unchanged.
        final SaveDiscoveryCommand configCommand = (SaveDiscoveryCommand)command;
        ScheduleParameters schedule;

        if ((configCommand.getSchedule() != null) && configCommand.getSchedule().equals("on")) {
            Calendar date = Calendar.getInstance();
            if (configCommand.getStartdate()!=null) {
                date.setTimeInMillis(configCommand.getStartdate());
                schedule = new ScheduleParameters(date.getTime(), configCommand.getPeriod());
            } else {
                // Scheduling was requested but no start date came with it, so error 13004 is
                // raised.
                throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 13004,
                        I18NKeys.CORE_DISCOVERY_ERROR_INVALID_SCHEDULE_DATA_FORMAT);
            }
        } else {
            // Any other value, including null or "ON", gives the no-argument ScheduleParameters,
            // because equals is case-sensitive.
            schedule = new ScheduleParameters();
        }

        return schedule;
    }

    /**
     * Builds DiscoveryTaskParameters section by section. The first failing check aborts the whole
     * request with its own code, and no parameters are returned.
     */
    @Override
    public TaskParameters computeTaskParameters(final HttpServletRequest request, final Object command) {
        SaveDiscoveryCommand discoverySettings = (SaveDiscoveryCommand)command;

        // At least one discovery method must be chosen. The local-account option alone does not
        // count and yields error 13007.
        if (!discoverySettings.isBroadcast()
                && !discoverySettings.isSlp()
                && !discoverySettings.isIprange()
                && !discoverySettings.isLdap()
                && !discoverySettings.isCsv()) {
            throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 13007,
                    I18NKeys.CORE_DISCOVERY_ERROR_NO_SETTINGS_SELECTED);
        }

        DiscoveryTaskParameters params = new DiscoveryTaskParameters();

        if (discoverySettings.isBroadcast()) {
            String address = discoverySettings.getBroadcastaddress();
            if (IPAddressUtil.isIPv4LiteralAddress(address)) {
                params.setBroadcast(true);
                params.setBroadcastAddress(address);
            } else {
                throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 13002,
                        I18NKeys.CORE_DISCOVERY_ERROR_INVALID_BROADCAST_ADDRESS);
            }
        }
        if (discoverySettings.isSlp()) {
            params.setSlp(true);
            // SLP needs a radius. A missing radius gives 13009 even though the SLP flag was
            // already set, because the whole parameter object is then discarded.
            if (discoverySettings.getSlpradius()==null) {
                throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 13009,
                        I18NKeys.CORE_DISCOVERY_ERROR_INVALID_SLP_MULTICAST_RADIUS);
            } else {
                params.setSlpRadius(discoverySettings.getSlpradius());
            }
        }

        if (discoverySettings.isIprange()) {
            // The ranges are collected in a HashSet, so whether repeated rows collapse into one
            // depends on DiscoveryIpRange's equals and hashCode.
            Set<DiscoveryIpRange> ipRanges = new HashSet<DiscoveryIpRange>();

            List<String> toAddresses = discoverySettings.getIprangetoaddresses();
            List<String> fromAddresses = discoverySettings.getIprangefromaddresses();

            // Rows are paired by index, so the from list must hold at least as many entries as the
            // to list. An empty to list leaves the set empty while the IP range flag is still set
            // below.
            for (int i = 0; i < toAddresses.size(); i++) {
                String toAddress = toAddresses.get(i);
                String fromAddress = fromAddresses.get(i);

                Integer fromScopeId = null;
                Integer toScopeId = null;

                // A scope id follows "%": fe80::1%2 yields 2, and Integer.decode also reads forms
                // such as 0x2. Both parses share one try block, so a malformed from scope skips
                // parsing the to scope.
                try {
                    int scopeIdIndex = fromAddress.indexOf("%");
                    if (scopeIdIndex >= 0) {
                        fromScopeId = Integer.decode(fromAddress.substring(scopeIdIndex + 1));
                    }
                    scopeIdIndex = toAddress.indexOf("%");
                    if (scopeIdIndex >= 0) {
                        toScopeId = Integer.decode(toAddress.substring(scopeIdIndex + 1));
                    }
                } catch (NumberFormatException nfe) {
                    //a malformed scope id is left unset
                }

                // Both ends must be IPv4 or IPv6 literals, and they must carry the same scope id
                // or none at all; otherwise error 13003 is raised.
                if ((IPAddressUtil.isIPv4LiteralAddress(fromAddress)
                        || IPAddressUtil.isIPv6LiteralAddress(fromAddress))
                    && (IPAddressUtil.isIPv4LiteralAddress(toAddress)
                        || IPAddressUtil.isIPv6LiteralAddress(toAddress))
                    && ((fromScopeId == null && toScopeId == null)
                        || (fromScopeId != null && toScopeId != null && fromScopeId.equals(toScopeId)))) {
                    DiscoveryIpRange ipRange = new DiscoveryIpRange();
                    ipRange.setIpRangeFromAddress(fromAddress);
                    ipRange.setIpRangeToAddress(toAddress);
                    // The from scope id stands for the whole range, which the check above allows
                    // because both ids are equal or both are null.
                    ipRange.setAddressScopeId(fromScopeId);

                    byte[] fromAddrBytes = ipRange.getActiveIpRangeFromAddress();
                    byte[] toAddrBytes = ipRange.getActiveIpRangeToAddress();

                    // The byte compare below needs arrays of equal length; otherwise error 13012
                    // is raised with both addresses.
                    if (fromAddrBytes.length != toAddrBytes.length) {
                        throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 13012,
                                I18NKeys.CORE_DISCOVERY_ERROR_IP_RANGE_ADDRESS_LENGTH_NOT_EQUAL,
                                fromAddress, toAddress);
                    }
                    for (int j = 0; j < fromAddrBytes.length; j++) {
                        // Masking with 0xff turns signed bytes such as -56 back into 200, so high
                        // octets compare correctly.
                        int fromByte = fromAddrBytes[j] & 0xff;
                        int toByte = toAddrBytes[j] & 0xff;
                        if (fromByte > toByte) {
                            throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 13011,
                                    I18NKeys.CORE_DISCOVERY_ERROR_IP_RANGE_FROM_ADDRESS_GREATER_IP_RANGE_TO_ADDRESS,
                                    fromAddress, toAddress);
                        } else if (fromByte < toByte) {
                            break;  // from < to
                        } else {
                            //equal, continue to compare the next byte on fromAddress and toAddress
                        }
                    }
                    ipRanges.add(ipRange);
                } else {
                    throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 13003,
                            I18NKeys.CORE_DISCOVERY_ERROR_INVALID_IP_RANGE_ADDRESS);
                }
            }
            params.setIpRange(true);
            params.setIppRanges(ipRanges);
        }

        if (discoverySettings.isLdap()) {

            // A missing server id and an id the repository does not know both end in the same
            // code, 13005.
            if (discoverySettings.getLdapserverid() == null) {
                throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 13005,
                        I18NKeys.CORE_DISCOVERY_ERROR_INVALID_LDAP_SERVER);
            }
            LdapInfo ldapinfo = ldapInfoRepository.getLdapInfo(discoverySettings.getLdapserverid());
            if (ldapinfo == null) {
                throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 13005,
                        I18NKeys.CORE_DISCOVERY_ERROR_INVALID_LDAP_SERVER);
            } else {
                params.setLdap(true);
                params.setLdapInfo(ldapinfo);
            }
        }

        if (discoverySettings.isCsv()) {
            if (discoverySettings.getCsvfileid() == null) {
                throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 13006,
                        I18NKeys.CORE_DISCOVERY_ERROR_SCV_FILE_NO_LOAD);
            }
            CsvFile csvFile = csvManager.loadFile(discoverySettings.getCsvfileid());
            // A file without a timestamp is left as it is: its addresses are copied into a newly
            // saved empty CsvFile, and the task uses that copy. A file with a timestamp has it
            // cleared and is saved, and the saved instance is what the task receives.
            if (csvFile.getTimeStamp() == null) {
                //no timestamp: copy the addresses into a newly saved file
                CsvFile tempCsvFile = csvManager.saveFile(new CsvFile());
                csvManager.copyCsvIp(tempCsvFile, csvFile);
                csvFile = tempCsvFile;
            } else {
                //otherwise clear the timestamp and save the file itself
                csvFile.setTimeStamp(null);
                csvFile = csvManager.saveFile(csvFile);
            }
            params.setCsvImport(true);
            params.setCsvFile(csvFile);
        }

        // Local-account settings are optional and are applied only when the local option is on;
        // they do not count as a discovery method in the check above.
        if (discoverySettings.isLocal()) {
            params.setLocal(discoverySettings.isLocal());
            params.setLocalAccount(discoverySettings.getLocalaccount());

            // A newly typed password takes precedence. Otherwise the password is reused from a
            // template or an earlier task named by source type and id, and any other or missing
            // source type leaves it unset.
            if (discoverySettings.isLocalpasswordchanged()) {
                params.setLocalPassword(discoverySettings.getLocalpassword());
            } else {
                String sourceType = discoverySettings.getLocalpasswordsourcetype();
                if (sourceType!=null) {
                    String sourceid = discoverySettings.getLocalpasswordsourceid();
                    if (sourceType.equals("template")) {
                        // Any exception from the template lookup, or from reading its password, is
                        // reported as 13010.
                        try {
                            params.setLocalPassword(discoveryTemplateRepository.getDiscoveryTemplate(sourceid)
                                    .getLocalpassword());
                        } catch (Exception e) {
                            throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 13010,
                                    I18NKeys.CORE_DISCOVERY_ERROR_CONFIRM_PASSWORD_FOR_LOCAL_DEVICES);
                        }
                    } else if (sourceType.equals("history")) {
                        try {
                            // The source id is parsed as a task number. The loaded task's
                            // parameters are cast to DiscoveryTaskParameters to read the password
                            // it ran with, and a missing task or a TaskException gives 13010.
                            Task sourcetask = taskRepository.loadTask(Long.parseLong(sourceid));
                            if (sourcetask!=null) {
                                params.setLocalPassword(((DiscoveryTaskParameters)sourcetask.getTaskParameters()).getLocalPassword());
                            } else {
                                throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 13010,
                                        I18NKeys.CORE_DISCOVERY_ERROR_CONFIRM_PASSWORD_FOR_LOCAL_DEVICES);
                            }
                        } catch (TaskException te) {
                            throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 13010,
                                    I18NKeys.CORE_DISCOVERY_ERROR_CONFIRM_PASSWORD_FOR_LOCAL_DEVICES);
                        }
                    }
                }
            }
        }

        return params;
    }

}
