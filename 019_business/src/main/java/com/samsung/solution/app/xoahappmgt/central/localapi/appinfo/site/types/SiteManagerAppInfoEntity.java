/*
 * Couples a site-manager package's identity and URI with the identity of its master central
 * application, and fills the generic entity fields from the package identity.
 */
package com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.site.types;

import java.net.URI;

import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.types.AppInfoEntity;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.ApplicationIdentificator;

/** A site-manager package, kept in the site-manager repository, and the central application it came with. */
public class SiteManagerAppInfoEntity extends AppInfoEntity {

    private static final long serialVersionUID = 1L;

    private final ApplicationIdentificator applicationIdentificator;
    private final URI uri;
    private final ApplicationIdentificator masterApplicationIdentificator;

    public SiteManagerAppInfoEntity(ApplicationIdentificator aid, URI uri, ApplicationIdentificator masterAid) {
        // Copies the identity into the base fields: the unique app id becomes the name, the app
        // and vendor ids become the registration ids, plus the version. aid must be non-null
        // because it is read here; uri and masterAid are stored unchecked.
        super(aid.getUniqueAppId(), aid.getAppId(), aid.getVendorId(), aid.getVersion());
        this.applicationIdentificator = aid;
        this.uri = uri;
        this.masterApplicationIdentificator = masterAid;
    }

    public ApplicationIdentificator getApplicationIdentificator() {
        return applicationIdentificator;
    }

    public URI getUri() {
        return uri;
    }

    public ApplicationIdentificator getMasterApplicationIdentificator() {
        return masterApplicationIdentificator;
    }
}
