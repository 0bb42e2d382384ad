/*
 * Extends the stored application record with the PAR's descriptive data, signature flags and place
 * in the repository. The constructor takes the name and identifiers from the ApplicationFullInfo,
 * and the repository name, file name and version from the entry. Every field declared here is
 * final with no setter, so these values never change after construction.
 */
package com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.central.types;

import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.types.AppInfoEntity;
import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.types.ApplicationFullInfo;

import net.xoaframework.software.repository.IRepositoryEntry;

/** An application PAR kept in the central repository. */
public class CentralManagerAppInfoEntity extends AppInfoEntity {

    private static final long serialVersionUID = 1L;

    private final String provider;
    private final String description;
    private final boolean validSignature;
    private final boolean samsungVerified;
    private final String repoName;
    private final String repoFileName;
    private final String repoFileVersion;

    public CentralManagerAppInfoEntity(ApplicationFullInfo info, IRepositoryEntry repositoryEntry) {
        // Passes name, app id, vendor id and version to AppInfoEntity in that order.
        super(info.getName(), info.getApplicationIdentificator().getAppId(), info.getApplicationIdentificator().getVendorId(),
                info.getApplicationIdentificator().getVersion());
        this.provider = info.getProvider();
        this.description = info.getDescription();
        this.validSignature = info.isValidSignature();
        this.samsungVerified = info.isSamsungVerified();
        // The three repository values are copied once, so a later change to the repository entry
        // is not reflected here.
        this.repoName = repositoryEntry.getRepositoryName();
        this.repoFileName = repositoryEntry.getName();
        this.repoFileVersion = repositoryEntry.getVersion();
    }

    public String getProvider() {
        return provider;
    }

    public String getDescription() {
        return description;
    }

    public boolean isValidSignature() {
        return validSignature;
    }

    public boolean isSamsungVerified() {
        return samsungVerified;
    }

    public String getRepoName() {
        return repoName;
    }

    public String getRepoFileName() {
        return repoFileName;
    }

    public String getRepoFileVersion() {
        return repoFileVersion;
    }
}
