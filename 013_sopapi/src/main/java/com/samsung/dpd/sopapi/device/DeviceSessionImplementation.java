/*
 * Serves attribute reads, writes, test-page printing, transaction creation and capability checks
 * for devices addressed by locators, using SNMP for network locators and WMI for local ones. Reads
 * are lazy and batched: getAttribute only queues an AttributeImplementation in a time-limited
 * ehcache. The first getValue on any of them runs requestAttributeValue, which drains every queued
 * attribute with an equal locator and fetches all their names in one requestor call. The SNMP
 * timeout, retry count and plugins live on one shared session factory, which is asked for a new
 * session on each operation. A connection failure during a read is stored on each attribute and
 * rethrown by its getValue.
 */
package com.samsung.dpd.sopapi.device;

import com.samsung.dpd.sopapi.attributes.Ews;
import com.samsung.dpd.sopapi.http.CsvConfigurationTransaction;
import com.samsung.dpd.sopapi.http.CsvConfigurationType;
import com.samsung.dpd.sopapi.http.FirmwareInstallationTransaction;
import com.samsung.dpd.sopapi.http.TransactionException;
import com.samsung.dpd.sopapi.snmp.SnmpSession;
import com.samsung.dpd.sopapi.snmp.SnmpSessionFactory;
import com.samsung.dpd.sopapi.snmp.plugin.SnmpPlugin;
import com.samsung.dpd.sopapi.wmi.RequestorWmi;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.sasl.AuthenticationException;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

import org.jetbrains.annotations.NotNull;

/**
 * 达成与设备会话的接口
 */
public final class DeviceSessionImplementation implements DeviceSession {
    private static final Logger logger = Logger.getLogger(DeviceSessionImplementation.class.getName());

    /**
     * Keys are the queued attributes themselves and values are null. Per the ehcache constructor,
     * it holds up to 60000 entries in memory, overflows to disk, is not eternal, and uses a 10 s
     * time to live and 5 s idle time. An attribute left unread longer drops out of the queue and
     * is then fetched alone when its own getValue runs.
     */
    private final Cache attributesQueue = new Cache(UUID.randomUUID().toString(), 60000, true, false, 10, 5);
    private final SnmpSessionFactory snmpSessionFactory = new SnmpSessionFactory();

    /**
     * CacheManager.create returns a shared singleton, so the random UUID name gives each session
     * instance its own queue under that manager.
     */
    public DeviceSessionImplementation() {
        //创建缓存管理器，并添加attributesQueue缓存
        CacheManager.create(DeviceSessionImplementation.class.getResource("/ehcache-failsafe.xml")).addCache(attributesQueue);
    }

    /**
     * Adapts an SNMP session to Requestor so getRequestor can return the SNMP and WMI backends
     * through one type.
     */
    private static class SnmpRequestor implements Requestor {
        private final SnmpSession snmpSession;

        private SnmpRequestor(SnmpSession snmpSession) {
            this.snmpSession = snmpSession;
        }

        public Object[] getAttributes(String[] compositePropertyNames) {
            return snmpSession.getAttributes(compositePropertyNames);
        }

        /**
         * 设置属性
         *
         * @param properties list of SetOperationValues to be set
         * @return 操作结果
         */

        public List<SetOperationResult> setProperties(List<SetOperationValue> properties) {
            return snmpSession.setProperties(properties);
        }
    }

    /**
     * Nothing is read from the device here; the attribute stays queued until some getValue runs
     * the batch, either for it or for another attribute with an equal locator.
     */
    public Attribute getAttribute(DeviceLocator deviceLocator, String name) {
        AttributeImplementation deviceAttribute = new AttributeImplementation(this, deviceLocator, name);
        //被添加后在requestAttributeValue调用
        attributesQueue.put(new Element(deviceAttribute, null));
        return deviceAttribute;
    }

    /**
     * An unresolvable host surfaces as an unchecked RuntimeException because the interface method
     * declares no checked exceptions.
     */
    public List<SetOperationResult> setAttributes(DeviceLocator deviceLocator, List<SetOperationValue> properties) {
        try {
            return getRequestor(deviceLocator).setProperties(properties);
        } catch (UnknownHostException e) {
            throw new RuntimeException(e);
        }
    }

    public void printTestPage(DeviceLocator deviceLocator, TestPageType testPageType) throws ConnectException, UnsupportedOperationException {
        try {
            // Local locators print through the WMI requestor. Anything else is cast to
            // DeviceLocatorNetwork and printed over a new SNMP session, which takes the test page
            // type that the WMI path ignores.
            if (deviceLocator instanceof DeviceLocatorLocal) {
                ((RequestorWmi) getRequestor(deviceLocator)).printTestPage();
            } else {
                snmpSessionFactory.createSession((DeviceLocatorNetwork) deviceLocator).printTestPage(testPageType);
            }
        } catch (UnknownHostException e) {
            // The UnknownHostException is not attached as the cause; callers see only a plain
            // ConnectException.
            throw new ConnectException();
        }
    }

    private Requestor getRequestor(DeviceLocator deviceLocator) throws UnknownHostException {
        // Network locators are checked first, a new requestor is built on each call, and any other
        // locator type is rejected.
        if (deviceLocator instanceof DeviceLocatorNetwork) {
            return new SnmpRequestor(snmpSessionFactory.createSession((DeviceLocatorNetwork) deviceLocator));
        } else if (deviceLocator instanceof DeviceLocatorLocal) {
            DeviceLocatorLocal dl = (DeviceLocatorLocal) deviceLocator;
            return new RequestorWmi(dl.getHostName(), dl.getSerialNumber(), dl.getAccount(), dl.getPassword());
        }
        throw new IllegalArgumentException();
    }

    void requestAttributeValue(AttributeImplementation deviceAttribute) {
        // Already filled by an earlier batch, possibly one started by another attribute of the
        // same device.
        if (deviceAttribute.valued) {
            return;
        }

        //同一设备上待取值的属性集合
        Set<AttributeImplementation> relatedAttributes = new HashSet<AttributeImplementation>();
        relatedAttributes.add(deviceAttribute);

        //返回所有缓存的key值集合      Return a list of all the keys or Strings for this cache的字面意思
        //attributeRequest变量中有deviceLocator
        for (Object obj : attributesQueue.getKeys()) {
            AttributeImplementation attributeRequest = (AttributeImplementation) obj;
            //删除如果存在指定键的元素       如果删除则为true否则为false
            if (attributeRequest.deviceLocator.equals(deviceAttribute.deviceLocator) && attributesQueue.remove(attributeRequest)) {
                //归属于同一个deviceLocator的其他属性被移至此处
                relatedAttributes.add(attributeRequest);
            }
        }

        //搜集属性名到返回值集合的映射
        Map<String, Object> relatedAttributesNames = new HashMap<String, Object>();
        // The keys deduplicate names: attributes ews, hrDevice and ews queued for one device yield
        // two requested names, and both ews attributes later get the same value.
        for (AttributeImplementation attr : relatedAttributes) {
            relatedAttributesNames.put(attr.name, null);    //relatedAttributesNames中键为属性名，对应的值为空
        }
        String[] compositePropertyNames = relatedAttributesNames.keySet().
                toArray(new String[relatedAttributesNames.size()]);

        Object[] propertyValues;

        //根据属性名和设备定位名来获取值
        try {
            propertyValues = getRequestor(deviceAttribute.deviceLocator).getAttributes(compositePropertyNames);
        } catch (UnknownHostException e) {
            // Every requested name gets its own ConnectException as its value, so each attribute's
            // getValue throws instead of returning null.
            propertyValues = new Object[compositePropertyNames.length];
            for (int i = 0; i < compositePropertyNames.length; i++) {
                propertyValues[i] = new ConnectException();
            }
        }

        // The requestor must return exactly one value per name, in the order of the array it was
        // given.
        if (compositePropertyNames.length != propertyValues.length) {
            throw new IllegalStateException();
        }
        for (int i = 0; i < compositePropertyNames.length; i++) {
            //将属性名及其对应的值放入relatedAttributesNames
            relatedAttributesNames.put(compositePropertyNames[i], propertyValues[i]);
        }

        //其他缓存中的当前deviceLocator相关联的属性值亦设置
        for (AttributeImplementation attr : relatedAttributes) {
            // value is written before valued, so a reader that sees valued as true also sees the
            // value.
            attr.value = relatedAttributesNames.get(attr.name);
            attr.valued = true;
            if (logger.isLoggable(Level.FINE)) {
                // The host name is read through the locator's concrete type, local or network.
                String hostName = deviceAttribute.deviceLocator instanceof DeviceLocatorLocal
                        ? ((DeviceLocatorLocal) deviceAttribute.deviceLocator).getHostName()
                        : ((DeviceLocatorNetwork) deviceAttribute.deviceLocator).getHostName();
                logger.fine("Loaded attribute: [device: " + hostName + ", attribute " + attr.name + ": " + attr.value + "]");
            }
        }
    }

    public CsvConfigurationTransaction createCsvConfigurationTransaction(DeviceLocatorNetwork deviceLocator, CsvConfigurationType type,
                                                                         String user, String password) throws TransactionException {
        try {
            // Loads the ews attribute through the same batch, so other pending attributes of this
            // device are fetched in the same request. A stored failure is rethrown and wrapped as
            // recoverable.
            Ews ews = (Ews) getAttribute(deviceLocator, "ews").getValue();
            return new CsvConfigurationTransaction(deviceLocator, ews, type, user, password);
        } catch (ConnectException e) {
            throw new TransactionException.HttpExceptionRecoverable(e);
        } catch (AuthenticationException e) {
            throw new TransactionException.HttpExceptionRecoverable(e);
        }
    }

    public CsvConfigurationTransaction createCsvConfigurationTransaction(String host, int port, Boolean isHttpsEnabled, String serialNumber, String accessCode, CsvConfigurationType type) throws TransactionException {
        // Builds the transaction from explicit connection details without any SNMP lookup.
        return new CsvConfigurationTransaction(host, port, isHttpsEnabled, serialNumber, accessCode, type);
    }

    public FirmwareInstallationTransaction createFirmwareInstallationTransaction(DeviceLocatorNetwork deviceLocator, String user, String password) throws TransactionException {
        try {
            Ews ews = (Ews) getAttribute(deviceLocator, "ews").getValue();
            // Unlike the CSV transaction, this one also receives the session itself.
            return new FirmwareInstallationTransaction(this, deviceLocator, ews, user, password);
        } catch (ConnectException e) {
            throw new TransactionException.HttpExceptionRecoverable(e);
        } catch (AuthenticationException e) {
            throw new TransactionException.HttpExceptionRecoverable(e);
        }
    }

    public void setSnmpTimeout(int snmpTimeout) {
        // Forwarded to the shared factory used for every SNMP session this class creates.
        snmpSessionFactory.setSnmpTimeout(snmpTimeout);
    }

    public void setSnmpRetryCount(int snmpRetryCount) {
        snmpSessionFactory.setSnmpRetryCount(snmpRetryCount);
    }

    public void addSnmpPlugin(SnmpPlugin plugin) {
        snmpSessionFactory.addSnmpPlugin(plugin);
    }

    public void removeSnmpPlugin(SnmpPlugin plugin) {
        snmpSessionFactory.removeSnmpPlugin(plugin);
    }

    @NotNull
    @Override
    public boolean isFirmwareUpdateSupported(DeviceLocator deviceLocator) throws ConnectException, UnknownHostException {
        // Support is true only when the device's SNMP session reports the NewSamsungPrivateMib
        // identifier. A null list counts as unsupported, and local locators always return false.
        if (deviceLocator instanceof DeviceLocatorNetwork) {
            Collection snmpMibsIdentifiers = snmpSessionFactory.createSession((DeviceLocatorNetwork) deviceLocator).getSupportedMibsIndentifiers();
            return ((snmpMibsIdentifiers != null) && (snmpMibsIdentifiers.contains("NewSamsungPrivateMib")));
        } else if (deviceLocator instanceof DeviceLocatorLocal) {
            return false;
        }
        throw new IllegalArgumentException();
    }

    @NotNull
    @Override
    public boolean isFileStorageSupported(DeviceLocator deviceLocator) throws ConnectException, UnknownHostException {
        // Same test as isFirmwareUpdateSupported: the NewSamsungPrivateMib identifier decides,
        // local locators return false, and other locator types are rejected.
        if (deviceLocator instanceof DeviceLocatorNetwork) {
            Collection snmpMibsIdentifiers = snmpSessionFactory.createSession((DeviceLocatorNetwork) deviceLocator).getSupportedMibsIndentifiers();
            return ((snmpMibsIdentifiers != null) && (snmpMibsIdentifiers.contains("NewSamsungPrivateMib")));
        } else if (deviceLocator instanceof DeviceLocatorLocal) {
            return false;
        }
        throw new IllegalArgumentException();
    }

    @NotNull
    @Override
    public boolean isEamSupported(DeviceLocator deviceLocator) throws ConnectException, UnknownHostException {
        // Decided by the same identifier check as the other capability methods.
        if (deviceLocator instanceof DeviceLocatorNetwork) {
            Collection snmpMibsIdentifiers = snmpSessionFactory.createSession((DeviceLocatorNetwork) deviceLocator).getSupportedMibsIndentifiers();
            return ((snmpMibsIdentifiers != null) && (snmpMibsIdentifiers.contains("NewSamsungPrivateMib")));
        } else if (deviceLocator instanceof DeviceLocatorLocal) {
            return false;
        }
        throw new IllegalArgumentException();
    }

    @NotNull
    @Override
    public boolean isAccSupported(DeviceLocator deviceLocator) throws ConnectException, UnknownHostException {
        // Decided by the same identifier check as the other capability methods.
        if (deviceLocator instanceof DeviceLocatorNetwork) {
            Collection snmpMibsIdentifiers = snmpSessionFactory.createSession((DeviceLocatorNetwork) deviceLocator).getSupportedMibsIndentifiers();
            return ((snmpMibsIdentifiers != null) && (snmpMibsIdentifiers.contains("NewSamsungPrivateMib")));
        } else if (deviceLocator instanceof DeviceLocatorLocal) {
            return false;
        }
        throw new IllegalArgumentException();
    }
}
