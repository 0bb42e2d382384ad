/*
 * Serves the trouble configuration page and saves edits made on it. Without a values parameter it
 * only renders the configuration view. With one, it parses each entry, updates the level and user
 * severity level of the matching TroubleConfig, and saves it. It then schedules a
 * TroubleUpdateJob, built from the injected manager, device repository and transaction template,
 * and answers with a JSON success flag.
 */
package com.samsung.dpd.sirius.trouble.mvc;

import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.trouble.TroubleConfig;
import com.samsung.dpd.sirius.trouble.TroubleManager;
import com.samsung.dpd.sirius.trouble.TroubleRepository;
import com.samsung.dpd.sirius.trouble.TroubleUpdateJob;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class ConfigurationController extends AbstractCommandController {

    private TroubleRepository troubleRepository;
    private TroubleManager troubleManager;
    private DeviceRepository deviceRepository;
    private TransactionTemplate transactionTemplate;

    @Required
    public void setTroubleRepository(TroubleRepository troubleRepository) {
        this.troubleRepository = troubleRepository;
    }

    @Required
    public void setTroubleManager(TroubleManager troubleManager) {
        this.troubleManager = troubleManager;
    }

    @Required
    public void setDeviceRepository(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    @Required
    public void setTransactionTemplate(TransactionTemplate transactionTemplate) {
        this.transactionTemplate = transactionTemplate;
    }

    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object command, BindException errors) throws Exception {
        ConfigurationCommand cmd = (ConfigurationCommand) command;

        if (cmd.getValues() != null) {
            String s = cmd.getValues();

            // posST marks the start of the current entry and posFinish the comma that ends it;
            // currTrID, currTrRegID and trlLevel hold the values parsed from that entry.
            int posST = 0;
            int posFinish = -1;
            int trlSeverityLevelID = 0;
            int trlLevel = -1;
            int pos = 0;

            int currTrID = 0;
            int currTrRegID = 1;

            // entries have the form "troubleId!severityLevelId!level", separated by commas
            if (s.length() > 0) {
                // Only comma-terminated entries are processed; any text after the last comma is
                // ignored.
                posFinish = s.indexOf(",", posST);

                while (posFinish >= 0) {
                    trlLevel = -1;

                    String item = s.substring(posST, posFinish);

                    pos = item.indexOf("!");
                    // The first '!' ends the trouble id and the last '!' starts the level. For
                    // example, '12!3!2' gives trouble id 12, severity level id 3 and level 2.
                    trlSeverityLevelID = item.lastIndexOf("!");

                    if (pos > 0) {
                        currTrID = Integer.valueOf(item.substring(0, pos));
                        currTrRegID = Integer.valueOf(item.substring(pos + 1, trlSeverityLevelID));
                        trlLevel = Integer.valueOf(item.substring(trlSeverityLevelID + 1));
                    }

                    // Ids of zero or below, and ids with no stored TroubleConfig, are skipped
                    // without error.
                    if (currTrID > 0) {
                        TroubleConfig troubleConfig = troubleRepository.getTroubleConfig(currTrID);
                        if (troubleConfig != null) {
                            troubleConfig.setTrlLevel(trlLevel);
                            troubleConfig.setTrlUserSeverityLevelID(currTrRegID);
                            troubleRepository.saveObject(troubleConfig);
                        }
                    }
                    posST = posFinish + 1;
                    posFinish = s.indexOf(",", posST);
                }
            }

            // The job is scheduled whenever a values parameter is present, even an empty one that
            // changed no config.
            TroubleUpdateJob job = new TroubleUpdateJob(troubleManager, deviceRepository, transactionTemplate);
            troubleManager.scheduleJob(job);
            return new ModelAndView(new BaseJsonView(), "success", Boolean.TRUE);
        }
        return new ModelAndView("trouble/trlConfiguration");

    }

}
