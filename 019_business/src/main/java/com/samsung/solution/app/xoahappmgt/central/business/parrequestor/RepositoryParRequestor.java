/*
 * Resolves an application identifier to a readable stream over its stored PAR archive.
 * getParInputStream first asks the ISolutionAppParManager for the application's stored record. It
 * then uses that record's repository name, file name and version to fetch the entry from the
 * IPluginVrmManager and hands back the entry's stream. A missing record or missing entry is logged
 * and yields null rather than an exception, while lookup failures become ParRequestorException.
 * The message-code service is used only to describe unexpected failures.
 */
package com.samsung.solution.app.xoahappmgt.central.business.parrequestor;

import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.central.types.CentralManagerAppInfoEntity;
import com.samsung.solution.app.xoahappmgt.central.localapi.repomanager.ISolutionAppParManager;
import com.samsung.solution.app.xoahappmgt.central.localapi.repomanager.SolutionAppParManagerException;
import com.samsung.solution.app.xoahappmgt.central.localapi.repomanager.vrmutils.IPluginVrmManager;
import com.samsung.solution.app.xoahappmgt.central.localapi.repomanager.vrmutils.PluginVrmManagerException;
import com.samsung.solution.app.xoahappmgt.common.localapi.parmanager.IParRequestor;
import com.samsung.solution.app.xoahappmgt.common.localapi.parmanager.ParRequestorException;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.ApplicationIdentificator;

import java.io.InputStream;

import net.xoaframework.listing.IListingManagerService;
import net.xoaframework.messagecode.IMessageCode;
import net.xoaframework.messagecode.IMessageCodeManagerService;
import net.xoaframework.messagecode.MessageTypeEnum;
import net.xoaframework.messagecode.SeverityLevelEnum;
import net.xoaframework.software.repository.IRepositoryEntry;
import net.xoaframework.webserver.IWebServerService;

import org.apache.log4j.Logger;

/**
 * Class provides possibility to get a Subscriber's par InputStream.
 * 
 * @see {@link IParRequestor}
 */
public class RepositoryParRequestor implements IParRequestor {

    private final IPluginVrmManager pluginVrmManager;
    private final ISolutionAppParManager solutionAppParManager;
    private final IMessageCodeManagerService messageCodeManagerService;
    private static final Logger logger = Logger.getLogger(RepositoryParRequestor.class);

    /**
     * Constructor for {@link RepositoryParRequestor}.
     * 
     * @param pluginVrmManager
     * @param solutionAppParManager
     * @param messageCodeManagerService
     * @param listing
     * @param webServerService
     */
    public RepositoryParRequestor(final IPluginVrmManager pluginVrmManager, final ISolutionAppParManager solutionAppParManager,
            final IMessageCodeManagerService messageCodeManagerService, final IListingManagerService listing,
            final IWebServerService webServerService) {
        this.pluginVrmManager = pluginVrmManager;
        this.solutionAppParManager = solutionAppParManager;
        this.messageCodeManagerService = messageCodeManagerService;
    }

    @Override
    public InputStream getParInputStream(final ApplicationIdentificator appId) throws ParRequestorException {
        // Stays null unless both lookups succeed, so an unknown application, or a record whose
        // repository entry is gone, gives a null result.
        InputStream result = null;

        // The guard avoids building the concatenated message when debug logging is off.
        if (logger.isDebugEnabled()) {
            logger.debug("PAR input stream requested for application " + appId);
        }

        try {
            // When the record lookup itself fails it throws SolutionAppParManagerException, which
            // is wrapped below.
            CentralManagerAppInfoEntity centralManagerAppInfoEntity = solutionAppParManager.getApplicationInfo(appId);
            if (null != centralManagerAppInfoEntity) {
                // The record's own repository name is used, so an entry stored in any repository
                // can be served.
                IRepositoryEntry repositoryEntry = pluginVrmManager.getRepositoryEntry(centralManagerAppInfoEntity.getRepoName(),
                        centralManagerAppInfoEntity.getRepoFileName(), centralManagerAppInfoEntity.getRepoFileVersion());
                if (null != repositoryEntry) {
                    // The stream is returned open, and closing it is left to the caller.
                    result = repositoryEntry.getInputStream();
                } else {
                    logger.error("Cannot find repository entry: [" + centralManagerAppInfoEntity.getRepoName() + ", "
                            + centralManagerAppInfoEntity.getRepoFileName() + ", " + centralManagerAppInfoEntity.getRepoFileVersion());
                }
            } else {
                logger.error("Cannot find application file info for application: " + appId);
            }
        } catch (SolutionAppParManagerException e) {
            // Failures reported by the two collaborators are wrapped as they are, keeping their
            // cause.
            logger.error("Cannot get par input stream", e);
            throw new ParRequestorException(e);
        } catch (PluginVrmManagerException e) {
            logger.error("Cannot get par input stream", e);
            throw new ParRequestorException(e);
        } catch ( Exception e ) {
            // Any other exception, including runtime ones, is reported with the fixed code
            // xoahappmgt.par.requestor.file.not.found at high severity. That code's format is
            // rendered without arguments to give the exception text.
            logger.error("Cannot get par input stream", e);
            IMessageCode messageCode = messageCodeManagerService.instance(MessageTypeEnum.Error, SeverityLevelEnum.High,
                    "xoahappmgt.par.requestor.file.not.found");
            throw new ParRequestorException(messageCode.getMessageFormat().format(null), messageCode,e);
        }
        return result;
    }

}
