/*
 * Extends the task summary model with a discovery task's settings: its schedule when one is set,
 * then one boolean key per discovery method, with that method's details added only when it is
 * enabled. The local password is never sent, only a mask when one exists, and the IP range
 * end-point properties are excluded from the JSON.
 */
package com.samsung.dpd.sirius.discovery.mvc;

import com.samsung.dpd.sirius.configuration.ldap.LdapInfo;
import com.samsung.dpd.sirius.discovery.DiscoveryTaskParameters;
import com.samsung.dpd.sirius.task.ScheduleParameters;
import com.samsung.dpd.sirius.task.Task;
import com.samsung.dpd.sirius.task.TaskException;
import com.samsung.dpd.sirius.task.mvc.TaskSummaryController;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.servlet.ModelAndView;

public class GetDiscoveryController extends TaskSummaryController {
    CsvManager csvManager;

    @Required
    public void setCsvManager(CsvManager csvManager) {
        this.csvManager = csvManager;
    }

    @Override
    protected void fillTaskData(Task task, ModelAndView result) throws TaskException {
        // The parent fills the model first; the cast below assumes it left a BaseJsonView as the
        // view, and the exclusion keeps the range address properties out of the JSON output.
        super.fillTaskData(task, result);
        ((BaseJsonView) result.getView()).setExcludedProperties(new String[]{"activeIpRangeFromAddress", "activeIpRangeToAddress"});

        ScheduleParameters scheduleParameters = task.getScheduleParameters();
        // No schedule key at all is added for unscheduled tasks, unlike the method flags below,
        // which are written as false.
        if (scheduleParameters.getScheduleType() != ScheduleParameters.Type.NONE) {
            result.addObject("schedule", true);
            result.addObject("starttime", scheduleParameters.getStartTime());
            result.addObject("period", scheduleParameters.getScheduleType());
        }

        // The cast assumes the task holds discovery parameters; any other parameter type throws
        // ClassCastException.
        DiscoveryTaskParameters taskParameters = (DiscoveryTaskParameters) task.getTaskParameters();

        if (taskParameters.isBroadcast()) {
            result.addObject("broadcast", true);
            result.addObject("broadcastaddress", taskParameters.getBroadcastAddress());
        } else result.addObject("broadcast", false);

        if (taskParameters.isIpRange()) {
            result.addObject("iprange", true);
            result.addObject("ipranges", taskParameters.getIppRanges());
        } else result.addObject("iprange", false);

        if (taskParameters.isSlp()) {
            result.addObject("slp", true);
            result.addObject("slpradius", taskParameters.getSlpRadius());
        } else result.addObject("slp", false);

        if (taskParameters.isLdap()) {
            result.addObject("ldap", true);
            LdapInfo ldapInfo = taskParameters.getLdapInfo();
            // A null id is written explicitly, so the ldapserverid key exists even without a
            // linked server.
            if (ldapInfo != null)
                result.addObject("ldapserverid", ldapInfo.getId());
            else result.addObject("ldapserverid", null);

        } else result.addObject("ldap", false);

        if (taskParameters.isCsvImport()) {
            CsvFile csvfile = taskParameters.getCsvFile();
            result.addObject("csv", true);
            result.addObject("csvfileid", csvfile.getId());
            // Assumes an enabled CSV import always has a file; the count comes from the CSV
            // manager by the file's id.
            result.addObject("csvfileipcount", csvManager.getIpAddressesCount(csvfile.getId()));

        } else result.addObject("csv", false);

        if (taskParameters.isLocal()) {
            result.addObject("local", true);
            result.addObject("localaccount", taskParameters.getLocalAccount());
            String localPassword = taskParameters.getLocalPassword();
            // Only a fixed mask is sent, and only for a non-empty password; a null or empty one
            // leaves the key out.
            if (localPassword != null && localPassword.length() > 0)
                result.addObject("localpassword", "*******");
        } else result.addObject("local", false);

        if (task.getName() != null)
            result.addObject("taskName", task.getName());
    }
}
