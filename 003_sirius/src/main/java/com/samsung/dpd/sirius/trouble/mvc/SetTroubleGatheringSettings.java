/*
 * Stores the trouble gathering settings posted by the client and applies them at once. The bound
 * TroubleGatheringSettings command is persisted through PropertiesRepository.saveBean, then its
 * data gathering mode is passed to TroubleManager. GetTroubleGatheringSettings reads the same bean
 * back.
 */
package com.samsung.dpd.sirius.trouble.mvc;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.trouble.TroubleManager;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

/**
 * SetTroubleGatheringSettings
 */
public class SetTroubleGatheringSettings extends AbstractCommandController {

    private PropertiesRepository propertiesRepository;

    private TroubleManager troubleManager;

    @Required
    public void setPropertiesRepository(PropertiesRepository propertiesRepository) {
        this.propertiesRepository = propertiesRepository;
    }

    @Required
    public void setTroubleManager(TroubleManager troubleManager) {
        this.troubleManager = troubleManager;
    }

    @Override
    protected ModelAndView handle(HttpServletRequest request,
                                  HttpServletResponse response,
                                  Object command,
                                  BindException errors) throws Exception {
        TroubleGatheringSettings settings = (TroubleGatheringSettings) command;

        // Saving comes first, so if saveBean throws, the manager keeps its previous mode; if the
        // manager call throws afterwards, the stored value has already changed.
        propertiesRepository.saveBean(settings);
        // The getter turns a null posted value into "dataPolling", so the manager receives a
        // non-null mode.
        troubleManager.setTroubleDataGathering(settings.getTroubleDataGathering());
        return new ModelAndView(new BaseJsonView(), "success", true);
    }
}
