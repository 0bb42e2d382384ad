/*
 * Loads one discovery template by the id in GetDiscoveryTemplateCommand and returns its settings
 * as JSON, one block per enabled discovery method. Only enabled methods appear: a disabled method
 * adds no key, not even a false flag. The local password is replaced by a mask, and the range
 * end-point and id properties are excluded from the output.
 */
package com.samsung.dpd.sirius.discovery.mvc;

import com.samsung.dpd.sirius.configuration.ldap.LdapInfo;
import com.samsung.dpd.sirius.discovery.DiscoveryTemplate;
import com.samsung.dpd.sirius.discovery.DiscoveryTemplateRepository;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class GetDiscoveryTemplateController extends ErrorHandlingCommandController {
    DiscoveryTemplateRepository discoveryTemplateRepository;
    CsvManager csvManager;

    @Required
    public void setCsvManager(CsvManager csvManager) {
        this.csvManager = csvManager;
    }

    @Required
    public void setDiscoveryTemplateRepository(DiscoveryTemplateRepository discoveryTemplateRepository) {
        this.discoveryTemplateRepository = discoveryTemplateRepository;
    }

    @Override
    protected ModelAndView doInErrorHandler(HttpServletRequest request, HttpServletResponse response, Object command, BindException errors) throws Exception {
        GetDiscoveryTemplateCommand getDiscoveryTemplateCommand = (GetDiscoveryTemplateCommand) command;
        DiscoveryTemplate template = discoveryTemplateRepository.getDiscoveryTemplate(getDiscoveryTemplateCommand.getTemplateid());

        BaseJsonView jsonView = new BaseJsonView();
        // Unlike the task controller, id is excluded too, so id properties are left out of the
        // JSON along with the range end points.
        jsonView.setExcludedProperties(new String[]{"activeIpRangeFromAddress", "activeIpRangeToAddress", "id"});
        ModelAndView result = new ModelAndView(jsonView);

        if (template.isBroadcast()) {
            result.addObject("broadcast", true);
            result.addObject("broadcastaddress", template.getBroadcastAddress());
        }

        if (template.isIpRange()) {
            result.addObject("iprange", true);
            result.addObject("ipranges", template.getIppRanges());
        }

        if (template.isSlp()) {
            result.addObject("slp", true);
            result.addObject("slpradius", template.getSlpRadius());
        }

        if (template.isLdap()) {
            result.addObject("ldap", true);
            LdapInfo ldapInfo = template.getLdapInfo();
            // With no linked server, ldap is true but ldapserverid is absent.
            if (ldapInfo != null) result.addObject("ldapserverid", ldapInfo.getId());
        }

        if (template.isCsvImport()) {
            CsvFile csvfile = template.getCsvFile();
            result.addObject("csv", true);
            result.addObject("csvfileid", csvfile.getId());
            // Assumes an enabled CSV import has a file; the IP count is fetched on each request
            // from the CSV manager.
            result.addObject("csvfileipcount", csvManager.getIpAddressesCount(csvfile.getId()));
        }

        if (template.isLocal()) {
            result.addObject("local", true);
            result.addObject("localaccount", template.getLocalaccount());
            // A mask is sent only for a non-empty password, so the client can tell that a password
            // exists without receiving it.
            String password = template.getLocalpassword();
            if (password != null && password.length() > 0)
                result.addObject("localpassword", "*******");
        }

        // No success key is added here, unlike the settings and passive-discovery JSON
        // controllers.
        return result;
    }
}
