package com.samsung.solution.app.xoahappmgt.central;

import static com.samsung.solution.app.xoahappmgt.central.CentralFixture.LOG;
import static com.samsung.solution.app.xoahappmgt.central.CentralFixture.await;
import static com.samsung.solution.app.xoahappmgt.central.CentralFixture.bean;
import static com.samsung.solution.app.xoahappmgt.central.CentralFixture.host;
import static com.samsung.solution.app.xoahappmgt.central.CentralFixture.par;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.jar.JarInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.BeforeClass;
import org.junit.Test;

import com.samsung.solution.app.xoahappmgt.central.business.collection.sites.SiteRuntimeInfoCollectorTask;
import com.samsung.solution.app.xoahappmgt.central.business.details.site.impl.SiteDetailsManager;
import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.SiteManagerAppDetailsDto;
import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.central.types.CentralManagerAppInfoEntity;
import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.site.ISMAppInfoManager;
import com.samsung.solution.app.xoahappmgt.central.localapi.apprtmanager.IXoahAppRuntimeManager;
import com.samsung.solution.app.xoahappmgt.central.localapi.apprtmanager.XoahAppRuntimeManagerException;
import com.samsung.solution.app.xoahappmgt.central.localapi.repomanager.ISolutionAppParManager;
import com.samsung.solution.app.xoahappmgt.central.localapi.repomanager.SolutionAppParManagerException;
import com.samsung.solution.app.xoahappmgt.central.localapi.repomanager.vrmutils.IPluginVrmManager;
import com.samsung.solution.app.xoahappmgt.central.localapi.rtinfo.site.impl.SiteRuntimeInfoManager;
import com.samsung.solution.app.xoahappmgt.central.localapi.syslicmanager.ILicenseRegistrationForEmail;
import com.samsung.solution.app.xoahappmgt.central.localapi.syslicmanager.ILicenseRegistrationInfoDownload;
import com.samsung.solution.app.xoahappmgt.central.localapi.syslicmanager.ISystemLicenseManager;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.ApplicationIdentificator;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.AutoUpdateRequest;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.MessageCodeRequest;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.license.spi.LicenseSettings;

import net.xoaframework.app.application.Application;
import net.xoaframework.app.application.EAppKey;
import net.xoaframework.app.application.EAppState;
import net.xoaframework.ext.log.EventTypeEnum;
import net.xoaframework.ext.log.IEventLogEntry;
import net.xoaframework.ext.types.AbstractBaseException;
import net.xoaframework.manageddomain.IManagedDomain;
import net.xoaframework.messagecode.IMessageCode;
import net.xoaframework.messagecode.MessageTypeEnum;
import net.xoaframework.messagecode.SeverityLevelEnum;

/** The jobs X1-X10 of the XOA app-management central, each from the start as the example makes it. */
public class CentralJobsTest {

    private static ISolutionAppParManager apps;
    private static IXoahAppRuntimeManager runtime;
    private static IPluginVrmManager repository;
    private static ISMAppInfoManager siteManagerApps;

    @BeforeClass
    public static void start() throws Exception {
        CentralFixture.start();
        apps = bean("solutionAppParManager");
        runtime = bean("xoahAppRuntimeManager");
        repository = bean("pluginVrmManager");
        siteManagerApps = bean("smAppInfoManager");
    }

    /** Puts the PAR into the central repository, installs and starts its application. */
    private static ApplicationIdentificator installAndStart(String id, String name, String[]... nested) throws Exception {
        // The PAR is written under pars/ and only its path is handed to the central; every PAR
        // built here has version "1.0".
        apps.addApplicationInfo(par(new File("pars/" + id + ".par"), id, name, "1.0", nested).getPath());
        ApplicationIdentificator aid = new ApplicationIdentificator(id, "1.0");
        runtime.installPlugin(aid);
        runtime.startPlugin(aid);
        return aid;
    }

    private static Application installed(String id) {
        // Matches on the application's ID meta info and returns null when none matches, which lets
        // tests assert an uninstall.
        for (Application application : host.getAppContainer().getAllApplications()) {
            if (application.getMetaInfo(EAppKey.ID).equals(id)) {
                return application;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <R> R fromSite(String channel, Object request) throws Exception {
        return fromSite("site-1", channel, request);
    }

    @SuppressWarnings("unchecked")
    private static <R> R fromSite(String site, String channel, Object request) throws Exception {
        // The request goes from the named site to the central named by the host, and get() blocks
        // for the reply. The unchecked cast takes the caller's expected type, so a reply of
        // another type fails only where it is used.
        return (R) host.getChannel().requester(site, channel).sendRequest(host::getCentralName, request).get();
    }

    private static String id(InputStream par) throws Exception {
        // Reads the manifest to show which application a returned stream holds; closing the jar
        // stream also closes the given stream.
        try (JarInputStream jar = new JarInputStream(par)) {
            return jar.getManifest().getMainAttributes().getValue("Bundle-SymbolicName");
        }
    }

    @Test
    public void firstStartTakesDroppedParsIntoRepositoryOrInstallsThem() throws Exception {
        // First start runs in the background, so this waits until addon.par has left addons and
        // the starter application is in the container.
        await(() -> !new File("xoahappmgt/addons/addon.par").exists() && installed("30000_2") != null);
        List<CentralManagerAppInfoEntity> listed = apps.getApplicationInfoList(0, 10, "addon", "name", "ASC");
        assertEquals(1, listed.size());
        // The PAR from addons is only stored in the repository, while the one from autostart is
        // installed, as the last check shows, but left DISABLED.
        assertEquals("XoahParRepository", listed.get(0).getRepoName());
        assertNotNull(repository.getRepositoryEntry("XoahParRepository", "30000_1", "1.0"));
        assertEquals(EAppState.DISABLED, installed("30000_2").getState());

        // Removing the information also removes the PAR from the repository, which the last two
        // checks confirm.
        apps.removeApplicationInfo(listed.get(0).getId());
        assertEquals(0, apps.getApplicationInfoListFullSize("addon", null, null));
        assertNull(repository.getRepositoryEntry("XoahParRepository", "30000_1", "1.0"));
    }

    @Test
    public void nestedSiteManagerParIsRegisteredFromItsMasterApp() throws Exception {
        // The nested PAR 40000_2 is registered as the master's site-manager application and stored
        // in the site-manager repository.
        ApplicationIdentificator master = installAndStart("40000_1", "Master", new String[] { "40000_2", "Master SM" });
        assertEquals("40000_2", siteManagerApps.getInstallPackageByMaster(master).getApplicationIdentificator().getUniqueAppId());
        assertNotNull(repository.getRepositoryEntry("XoahSmParRepository", "40000_2", "1.0"));
    }

    @Test
    public void appIsInstalledStartedStoppedAndUninstalledWithEventLog() throws Exception {
        ApplicationIdentificator aid = installAndStart("41000_1", "Runtime App");
        assertEquals(EAppState.ENABLED, installed("41000_1").getState());
        runtime.stopPlugin(aid);
        assertEquals(EAppState.DISABLED, installed("41000_1").getState());
        runtime.uninstallPlugin(aid);
        assertNull(installed("41000_1"));
        // Gathers this application's events in order, to check the text of all four actions and
        // that each is an Information event by admin.
        StringBuilder events = new StringBuilder();
        for (IEventLogEntry entry : host.getEventLog().getEvents("Application")) {
            if (entry.getEvent().contains("Runtime App")) {
                assertEquals(EventTypeEnum.Information, entry.getType());
                assertEquals("admin", entry.getUserId());
                events.append(entry.getEvent());
            }
        }
        assertEquals("Install Runtime App plug-in.Start Runtime App plug-in.Stop Runtime App plug-in."
                + "Uninstall Runtime App plug-in.", events.toString());
        // Once uninstalled, starting must fail with the not-installed message code.
        try {
            runtime.startPlugin(aid);
            fail();
        } catch (XoahAppRuntimeManagerException e) {
            assertEquals("xoahappmgt.app.not.installed.error", e.getMessageCode().getMessageId());
        }
    }

    @Test
    public void repliersAnswerTheSites() throws Exception {
        ApplicationIdentificator master = installAndStart("42000_1", "Replied", new String[] { "42000_2", "Replied SM" });
        ApplicationIdentificator sm = new ApplicationIdentificator("42000_2", "1.0");
        // A blank appId asks for all site-manager applications to update; the answer must include
        // 42000_2 in version 1.0.
        List<ApplicationIdentificator> updates = fromSite("xoah.appmgt.autoupdate.list", new AutoUpdateRequest(""));
        assertTrue(updates.toString(), updates.toString().contains("42000_2 1.0"));
        // The sm.par channel returns the nested PAR and the central.par channel the master's PAR,
        // each checked by its manifest id.
        assertEquals("42000_2", id(CentralJobsTest.<InputStream>fromSite("xoah.appmgt.sm.par", sm)));
        assertEquals("42000_1", id(CentralJobsTest.<InputStream>fromSite("xoah.appmgt.central.par", master)));
        // The reply is a message code built on the central from the type, severity and id sent;
        // the test expects its formatted text to equal the id.
        IMessageCode code = fromSite("xoah.appmgt.messagecode",
                new MessageCodeRequest(MessageTypeEnum.Error, SeverityLevelEnum.High, "xoah.site.application.list.error"));
        assertEquals("xoah.site.application.list.error", code.getMessageFormat().format(null));

        // While the master is installed the uninstall list for its site-manager application is
        // empty; once the master is uninstalled the same request returns it.
        assertEquals(0, CentralJobsTest.<List<?>>fromSite("xoah.appmgt.uninstall.list", Collections.singletonList(sm)).size());
        runtime.uninstallPlugin(master);
        List<ApplicationIdentificator> uninstall = fromSite("xoah.appmgt.uninstall.list", Collections.singletonList(sm));
        assertEquals("42000_2", uninstall.get(0).getUniqueAppId());
    }

    @Test
    public void siteOfAnotherVersionGetsNoUpdates() throws Exception {
        installAndStart("45000_1", "Versioned", new String[] { "45000_2", "Versioned SM" });
        // This site reports version 0.9 rather than the host's version, and the test expects it to
        // get an empty update list although 45000_2 is there.
        host.addSite("site-old", "0.9");
        assertEquals(0, CentralJobsTest.<List<?>>fromSite("site-old", "xoah.appmgt.autoupdate.list", new AutoUpdateRequest("")).size());
    }

    @Test
    public void sameParFromATemporaryFolderIsRefused() throws Exception {
        // Adding the same file twice must fail with the version-match code the second time.
        File par = par(new File("pars/tmp/46000_1.par"), "46000_1", "Twice", "1.0");
        apps.addApplicationInfo(par.getPath());
        try {
            apps.addApplicationInfo(par.getPath());
            fail();
        } catch (SolutionAppParManagerException e) {
            assertEquals("xoahappmgt.par.file.version.match.error", e.getMessageCode().getMessageId());
        }
    }

    @Test
    public void runtimeInfoOfTwoSitesIsStored() throws Exception {
        installAndStart("43000_1", "Collected", new String[] { "43000_2", "Collected SM" });
        SiteDetailsManager details = bean("siteDetailsManager");
        // The installation request goes to site 1 only. One synchronous run of the collector then
        // stores both sites' states, keyed by the site-manager application's mapped id: ENABLED on
        // site 1, NOT_INSTALLED on site 2.
        assertTrue(details.sendInstallationRequest(CentralFixture.site1.getResourceId(), "43000_2"));
        CentralFixture.<SiteRuntimeInfoCollectorTask>bean("siteRuntimeInfoCollectorTask").run();
        SiteRuntimeInfoManager info = bean("siteRuntimeInfoManager");
        Map<String, String> sm = new ApplicationIdentificator("43000_2", "1.0").getMapped();
        Long domain = CentralFixture.domain.getResourceId();
        assertEquals("ENABLED", info.getRuntimeInfo(domain, CentralFixture.site1.getResourceId()).get(sm));
        assertEquals("NOT_INSTALLED", info.getRuntimeInfo(domain, CentralFixture.site2.getResourceId()).get(sm));
    }

    @Test
    public void siteDetailsMergeCentralAndSiteViews() throws Exception {
        installAndStart("44000_1", "Detailed", new String[] { "44000_2", "Detailed SM" });
        SiteDetailsManager details = bean("siteDetailsManager");
        Long site = CentralFixture.site2.getResourceId();
        assertTrue(details.sendInstallationRequest(site, "44000_2"));
        SiteManagerAppDetailsDto found = null;
        // Keeps the last entry with the id. found stays null when none matches, and the next line
        // then fails with a NullPointerException.
        for (SiteManagerAppDetailsDto dto : details.getSiteManagerApplications(site)) {
            found = "44000_2".equals(dto.getAppId()) ? dto : found;
        }
        // Name and version come from the central's data for the master, while site version and
        // state come from the site. The site-manager id must equal the site's resource id.
        assertEquals("Detailed", found.getName());
        assertEquals("1.0", found.getVersion());
        assertEquals("1.0", found.getSiteVersion());
        assertEquals("ENABLED", found.getSiteState());
        assertEquals(site, found.getSiteManagerId());
    }

    @Test
    public void fleetAdminProHoldsNoLicenceAndActivationIsRefused() throws Exception {
        installAndStart("10000_77", "Fleet Admin Pro");
        ISystemLicenseManager licences = bean("systemLicenseManager");
        // The test expects main licence type "E" and refusal of both forms of activation, each
        // with its own message code.
        assertEquals("E", licences.getMainLicenseType());
        try {
            licences.activateLicense("LSN-0001");
            fail();
        } catch (AbstractBaseException e) {
            assertEquals("xoahappmgt.lms.license.not.found.error", e.getMessageCode().getMessageId());
        }
        try {
            licences.activateLicense("ACTIVATION-KEY", "LSN-0001");
            fail();
        } catch (AbstractBaseException e) {
            assertEquals("xoahappmgt.ipc.license.get.error", e.getMessageCode().getMessageId());
        }
    }

    @Test
    public void registrationPdfIsExportedAndRegistrationMailIsSent() throws Exception {
        ISystemLicenseManager licences = bean("systemLicenseManager");
        // Cast to the SPI type to reach the setters the export and the mail read.
        LicenseSettings settings = (LicenseSettings) licences.getLicenseSettings();
        settings.setCompanyName("ACME");
        settings.setCountryName("Korea");
        settings.setNumberOfDevices(12);
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        CentralFixture.<ILicenseRegistrationInfoDownload>bean("licenseRegistrationInfoDownload").exportPdf(settings, pdf);
        assertTrue(pdf.toString("ISO-8859-1").startsWith("%PDF"));
        // Skips past the first "stream" keyword and its newline, 7 characters, then inflates from
        // there. InflaterInputStream stops at the end of the compressed data, so the bytes after
        // it are not read, and the page text must show the company name as a Tj text operand.
        int page = pdf.toString("ISO-8859-1").indexOf("stream\n") + 7;
        assertTrue(IOUtils.toString(new InflaterInputStream(new ByteArrayInputStream(pdf.toByteArray(), page, pdf.size() - page)),
                "ISO-8859-1").contains("(ACME)Tj"));

        assertTrue(CentralFixture.<ILicenseRegistrationForEmail>bean("licenseRegistrationForEmail").sendMail(settings));
        // Sent mail is written as files into xoa-host/outbox. Only the first file listed is read,
        // so the check assumes this mail is the first one there.
        File[] mails = new File("xoa-host/outbox").listFiles();
        String mail = FileUtils.readFileToString(mails[0], "UTF-8");
        assertTrue(mail, mail.contains("To: license-requests@vendor.example"));
        assertTrue(mail, mail.contains("Subject: [Fleet Admin Pro] License request from ACME, Korea"));
        assertTrue(mail, mail.contains(" 7. Number of Devices: 12"));
    }

    @Test
    public void domainAndSiteEventsReachTheirHandlers() throws Exception {
        IManagedDomain domain = host.addDomain("Events");
        // The domain's handler logs through log4j and the fixture's appender puts the message into
        // LOG. Clearing LOG next makes the site check see only messages logged after it.
        assertTrue(LOG.contains("Managed domain addeed: " + domain.getResourceId()));
        LOG.clear();
        host.addSite("site-events", host.getVersion());
        assertTrue(LOG.contains("Site Manager addeed"));
    }
}
