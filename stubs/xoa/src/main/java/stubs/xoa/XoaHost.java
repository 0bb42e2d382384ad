/*
 * STAND-IN for the XOA solution platform that hosts the XOA app-management central (019_business), which no registry
 * serves. It holds the host's services in one process: the app container, the licence container (no licence; its
 * licence server is the LMS at the setting lms.url), message codes, configuration values, listings of managed domains,
 * sites and licences in memory, the requester/replier channel, an event admin, an event log, e-mail notification
 * written to files in <directory>/outbox, the licence settings and the product version.
 * Settings: central.name (central), version (1.0.0), machine.serial, lms.url, channel.timeout.ms; every other key
 * is a configuration value.
 */
package stubs.xoa;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.ServiceReference;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;
import org.osgi.service.log.LogService;

import com.samsung.dpd.syncthru.eam.lms.LmsClientJerseyImpl;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.configuration.IConfigurationManagement;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.license.ILicenseSettings;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.license.spi.ISystemLicenseSettingsSpiService;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.license.spi.LicenseSettings;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.sitemanagement.ISiteManager.SiteManagerType;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.version.IVersionManagerService;

import net.xoaframework.app.XOAAppContainer;
import net.xoaframework.ext.app.license.ILicense;
import net.xoaframework.ext.log.EventTypeEnum;
import net.xoaframework.ext.log.IEventLogEntry;
import net.xoaframework.ext.log.IEventLogService;
import net.xoaframework.ext.types.AbstractBaseException;
import net.xoaframework.ext.types.IParameter;
import net.xoaframework.ext.types.PropertyImpl;
import net.xoaframework.manageddomain.IManagedDomain;
import net.xoaframework.messagecode.IMessageCode;
import net.xoaframework.messagecode.IMessageCodeManagerService;
import net.xoaframework.messagecode.MessageTypeEnum;
import net.xoaframework.messagecode.SeverityLevelEnum;
import net.xoaframework.notification.INotificationManagerService;
import net.xoaframework.notification.INotificationService;
import net.xoaframework.solutionplatform.aa.IAaManagerSpiService;
import net.xoaframework.solutionplatform.xoacommunication.IJMSConnectionFactoryService;
import net.xoaframework.spi.app.resourceprocessor.IResourceProcessorFactorySpiService;
import net.xoaframework.xoacommunication.IReplier;
import net.xoaframework.xoacommunication.IRequester;
import net.xoaframework.xoacommunication.IXoaSite;
import net.xoaframework.xoacommunication.IXoaSiteConnectionSetting;

public class XoaHost {

    private static final Logger LOG = Logger.getLogger(XoaHost.class.getName());

    private final String centralName;
    private final String version;
    private final AtomicLong resourceIds = new AtomicLong();
    private final LicenseContainer licenseContainer;
    private final XOAAppContainer appContainer;
    private final MessageCodes messageCodes = new MessageCodes();
    private final Configuration configuration = new Configuration();
    private final Listings listings = new Listings();
    private final Listings.Listing<IManagedDomain> domains;
    private final Listings.Listing<IXoaSite> sites;
    private final Channel channel;
    private final EventLog eventLog = new EventLog();
    private final EmailNotifications notifications;
    private final OsgiLog logService = new OsgiLog();
    private final Map<EventHandler, List<String>> eventHandlers = new ConcurrentHashMap<EventHandler, List<String>>();
    private volatile LicenseSettings licenseSettings;

    public XoaHost(File directory, Properties settings) {
        Properties values = new Properties();
        values.putAll(settings);
        centralName = take(values, "central.name", "central");
        version = take(values, "version", "1.0.0");
        licenseContainer = new LicenseContainer(new LmsClientJerseyImpl(), take(values, "lms.url", "http://127.0.0.1:8555"),
                take(values, "machine.serial", "XOA-STANDIN-0001"));
        channel = new Channel(Long.parseLong(take(values, "channel.timeout.ms", "30000")));
        for (String key : values.stringPropertyNames()) {
            configuration.values.put(key, values.getProperty(key));
        }
        appContainer = new XOAAppContainer(new File(directory, "apps"), licenseContainer);
        notifications = new EmailNotifications(new File(directory, "outbox"));
        domains = listings.add(IManagedDomain.class, (domain, property) -> "resourceId".equals(property)
                ? domain.getResourceId() : "name".equals(property) ? domain.getName() : null);
        sites = listings.add(IXoaSite.class, (site, property) -> site.getPropertyValue(property));
        listings.add(ILicense.class, (license, property) -> null);
        sites.add(new Site(resourceIds.incrementAndGet(), getCentralName(), version, SiteManagerType.Local));
    }

    private static String take(Properties values, String key, String defaultValue) {
        Object value = values.remove(key);
        return value == null ? defaultValue : value.toString();
    }

    public String getCentralName() {
        return centralName;
    }

    public String getVersion() {
        return version;
    }

    public XOAAppContainer getAppContainer() {
        return appContainer;
    }

    public LicenseContainer getLicenseContainer() {
        return licenseContainer;
    }

    public IMessageCodeManagerService getMessageCodes() {
        return messageCodes;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public Listings getListings() {
        return listings;
    }

    public Channel getChannel() {
        return channel;
    }

    public EventLog getEventLog() {
        return eventLog;
    }

    public INotificationManagerService getNotifications() {
        return notifications;
    }

    public LogService getLogService() {
        return logService;
    }

    public IAaManagerSpiService getAaManager() {
        return () -> LOG.info("Authentication released: the users' rights are evaluated anew");
    }

    public IJMSConnectionFactoryService getJmsConnectionFactory() {
        return this::getCentralName;
    }

    public IVersionManagerService getVersionManager() {
        return () -> {
            Properties properties = new Properties();
            properties.setProperty("version", version);
            return properties;
        };
    }

    public ISystemLicenseSettingsSpiService getLicenseSettings() {
        return new ISystemLicenseSettingsSpiService() {
            @Override
            public ILicenseSettings getLicenseSettings() {
                return licenseSettings;
            }

            @Override
            public void setLicenseSettings(LicenseSettings settings) {
                licenseSettings = settings;
            }
        };
    }

    /** A requester through which the central manager sends requests of the channel name to its sites. */
    public <Q, R> IRequester<Q, R> getRequester(String name) {
        return channel.requester(getCentralName(), name);
    }

    /** The central manager answers the requests of each channel name with its replier. */
    public void registerRepliers(Map<String, IReplier<?, ?>> repliers) {
        for (Map.Entry<String, IReplier<?, ?>> replier : repliers.entrySet()) {
            channel.register(getCentralName(), replier.getKey(), replier.getValue());
        }
    }

    /** Each handler gets the events of its topics (comma-separated; a trailing * matches a topic prefix). */
    public void registerEventHandlers(Map<EventHandler, String> topics) {
        for (Map.Entry<EventHandler, String> handler : topics.entrySet()) {
            eventHandlers.put(handler.getKey(), Arrays.asList(handler.getValue().split("\\s*,\\s*")));
        }
    }

    public void registerResourceProcessorFactory(IResourceProcessorFactorySpiService factory) {
        appContainer.registerResourceProcessorFactory(factory);
    }

    /**
     * Handlers run synchronously on the calling thread, one after another in the map's iteration
     * order, and an exception from a handler reaches the caller of postEvent. OSGi EventAdmin's
     * postEvent instead queues the event and delivers it asynchronously.
     */
    public void postEvent(String topic, Map<String, Object> properties) {
        Event event = new Event(topic, properties);
        for (Map.Entry<EventHandler, List<String>> handler : eventHandlers.entrySet()) {
            for (String pattern : handler.getValue()) {
                if (pattern.equals(topic) || pattern.endsWith("*") && topic.startsWith(pattern.substring(0, pattern.length() - 1))) {
                    handler.getKey().handleEvent(event);
                    break;
                }
            }
        }
    }

    public IManagedDomain addDomain(final String name) {
        final Long id = resourceIds.incrementAndGet();
        IManagedDomain domain = new IManagedDomain() {
            @Override
            public Long getResourceId() {
                return id;
            }

            @Override
            public String getName() {
                return name;
            }
        };
        domains.add(domain);
        postEvent("net/xoaframework/manageddomain/ADDED", Collections.<String, Object>singletonMap("EventResourceKey", domain));
        return domain;
    }

    /** A remote site manager in the domains; it answers the central manager through the channel. */
    public IXoaSite addSite(String name, String siteVersion, IManagedDomain... managedDomains) {
        Site site = new Site(resourceIds.incrementAndGet(), name, siteVersion, SiteManagerType.Remote);
        for (IManagedDomain domain : managedDomains) {
            site.domainIds.add(domain.getResourceId());
        }
        sites.add(site);
        postEvent("net/xoaframework/xoacommunication/xoasite/ADDED", Collections.<String, Object>singletonMap("EventResourceKey", site));
        return site;
    }

    private static class Site implements IXoaSite {
        final Map<String, Object> properties = new HashMap<String, Object>();
        final List<Long> domainIds = new CopyOnWriteArrayList<Long>();

        Site(Long id, String name, String version, SiteManagerType type) {
            properties.put("resourceId", id);
            properties.put("name", name);
            properties.put("version", version);
            properties.put("type", type);
            properties.put("managedDomains.resourceId", domainIds);
        }

        @Override
        public String getName() {
            return (String) properties.get("name");
        }

        @Override
        public Long getResourceId() {
            return (Long) properties.get("resourceId");
        }

        @Override
        public Object getPropertyValue(String propertyId) {
            return properties.get(propertyId);
        }

        @Override
        public IXoaSiteConnectionSetting getConnectionSetting() {
            return this::getName;
        }
    }

    /** Configuration values: those set by the host's settings, else the defaults that their users register. */
    public static class Configuration implements IConfigurationManagement {
        final Map<String, String> values = new ConcurrentHashMap<String, String>();
        private final Map<String, String> defaults = new ConcurrentHashMap<String, String>();

        @Override
        public void register(String key, String defaultValue) {
            if (defaultValue == null) {
                defaults.remove(key);
            } else {
                defaults.put(key, defaultValue);
            }
        }

        @Override
        public void register(String key, boolean defaultValue) {
            register(key, String.valueOf(defaultValue));
        }

        public void set(String key, String value) {
            values.put(key, value);
        }

        @Override
        public String getStringConfigurationProperty(String key) {
            String value = values.get(key);
            return value != null ? value : defaults.get(key);
        }

        @Override
        public boolean getBoolConfigurationProperty(String key) {
            return Boolean.parseBoolean(getStringConfigurationProperty(key));
        }
    }

    /** Message codes; the text of a message is its id, as no message texts are installed. */
    private static class MessageCodes implements IMessageCodeManagerService {
        @Override
        public IMessageCode instance(final MessageTypeEnum type, final SeverityLevelEnum severity, final String id) {
            return new IMessageCode() {
                @Override
                public MessageTypeEnum getMessageType() {
                    return type;
                }

                @Override
                public SeverityLevelEnum getSeverityLevel() {
                    return severity;
                }

                @Override
                public String getMessageId() {
                    return id;
                }

                @Override
                public MessageFormat getMessageFormat() {
                    return new MessageFormat(id);
                }
            };
        }
    }

    /** The event logs, kept in memory by log id and written to the host's log. */
    public static class EventLog implements IEventLogService {
        private final Map<String, List<IEventLogEntry>> logs = new ConcurrentHashMap<String, List<IEventLogEntry>>();

        @Override
        public IEventLogEntry instance(final String event, final String source, final EventTypeEnum type,
                final String description, final String category, final String userId) {
            return new IEventLogEntry() {
                public String getEvent() {
                    return event;
                }

                public String getSource() {
                    return source;
                }

                public EventTypeEnum getType() {
                    return type;
                }

                public String getDescription() {
                    return description;
                }

                public String getCategory() {
                    return category;
                }

                public String getUserId() {
                    return userId;
                }
            };
        }

        @Override
        public void addEvent(String logId, IEventLogEntry entry) {
            logs.computeIfAbsent(logId, id -> new CopyOnWriteArrayList<IEventLogEntry>()).add(entry);
            LOG.info(logId + " log: " + entry.getType() + " " + entry.getEvent() + " " + entry.getDescription()
                    + " (" + entry.getSource() + ", " + entry.getCategory() + ", user " + entry.getUserId() + ")");
        }

        public List<IEventLogEntry> getEvents(String logId) {
            List<IEventLogEntry> events = logs.get(logId);
            return events == null ? Collections.<IEventLogEntry>emptyList() : new ArrayList<IEventLogEntry>(events);
        }
    }

    /** Notification algorithm EMAIL: each message is written as a mail file into the outbox folder. */
    private static class EmailNotifications implements INotificationManagerService, INotificationService {
        private final File outbox;
        private final AtomicLong sent = new AtomicLong();

        EmailNotifications(File outbox) {
            this.outbox = outbox;
        }

        @Override
        public INotificationService getServiceByAlgorithm(String algorithm) {
            return "EMAIL".equals(algorithm) ? this : null;
        }

        @Override
        public IParameter instanceIParameter(boolean mandatoryOnly) {
            final Map<String, String> values = new LinkedHashMap<String, String>();
            return new IParameter() {
                @Override
                public void addParameter(PropertyImpl property) {
                    values.put(property.getName(), property.getValue());
                }

                @Override
                public Map<String, String> getValues() {
                    return values;
                }
            };
        }

        @Override
        public void send(IParameter parameter) throws AbstractBaseException {
            Map<String, String> values = parameter.getValues();
            String to = values.get("addresses.to");
            if (to == null || to.trim().isEmpty()) {
                throw new AbstractBaseException("The e-mail has no recipient",
                        new MessageCodes().instance(MessageTypeEnum.Error, SeverityLevelEnum.High, "notification.email.no.recipient")) {
                    private static final long serialVersionUID = 1L;
                };
            }
            outbox.mkdirs();
            File mail = new File(outbox, System.currentTimeMillis() + "-" + sent.incrementAndGet() + ".eml");
            try (Writer out = Files.newBufferedWriter(mail.toPath(), StandardCharsets.UTF_8)) {
                out.write("Date: " + new Date() + "\r\nTo: " + to + "\r\nSubject: " + values.get("message.subject")
                        + "\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + values.get("message.text") + "\r\n");
            } catch (IOException e) {
                throw new AbstractBaseException("Cannot write " + mail, e,
                        new MessageCodes().instance(MessageTypeEnum.Error, SeverityLevelEnum.High, "notification.email.send.error")) {
                    private static final long serialVersionUID = 1L;
                };
            }
            LOG.info("E-mail to " + to + " written to " + mail);
        }
    }

    /** The OSGi log service, written to java.util.logging. */
    private static class OsgiLog implements LogService {
        private static final Level[] LEVELS = { Level.SEVERE, Level.SEVERE, Level.WARNING, Level.INFO, Level.FINE };

        public void log(int level, String message) {
            log(null, level, message, null);
        }

        public void log(int level, String message, Throwable exception) {
            log(null, level, message, exception);
        }

        @SuppressWarnings("rawtypes")
        public void log(ServiceReference sr, int level, String message) {
            log(sr, level, message, null);
        }

        @SuppressWarnings("rawtypes")
        public void log(ServiceReference sr, int level, String message, Throwable exception) {
            // The service reference is ignored here, whereas an OSGi log service keeps it in the
            // log entry it records. Levels are clamped to 0..4 before the lookup, so 0 gives
            // SEVERE and 7 gives FINE, the same as LOG_DEBUG (4).
            LOG.log(LEVELS[Math.max(0, Math.min(level, 4))], message, exception);
        }
    }
}
