/*
 * Creates or overwrites a discovery template from a submitted form and stores it through the
 * template repository. The handler first resolves the template by name, then sets each discovery
 * method in turn: broadcast, SLP, IP ranges, LDAP, CSV import and local account. Each enabled
 * method is checked, and the first bad input throws a warning-level CommandHandlingException. The
 * save call comes last, so it is never reached when a check fails, although the CSV step may
 * already have saved a CSV file by then.
 */
package com.samsung.dpd.sirius.discovery.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.configuration.ldap.LdapInfo;
import com.samsung.dpd.sirius.configuration.ldap.LdapInfoRepository;
import com.samsung.dpd.sirius.discovery.DiscoveryIpRange;
import com.samsung.dpd.sirius.discovery.DiscoveryTaskParameters;
import com.samsung.dpd.sirius.discovery.DiscoveryTemplate;
import com.samsung.dpd.sirius.discovery.DiscoveryTemplateRepository;
import com.samsung.dpd.sirius.task.Task;
import com.samsung.dpd.sirius.task.TaskException;
import com.samsung.dpd.sirius.task.TaskRepository;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;

import sun.net.util.IPAddressUtil;

public class AddDiscoveryTemplateController extends ErrorHandlingCommandController {

    /**
     * Collaborators are injected through the setters below and shared by the single handler
     * method.
     */
    DiscoveryTemplateRepository discoveryTemplateRepository;

    LdapInfoRepository ldapInfoRepository;

    CsvManager csvManager;

    TaskRepository taskRepository;

    @Required
    public void setTaskRepository(TaskRepository taskRepository) {
        this.taskRepository = taskRepository;
    }

    @Required
    public void setCsvManager(CsvManager csvManager) {
        this.csvManager = csvManager;
    }

    @Required
    public void setDiscoveryTemplateRepository(DiscoveryTemplateRepository discoveryTemplateRepository) {
        this.discoveryTemplateRepository = discoveryTemplateRepository;
    }

    @Required
    public LdapInfoRepository getLdapInfoRepository() {
        return ldapInfoRepository;
    }

    public void setLdapInfoRepository(LdapInfoRepository ldapInfoRepository) {
        this.ldapInfoRepository = ldapInfoRepository;
    }

    @Override
    protected void doInErrorHandlerWithStandardResult(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object o, BindException e) throws Exception {

        // The binder must supply a SaveDiscoveryCommand; any other command type fails here with
        // ClassCastException.
        SaveDiscoveryCommand cmd = (SaveDiscoveryCommand) o;
        DiscoveryTemplate discoveryTemplate;
        // An existing name is rejected unless overwrite is set. With overwrite, the stored
        // template is loaded and changed in place, so every method switched off in the form is
        // also switched off on the old template by the else branches below.
        if (discoveryTemplateRepository.constainsTemplate(cmd.getTemplateName())) {
            if (!cmd.isOverwrite()) {
                throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 13008,
                        I18NKeys.CORE_DISCOVERY_ERROR_TEMPLATE_ALREADY_EXISTS, cmd.getTemplateName());
            }
            discoveryTemplate = discoveryTemplateRepository.getDiscoveryTemplate(cmd.getTemplateName());
        } else {
            discoveryTemplate = new DiscoveryTemplate();
            discoveryTemplate.setName(cmd.getTemplateName());
        }


        if (cmd.isBroadcast()) {
            String broadcastaddress = cmd.getBroadcastaddress();
            // Only an IPv4 literal is accepted, so an IPv6 address or a host name is rejected.
            if (!IPAddressUtil.isIPv4LiteralAddress(broadcastaddress)) {
                throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 13002,
                        I18NKeys.CORE_DISCOVERY_ERROR_INVALID_BROADCAST_ADDRESS);
            }
            discoveryTemplate.setBroadcast(true);
            discoveryTemplate.setBroadcastAddress(broadcastaddress);
        } else {
            discoveryTemplate.setBroadcast(false);
        }

        if (cmd.isSlp()) {
            discoveryTemplate.setSlp(true);
            // A null radius aborts the request after the flag is already set on the template; the
            // flag has no lasting effect because the final save is not reached.
            if (cmd.getSlpradius() == null) {
                throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 13009,
                        I18NKeys.CORE_DISCOVERY_ERROR_INVALID_SLP_MULTICAST_RADIUS);
            }
            discoveryTemplate.setSlpRadius(cmd.getSlpradius());
        } else {
            discoveryTemplate.setSlp(false);
        }

        if (cmd.isIprange()) {
            // A fresh set replaces the template's previous ranges entirely instead of merging with
            // them.
            Set<DiscoveryIpRange> ipRanges = new HashSet<DiscoveryIpRange>();
            List<String> toaddresses = cmd.getIprangetoaddresses();
            List<String> fromaddresses = cmd.getIprangefromaddresses();
            // The to-address list drives the loop, so the from-address list must be at least as
            // long; index i pairs the i-th from and to entries.
            for (int i = 0; i < toaddresses.size(); i++) {
                String toaddr = toaddresses.get(i);
                String fromaddr = fromaddresses.get(i);
                Integer fromId = null;
                Integer toId = null;
                // A '%' suffix is read as a scope id with Integer.decode, so 'fe80::1%2' gives 2,
                // and hex forms such as '%0x2' are also accepted. A non-numeric suffix is
                // swallowed and leaves the id null; a failure on the from side also skips parsing
                // the to side.
                try {
                    int fromScopeIdIdx = fromaddr.indexOf("%");
                    if (fromScopeIdIdx >= 0) {
                        fromId = Integer.decode(fromaddr.substring(fromScopeIdIdx + 1));
                    }
                    int toScopeIdIdx = toaddr.indexOf("%");
                    if (toScopeIdIdx >= 0) {
                        toId = Integer.decode(toaddr.substring(toScopeIdIdx + 1));
                    }
                } catch (NumberFormatException ignored) {
                }
                // The pair is rejected when either address is not an IPv4 or IPv6 literal, or when
                // the scope ids do not match. Because && binds tighter than ||, the last two lines
                // form one clause: two null ids pass, '%2' and '%2' pass, and '%2' against no
                // suffix fails.
                if ((!IPAddressUtil.isIPv4LiteralAddress(fromaddr) && !IPAddressUtil.isIPv6LiteralAddress(fromaddr))
                        || (!IPAddressUtil.isIPv4LiteralAddress(toaddr) && !IPAddressUtil.isIPv6LiteralAddress(toaddr))
                        || (fromId != null || toId != null)
                        && (fromId == null || toId == null || !(fromId.equals(toId)))) {
                    throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 13003,
                            I18NKeys.CORE_DISCOVERY_ERROR_INVALID_IP_RANGE_ADDRESS);
                }
                DiscoveryIpRange discoveryIpRange = new DiscoveryIpRange();
                discoveryIpRange.setIpRangeFromAddress(fromaddr);
                discoveryIpRange.setIpRangeToAddress(toaddr);
                // Only the from side's scope id is stored; the check above guarantees it equals
                // the to side's id whenever either is set.
                discoveryIpRange.setAddressScopeId(fromId);
                byte[] fromAddr = discoveryIpRange.getActiveIpRangeFromAddress();
                byte[] toAddr = discoveryIpRange.getActiveIpRangeToAddress();
                // Arrays of different lengths cannot be compared byte by byte, so they are
                // rejected before the loop.
                if (fromAddr.length != toAddr.length) {
                    throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 13012,
                            I18NKeys.CORE_DISCOVERY_ERROR_IP_RANGE_ADDRESS_LENGTH_NOT_EQUAL, fromaddr, toaddr);
                }
                for (int j = 0; j < fromAddr.length; j++) {
                    if ((fromAddr[j] & 0xff) > (toAddr[j] & 0xff)) {
                        throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 13011,
                                I18NKeys.CORE_DISCOVERY_ERROR_IP_RANGE_FROM_ADDRESS_GREATER_IP_RANGE_TO_ADDRESS, fromaddr, toaddr);
                    }

                }
                ipRanges.add(discoveryIpRange);
            }
            discoveryTemplate.setIpRange(true);
            discoveryTemplate.setIppRanges(ipRanges);
        } else {
            discoveryTemplate.setIpRange(false);
        }

        if (cmd.isLdap()) {
            // A missing id and an id the repository cannot find both produce the same
            // invalid-server warning.
            Long ldapinfoid = cmd.getLdapserverid();
            if (ldapinfoid == null) {
                throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 13005,
                        I18NKeys.CORE_DISCOVERY_ERROR_INVALID_LDAP_SERVER);
            }
            LdapInfo ldapinfo = ldapInfoRepository.getLdapInfo(ldapinfoid);
            if (ldapinfo == null) {
                throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 13005,
                        I18NKeys.CORE_DISCOVERY_ERROR_INVALID_LDAP_SERVER);
            }
            discoveryTemplate.setLdap(true);
            discoveryTemplate.setLdapInfo(ldapinfo);
        } else {
            discoveryTemplate.setLdap(false);
        }


        if (cmd.isCsv()) {
            Long csvfileid = cmd.getCsvfileid();
            if (csvfileid == null) {
                throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 13006,
                        I18NKeys.CORE_DISCOVERY_ERROR_SCV_FILE_NO_LOAD);
            }
            // A timestamp marks a fresh upload that performCleaning would delete. Clearing the
            // timestamp and saving keeps that file for this template. A file with no timestamp is
            // already kept that way, so its addresses are copied into a new file instead of being
            // shared.
            CsvFile csvFileTemplate = csvManager.loadFile(csvfileid);
            CsvFile csvFile;
            if (csvFileTemplate.getTimeStamp() == null) {
                // The empty file is saved first so it has an id, which the copy query uses to find
                // the target row.
                csvFile = csvManager.saveFile(new CsvFile());
                csvManager.copyCsvIp(csvFile, csvFileTemplate);
            } else {
                csvFileTemplate.setTimeStamp(null);
                csvFile = csvManager.saveFile(csvFileTemplate);
            }
            discoveryTemplate.setCsvImport(true);
            discoveryTemplate.setCsvFile(csvFile);
        } else {
            discoveryTemplate.setCsvImport(false);
        }


        if (cmd.isLocal()) {
            discoveryTemplate.setLocal(true);
            discoveryTemplate.setLocalaccount(cmd.getLocalaccount());
            // If the password was not retyped, it is copied from a source named by type and id.
            // 'template' reads a stored template by name, and 'history' reads the parameters of a
            // past task by numeric id. A null or any other type leaves the template's current
            // password as it is.
            if (cmd.isLocalpasswordchanged()) {
                discoveryTemplate.setLocalpassword(cmd.getLocalpassword());
            } else {
                String sourcetype = cmd.getLocalpasswordsourcetype();
                if (sourcetype != null) {
                    String sourceid = cmd.getLocalpasswordsourceid();
                    if (sourcetype.equals("template")) {
                        DiscoveryTemplate discoveryTemplate2;
                        try {
                            // Any failure here, including a NullPointerException from a null
                            // result, maps to the same confirm-password warning.
                            discoveryTemplate2 = discoveryTemplateRepository.getDiscoveryTemplate(sourceid);
                            discoveryTemplate.setLocalpassword(discoveryTemplate2.getLocalpassword());
                        } catch (Exception ex) {
                            throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 13010,
                                    I18NKeys.CORE_DISCOVERY_ERROR_CONFIRM_PASSWORD_FOR_LOCAL_DEVICES);
                        }

                    } else if (sourcetype.equals("history")) {
                        Task task;
                        try {
                            // Long.parseLong throws NumberFormatException, which the catch below
                            // does not cover, so a non-numeric id escapes as that exception
                            // instead of the warning.
                            long id = Long.parseLong(sourceid);
                            task = taskRepository.loadTask(id);
                        } catch (TaskException ex) {
                            throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 13010,
                                    I18NKeys.CORE_DISCOVERY_ERROR_CONFIRM_PASSWORD_FOR_LOCAL_DEVICES);
                        }
                        if (task == null) {
                            throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 13010,
                                    I18NKeys.CORE_DISCOVERY_ERROR_CONFIRM_PASSWORD_FOR_LOCAL_DEVICES);
                        }
                        // The cast requires the task to carry DiscoveryTaskParameters; other
                        // parameter types throw ClassCastException.
                        DiscoveryTaskParameters params = (DiscoveryTaskParameters) task.getTaskParameters();
                        discoveryTemplate.setLocalpassword(params.getLocalPassword());
                    }
                }
            }
        } else {
            discoveryTemplate.setLocal(false);
        }


        discoveryTemplateRepository.saveDiscoveryTemplate(discoveryTemplate);

    }
}
