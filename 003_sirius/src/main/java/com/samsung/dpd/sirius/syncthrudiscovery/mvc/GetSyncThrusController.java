/*
 * Answers with a JSON list, under "data", of SyncThru servers found over SLP, leaving out this
 * server. The local entry is built from this host's name and the HTTP settings loaded through
 * propertiesRepository, which must be set before a request arrives.
 */
package com.samsung.dpd.sirius.syncthrudiscovery.mvc;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.configuration.http.HttpSettings;
import com.samsung.dpd.sirius.syncthrudiscovery.SyncThruInfo;
import com.samsung.dpd.sirius.syncthrudiscovery.SyncThruLocator;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

public class GetSyncThrusController extends AbstractController {
    PropertiesRepository propertiesRepository;

    public void setPropertiesRepository(PropertiesRepository propertiesRepository) {
        this.propertiesRepository = propertiesRepository;
    }

    protected ModelAndView handleRequestInternal(HttpServletRequest httpServletRequest,
                    HttpServletResponse httpServletResponse) throws Exception {
        SyncThruLocator locator = new SyncThruLocator();
        List<SyncThruInfo> list = locator.findSyncThrus();
        // List.remove drops the first element equal to the local entry, so this server is skipped
        // only when SyncThruInfo equality compares the url and the built string matches the
        // advertised one exactly.
        list.remove(getLocalUrl());

        ModelAndView modelAndView = new ModelAndView(new BaseJsonView());
        modelAndView.addObject("data", list);
        return modelAndView;
    }

    private SyncThruInfo getLocalUrl() throws UnknownHostException {
        InetAddress localhost = InetAddress.getLocalHost();

        HttpSettings settings = new HttpSettings();
        propertiesRepository.loadBean(settings);

        SyncThruInfo info = new SyncThruInfo();
        info.setUrl((settings.getEnableSsl() ? "https://" : "http://")
                + localhost.getHostName() + ":"
                + (settings.getEnableSsl() ? settings.getHttpsPort() : settings.getHttpPort()));
        return info;
    }
}
