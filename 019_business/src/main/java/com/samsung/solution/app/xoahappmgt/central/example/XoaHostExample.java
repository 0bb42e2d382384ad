/*
 * Runs the app-management central in one process. main turns the xoa.* system properties into host
 * settings, builds an XoaHost, starts the Spring context through start, adds one domain with two
 * sites through addSite, and then blocks. Each site keeps its installed applications in a map
 * shared by the three repliers it registers on the host channel: runtime states, the installed
 * list and install. The install replier uses two requesters to the central.
 */
package com.samsung.solution.app.xoahappmgt.central.example;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.Attributes;
import java.util.jar.JarInputStream;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.context.support.GenericApplicationContext;

import com.samsung.solution.app.xoahappmgt.central.business.messagecode.factory.impl.LmsMessageCodeFactory;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.ApplicationIdentificator;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.AutoUpdateRequest;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.SiteApplicationInfo;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.SiteDetailsRequest;

import net.xoaframework.manageddomain.IManagedDomain;
import net.xoaframework.solutionplatform.aa.SecurityUtils;
import net.xoaframework.xoacommunication.IReplier;
import net.xoaframework.xoacommunication.IRequester;
import net.xoaframework.xoacommunication.IXoaSite;
import net.xoaframework.xoacommunication.IXoaSiteConnectionSetting;
import stubs.xoa.Channel;
import stubs.xoa.XoaHost;

/**
 * Plays the host's part: creates the stand-in XOA host with a managed domain and two site managers, loads the business
 * context of the XOA app-management central into it and runs until stopped.
 * Argument: the host's folder (default xoa-host). The system properties xoa.* (without the prefix) are the host's
 * settings, e.g. -Dxoa.lms.url=http://127.0.0.1:8555.
 */
public final class XoaHostExample {

    /**
     * Classpath location of the central's Spring XML, which is loaded as a child of the context
     * holding the host.
     */
    public static final String CONTEXT = "META-INF/spring/xoahappmgt-central.xml";

    private XoaHostExample() {
    }

    public static ConfigurableApplicationContext start(XoaHost host) {
        GenericApplicationContext parent = new GenericApplicationContext();
        parent.getBeanFactory().registerSingleton("xoaHost", host);
        // The parent is refreshed before use, so its singleton xoaHost is available to the child
        // XML.
        parent.refresh();
        ConfigurableApplicationContext context = new ClassPathXmlApplicationContext(new String[] { CONTEXT }, parent);
        // Wired after the child context exists, because the lmsMessageCodeFactory bean lives
        // there; the license container then gets its codes through that bean's get method.
        host.getLicenseContainer().setLmsMessageCodes(((LmsMessageCodeFactory) context.getBean("lmsMessageCodeFactory"))::get);
        return context;
    }

    /**
     * A site manager of the central's version in the domain. It reports the site-manager applications installed on
     * it and installs one on request: it asks the central for the application and fetches its PAR.
     */
    public static IXoaSite addSite(XoaHost host, final String name, IManagedDomain domain) {
        // Keyed by the unique application id given to install; runtime info looks entries up as
        // vendorId + "_" + appId, so vendor v and app a give v_a.
        final Map<String, SiteApplicationInfo> installed = new ConcurrentHashMap<String, SiteApplicationInfo>();
        final Channel channel = host.getChannel();
        // A lambda over host.getCentralName, so the central's name is read each time the setting
        // is used.
        final IXoaSiteConnectionSetting central = host::getCentralName;
        channel.register(name, "xoah.appmgt.site.runtime.info",
                (IReplier<List<Map<String, String>>, Map<Map<String, String>, String>>) (sender, applications) -> {
                    Map<Map<String, String>, String> states = new HashMap<Map<String, String>, String>();
                    for (Map<String, String> application : applications) {
                        SiteApplicationInfo info = installed.get(application.get("vendorId") + "_" + application.get("appId"));
                        // Applications missing from the map report NOT_INSTALLED.
                        states.put(application, info == null ? "NOT_INSTALLED" : info.getState());
                    }
                    return states;
                });
        channel.register(name, "xoah.appmgt.site.applications", (IReplier<SiteDetailsRequest, List<SiteApplicationInfo>>)
                (sender, request) -> new ArrayList<SiteApplicationInfo>(installed.values()));
        final IRequester<AutoUpdateRequest, List<ApplicationIdentificator>> updates =
                channel.requester(name, "xoah.appmgt.autoupdate.list");
        final IRequester<ApplicationIdentificator, InputStream> pars = channel.requester(name, "xoah.appmgt.sm.par");
        channel.register(name, "xoah.appmgt.site.install", (IReplier<String, String>) (sender, appId) -> {
            try {
                // get() waits for the central's reply; the list is searched for the exact unique
                // id asked for.
                for (ApplicationIdentificator aid : updates.sendRequest(central, new AutoUpdateRequest(appId)).get()) {
                    if (aid.getUniqueAppId().equals(appId)) {
                        // Closing the JarInputStream also closes the PAR stream from the central;
                        // the application is recorded as ENABLED with the name and version from
                        // the PAR manifest.
                        try (JarInputStream par = new JarInputStream(pars.sendRequest(central, aid).get())) {
                            Attributes manifest = par.getManifest().getMainAttributes();
                            installed.put(appId, new SiteApplicationInfo(appId, manifest.getValue("Bundle-Name"),
                                    manifest.getValue("Bundle-Version"), "ENABLED", null));
                            return appId;
                        }
                    }
                }
                // Raised inside the try, so the catch below wraps it as well; callers of install
                // always see an IllegalStateException with a cause.
                throw new IllegalArgumentException("The central manager offers no " + appId);
            } catch (Exception e) {
                throw new IllegalStateException(name + " cannot install " + appId, e);
            }
        });
        // The site joins with the host's own version, after its handlers are on the channel.
        return host.addSite(name, host.getVersion(), domain);
    }

    public static void main(String[] args) throws InterruptedException {
        // Sets up console logging at INFO only when no appender is configured yet, so an existing
        // log4j setup is kept.
        if (!Logger.getRootLogger().getAllAppenders().hasMoreElements()) {
            BasicConfigurator.configure();
            Logger.getRootLogger().setLevel(Level.INFO);
        }
        Properties settings = new Properties();
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("xoa.")) {
                // substring(4) drops the prefix: xoa.lms.url becomes the setting lms.url.
                settings.setProperty(key.substring(4), System.getProperty(key));
            }
        }
        File folder = new File(args.length > 0 ? args[0] : "xoa-host");
        XoaHost host = new XoaHost(folder, settings);
        SecurityUtils.setUserId("admin");
        ConfigurableApplicationContext context = start(host);
        // Closes the context when the JVM shuts down, for example on Ctrl-C.
        context.registerShutdownHook();
        IManagedDomain domain = host.addDomain("Domain 1");
        addSite(host, "site-1", domain);
        addSite(host, "site-2", domain);
        System.out.println("XOA app-management central runs on the stand-in host in " + folder.getAbsolutePath()
                + ". PARs in " + System.getProperty("user.dir") + "/xoahappmgt/addons go to the repository, those in"
                + " xoahappmgt/autostart are installed. Ctrl-C stops it.");
        // Joining its own thread never returns, so main waits until the process is stopped.
        Thread.currentThread().join();
    }
}
