/*
 * Checks that repository contents, installed applications, site-manager registrations and site
 * states outlive a restart. Each test builds state on the shared fixture, then closes the Spring
 * context and calls startHost again on the same xoa-host and xoahappmgt folders. That replaces the
 * host, context, domain and site fields, so beans must be fetched again afterwards, because the
 * old ones belong to the closed context. start() waits until first start has taken the dropped
 * starter PAR, so that work does not overlap the tests.
 */
package com.samsung.solution.app.xoahappmgt.central;

import static com.samsung.solution.app.xoahappmgt.central.CentralFixture.await;
import static com.samsung.solution.app.xoahappmgt.central.CentralFixture.bean;
import static com.samsung.solution.app.xoahappmgt.central.CentralFixture.par;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;

import com.samsung.solution.app.xoahappmgt.central.business.collection.sites.SiteRuntimeInfoCollectorTask;
import com.samsung.solution.app.xoahappmgt.central.business.details.site.impl.SiteDetailsManager;
import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.central.types.CentralManagerAppInfoEntity;
import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.site.ISMAppInfoManager;
import com.samsung.solution.app.xoahappmgt.central.localapi.apprtmanager.IXoahAppRuntimeManager;
import com.samsung.solution.app.xoahappmgt.central.localapi.repomanager.ISolutionAppParManager;
import com.samsung.solution.app.xoahappmgt.central.localapi.repomanager.vrmutils.IPluginVrmManager;
import com.samsung.solution.app.xoahappmgt.central.localapi.rtinfo.site.impl.SiteRuntimeInfoManager;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.ApplicationIdentificator;

import net.xoaframework.app.application.Application;
import net.xoaframework.app.application.EAppKey;
import net.xoaframework.app.application.EAppState;

/** What the central and its host hold outlives a restart of the example (stopped, then started on the same folders). */
public class CentralRestartTest {

    @BeforeClass
    public static void start() throws Exception {
        CentralFixture.start();
        // The starter PAR leaves autostart once it has been handled; waiting for that keeps
        // first-start work out of the tests.
        await(() -> !new File("xoahappmgt/autostart/starter.par").exists());
    }

    private static void restart() {
        // The context must be closed first, so the old central is stopped before a new host and
        // central start on the same folders.
        CentralFixture.context.close();
        CentralFixture.startHost();
    }

    private static Application installed(String id) {
        for (Application application : CentralFixture.host.getAppContainer().getAllApplications()) {
            if (application.getMetaInfo(EAppKey.ID).equals(id)) {
                return application;
            }
        }
        return null;
    }

    @Test
    public void parsTakenInBeforeARestartAreListedAndRemovableAfterIt() throws Exception {
        ISolutionAppParManager apps = bean("solutionAppParManager");
        apps.addApplicationInfo(par(new File("pars/50000_1.par"), "50000_1", "Kept One", "1.0").getPath());
        apps.addApplicationInfo(par(new File("pars/50000_2.par"), "50000_2", "Kept Two", "1.0").getPath());
        restart();
        // Fetched again; the reference taken before the restart belongs to the closed context.
        apps = bean("solutionAppParManager");
        List<CentralManagerAppInfoEntity> listed = apps.getApplicationInfoList(0, 10, "Kept", "name", "ASC");
        assertEquals(2, listed.size());
        // Sorted by name ascending, "Kept One" comes first, and its repository file name is its
        // application id.
        assertEquals("50000_1", listed.get(0).getRepoFileName());
        apps.removeApplicationInfo(listed.get(0).getId());
        assertEquals(1, apps.getApplicationInfoListFullSize("Kept", null, null));
        // Removal after the restart still deletes the repository file, so stored information and
        // stored files stay linked across a restart.
        assertNull(CentralFixture.<IPluginVrmManager>bean("pluginVrmManager").getRepositoryEntry("XoahParRepository", "50000_1", "1.0"));
    }

    @Test
    public void sameParDroppedAgainAfterARestartIsTakenAsOneAlreadyInTheRepository() throws Exception {
        File par = par(new File("pars/51000_1.par"), "51000_1", "Dropped Twice", "1.0");
        CentralFixture.<ISolutionAppParManager>bean("solutionAppParManager").addApplicationInfo(par.getPath());
        // The context is closed before the copy, so the dropped file is found only by the next
        // start's first-start handling. It has the same name and version as the PAR already
        // stored, and the test expects it taken away with still one entry listed.
        CentralFixture.context.close();
        final File dropped = new File("xoahappmgt/addons/51000_1.par");
        FileUtils.copyFile(par, dropped);
        // Only the central is started again here; the fixture's domain and sites are replaced
        // along with the host.
        CentralFixture.startHost();
        await(() -> !dropped.exists());
        assertEquals(1, CentralFixture.<ISolutionAppParManager>bean("solutionAppParManager")
                .getApplicationInfoListFullSize("Dropped Twice", null, null));
    }

    @Test
    public void appStartedBeforeARestartIsStillInstalledAndEnabledWithItsSiteManagerParAndSiteStates() throws Exception {
        CentralFixture.<ISolutionAppParManager>bean("solutionAppParManager").addApplicationInfo(par(
                new File("pars/52000_1.par"), "52000_1", "Restarted", "1.0", new String[] { "52000_2", "Restarted SM" }).getPath());
        ApplicationIdentificator aid = new ApplicationIdentificator("52000_1", "1.0");
        CentralFixture.<IXoahAppRuntimeManager>bean("xoahAppRuntimeManager").installPlugin(aid);
        CentralFixture.<IXoahAppRuntimeManager>bean("xoahAppRuntimeManager").startPlugin(aid);
        // The site's resource id is read before the restart and used after it, so the check below
        // also relies on the site keeping its id.
        Long site = CentralFixture.site1.getResourceId();
        assertTrue(CentralFixture.<SiteDetailsManager>bean("siteDetailsManager").sendInstallationRequest(site, "52000_2"));
        // One run of the collector stores site 1's state before the restart, so after it the state
        // can only come from what the central kept.
        CentralFixture.<SiteRuntimeInfoCollectorTask>bean("siteRuntimeInfoCollectorTask").run();
        restart();
        assertEquals(EAppState.ENABLED, installed("52000_1").getState());
        assertEquals("52000_2", CentralFixture.<ISMAppInfoManager>bean("smAppInfoManager").getInstallPackageByMaster(aid)
                .getApplicationIdentificator().getUniqueAppId());
        Map<String, String> sm = new ApplicationIdentificator("52000_2", "1.0").getMapped();
        // The domain id is read from the field as replaced by the restart.
        assertEquals("ENABLED", CentralFixture.<SiteRuntimeInfoManager>bean("siteRuntimeInfoManager")
                .getRuntimeInfo(CentralFixture.domain.getResourceId(), site).get(sm));
        // Stopping after the restart must still work on the application installed and started
        // before it.
        CentralFixture.<IXoahAppRuntimeManager>bean("xoahAppRuntimeManager").stopPlugin(aid);
        assertEquals(EAppState.DISABLED, installed("52000_1").getState());
    }
}
