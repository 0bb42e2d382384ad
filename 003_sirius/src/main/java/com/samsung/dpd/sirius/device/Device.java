/*
 * Holds the inventory, settings and status of one printing device as a bean with getters and
 * setters. Several setters also derive other state. setMarkerSupplies recomputes the per-colour
 * toner sort keys and the colour flag. setDisconnected and setDeviceStatus recompute the overall
 * status. The tray, network interface and channel protocol list setters copy their first few
 * entries into numbered flat properties by reflection. Many getSystem* and getService* getters
 * read through to the nested system and service objects, and their matching setters discard the
 * argument, so those values change only when the nested objects change.
 */
package com.samsung.dpd.sirius.device;

import static com.samsung.dpd.sopapi.attributes.Enabled.ENABLE;

import com.samsung.dpd.sirius.discovery.DiscoveryTaskInstance;
import com.samsung.dpd.sirius.discovery.PassiveDiscovery;
import com.samsung.dpd.sopapi.attributes.Alert;
import com.samsung.dpd.sopapi.attributes.ChannelProtocol;
import com.samsung.dpd.sopapi.attributes.Counter;
import com.samsung.dpd.sopapi.attributes.DeviceStatus;
import com.samsung.dpd.sopapi.attributes.Enabled;
import com.samsung.dpd.sopapi.attributes.Finisher;
import com.samsung.dpd.sopapi.attributes.FinisherSupplies;
import com.samsung.dpd.sopapi.attributes.InputTray;
import com.samsung.dpd.sopapi.attributes.MarkerSupplies;
import com.samsung.dpd.sopapi.attributes.MarkerSupplies.MarkerSuppliesSupplyUnit;
import com.samsung.dpd.sopapi.attributes.MarkerSupplies.MarkerSuppliesType;
import com.samsung.dpd.sopapi.attributes.NetworkInterface;
import com.samsung.dpd.sopapi.attributes.OutputTray;
import com.samsung.dpd.sopapi.attributes.PagesPrintedUnit;
import com.samsung.dpd.sopapi.attributes.PrinterStatus;
import com.samsung.dpd.sopapi.attributes.Scan2Email;
import com.samsung.dpd.sopapi.attributes.ScanDefault;
import com.samsung.dpd.sopapi.attributes.SecuThru;
import com.samsung.dpd.sopapi.attributes.Service;
import com.samsung.dpd.sopapi.attributes.Service.ColorMode;
import com.samsung.dpd.sopapi.attributes.Service.EnableForwarding;
import com.samsung.dpd.sopapi.attributes.Service.FileFormat;
import com.samsung.dpd.sopapi.attributes.Service.JobAccountingReportLoginType;
import com.samsung.dpd.sopapi.attributes.Service.OriginalType;
import com.samsung.dpd.sopapi.attributes.Service.Resolution;
import com.samsung.dpd.sopapi.attributes.SmtpServer;
import com.samsung.dpd.sopapi.attributes.Storage;
import com.samsung.dpd.sopapi.attributes.System.Altitude;
import com.samsung.dpd.sopapi.attributes.System.ClockMode;
import com.samsung.dpd.sopapi.attributes.System.Color;
import com.samsung.dpd.sopapi.attributes.System.ColorRegister;
import com.samsung.dpd.sopapi.attributes.System.JobOperation;
import com.samsung.dpd.sopapi.device.DeviceLocator;
import com.samsung.dpd.sopapi.device.DeviceLocatorLocal;
import com.samsung.dpd.sopapi.storage.FileInformation;

import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Holder of all data related to a printing device.
 */
public class Device {

    /**
     * Lifecycle of the device record; isDeleted compares against DELETED, and toString prints the
     * current value.
     */
    public enum State {
        ACTIVE,
        DELETED,
        BLOCKED
    }

    /**
     * Summary health of the device, normally computed by updateStatus from the disconnected flag
     * and the reported device status, with DISCONNECTED taking precedence over everything else.
     */
    public enum Status {
        NORMAL,
        ERROR,
        WARNING,
        DISCONNECTED
    }

    /**
     * Identifier of the stored record; it stays null until a caller assigns it with setId.
     */
    private Long id;
    private State state;
    private Status status;
    /**
     * Together with hwAddress this feeds generateUniqueId, so changing either one changes the
     * value getUniqueId reports.
     */
    private String serialNumber;
    private String hwAddress;
    /**
     * Text form of the address; setIpAddress keeps it in step with ipAddressSortableString, but
     * setIpAddressString replaces only this text and leaves the sortable string as it was.
     */
    private String ipAddressString;
    // hex length prefix followed by the address bytes, sortable as text
    private String ipAddressSortableString;

    /**
     * Prefers the serial number and falls back to the hardware address when the serial is null,
     * empty or only whitespace. The serial is checked trimmed but used untrimmed. For example,
     * serial "AB12" gives "SERIAL:AB12", serial "   " with mac "00:11" gives "MAC:00:11", and a
     * null mac gives "MAC:null" through string concatenation.
     */
    public static String generateUniqueId(String serial, String mac) {
        if (serial != null && !serial.trim().isEmpty()) {
            return "SERIAL:" + serial;
        } else {
            return "MAC:" + mac;
        }
    }

    /**
     * Computed on every call rather than stored, so it always reflects the current serialNumber
     * and hwAddress.
     */
    public String getUniqueId() {
        return generateUniqueId(this.serialNumber, this.hwAddress);
    }

    /**
     * Discards its argument because the identifier is always recomputed from serial and hardware
     * address; a stored or submitted value never takes effect.
     */
    public void setUniqueId(String uniqueId){
        // value is derived; ignored
    }

    /**
     * Created once per device and never replaced by any setter here; network name and device
     * locator are read from and written to this object, and getConnectionSettings hands out the
     * same live instance.
     */
    private DeviceConnectionSettings deviceConnectionSettings = new DeviceConnectionSettings();

    /**
     * Input to updateStatus; set it through setDisconnected so that the status is recomputed.
     */
    private boolean disconnected;
    /**
     * Input to updateStatus, where DOWN maps to ERROR and WARNING maps to WARNING; set it through
     * setDeviceStatus so that the status follows.
     */
    private DeviceStatus deviceStatus;
    private PrinterStatus printerStatus;
    private String imageUrl;
    private String consoleText;
    private Enabled consoleLocked;
    private String manufacturer;
    private String contact;
    /**
     * Starts as an empty list, but setAlerts may replace it with any list, including null.
     */
    private List<Alert> alerts = new ArrayList<Alert>();
    /**
     * Has no setter in this class, so callers change membership by mutating the set that getGroups
     * returns.
     */
    private Set<Group> groups = new HashSet<Group>();
    /**
     * Like groups, this set is only reachable through its getter and is changed in place by
     * callers.
     */
    private Set<Group> allGroups = new HashSet<Group>();
    private String fwLogin;
    private String fwPassword;
    private String location;
    private String modelName;
    private String hostName;
    private String subnetMask;
    private String gatewayAddress;
    /**
     * getDuplexSupported turns the null default into false, so callers never see null from the
     * getter.
     */
    private Boolean duplexSupported; // default is null
    private Integer memorySize;
    private String sysDescr;
    private Long pagesPrinted;
    private Long pagesPrintedPowerOn;
    private Long pagesPrintedMono;
    private Long pagesPrintedColor;
    private PagesPrintedUnit pagesPrintedUnit;
    private Calendar sysUptime;
    /**
     * Copied on both set and get, so outside code never shares this array with the device.
     */
    private byte[] hrPrinterDetectedErrorState;
    /**
     * Replace only through setMarkerSupplies, which also recomputes the eight toner sort keys and
     * the colour flag from the new list.
     */
    private List<MarkerSupplies> markerSupplies;
    private List<FileInformation> storageFiles;

    // date the device was last processed by each kind of task
    private Date lastFirmwareTaskDate;
    /**
     * Cloned on set and get like the other task dates, so a caller that mutates its Date does not
     * alter the stored one.
     */
    private Date lastBatchConfigTaskDate;
    private Date lastFileStorageTaskDate;

    private List<Counter> counters;

    private List<SmtpServer> smtpServers;

    /**
     * Starts as an empty object, but setSystem accepts null, which is why every getSystem*
     * read-through checks for null first.
     */
    private com.samsung.dpd.sopapi.attributes.System system = new com.samsung.dpd.sopapi.attributes.System();
    /**
     * Starts non-null, but setService accepts null; the getService* read-throughs then return null
     * and the derived flags built on them return false.
     */
    private Service service = new Service();
    /**
     * Read by getServiceAccSupported, where a job log agent set to ENABLE overrides the system
     * setting.
     */
    private SecuThru secuThru = new SecuThru();
    /**
     * Unlike system, service and secuThru, this field starts as null until setScan2Email is
     * called.
     */
    private Scan2Email scan2Email;
    /**
     * isHDDAvailable and getHddSize scan this list on every call, so replacing it changes their
     * answers immediately.
     */
    private List<Storage> storages;

    private List<ScanDefault> scanDefaults;
    private List<InputTray> inputTrays;
    private List<OutputTray> outputTrays;

    // set when a non-black toner is present in the marker supplies
    private boolean color;

    /**
     * Starts as an empty set; setDiscoveries may replace it with any set, including null.
     */
    private Set<DiscoveryTaskInstance> discoveries = new HashSet<DiscoveryTaskInstance>();
    private Set<PassiveDiscovery> passiveDiscoveries = new HashSet<PassiveDiscovery>();
    /**
     * Also the fallback for getDateCommunicated and a precondition for setDateCommunicated, which
     * drops its value while this is null.
     */
    private Date dateAdded;
    /**
     * Null means no communication date of its own, in which case getDateCommunicated reports
     * dateAdded instead.
     */
    private Date dateCommunicated;

    /**
     * The value 101 means no reading for the black toner. The ascending key holds the level in
     * percent and the descending key holds 100 minus it, so a missing reading sorts after every
     * real percentage in both directions. For example, a black toner at 30 gives k_asc 30 and
     * k_desc 70.
     */
    private Long k_asc = 101l;
    private Long k_desc = 101l;
    /**
     * Same scheme as the black pair, filled from a toner whose colour is cyan.
     */
    private Long c_asc = 101l;
    private Long c_desc = 101l;
    /**
     * Same scheme, filled from a toner whose colour is magenta.
     */
    private Long m_asc = 101l;
    private Long m_desc = 101l;
    /**
     * Same scheme, filled from a toner whose colour is yellow.
     */
    private Long y_asc = 101l;
    private Long y_desc = 101l;

    // separate out the firmware versions into each component
    private String firmwareVersionEngine;
    /**
     * Plain value, unrelated to firmwareVersionEngine and firmwareVersionOs; nothing here derives
     * the three from each other.
     */
    private String firmwareVersionNic;
    private String firmwareVersionOs;

    // only the first 3 network interfaces are flattened into fields
    private List<NetworkInterface> networkInterfaces;
    /**
     * Written by setNetworkInterfaces through its public setter, and cleared to null when fewer
     * than one interface is given.
     */
    private String networkInterface1Description;
    /**
     * getFwUpdateSupported computes its answer from the system settings instead of returning this
     * field, and setFwUpdateSupported discards its input.
     */
    private Boolean fwUpdateSupported;
    /**
     * getFileStorageSupported computes its answer from the service settings, and the matching
     * setter discards its input.
     */
    private Boolean fileStorageSupported;
    /**
     * getEamSupported computes its answer from the system's EAM setting, and setEamSupported
     * discards its input.
     */
    private Boolean eamSupported;
    /**
     * getAccSupported computes its answer from the system and secuThru settings, and
     * setAccSupported discards its input.
     */
    private Boolean accSupported;
    /**
     * Speed of the first listed interface, filled and cleared together with
     * networkInterface1Description by setNetworkInterfaces.
     */
    private Integer networkInterface1Speed;
    private String networkInterface2Description;
    private Integer networkInterface2Speed;
    private String networkInterface3Description;
    private Integer networkInterface3Speed;

    /**
     * Full list as given; setChannelProtocols also copies at most 15 entries into the numbered
     * channelProtocol fields below.
     */
    private List<ChannelProtocol> channelProtocols;

    // first 15 channel protocols, flattened
    private ChannelProtocol.Type channelProtocol1Type;
    /**
     * Each numbered triple of type, description and state is written together by
     * setChannelProtocols, using property names it builds from the slot number.
     */
    private String channelProtocol1Description;
    private ChannelProtocol.State channelProtocol1State;
    private ChannelProtocol.Type channelProtocol2Type;
    private String channelProtocol2Description;
    private ChannelProtocol.State channelProtocol2State;
    private ChannelProtocol.Type channelProtocol3Type;
    private String channelProtocol3Description;
    private ChannelProtocol.State channelProtocol3State;
    private ChannelProtocol.Type channelProtocol4Type;
    private String channelProtocol4Description;
    private ChannelProtocol.State channelProtocol4State;
    private ChannelProtocol.Type channelProtocol5Type;
    private String channelProtocol5Description;
    private ChannelProtocol.State channelProtocol5State;
    private ChannelProtocol.Type channelProtocol6Type;
    private String channelProtocol6Description;
    private ChannelProtocol.State channelProtocol6State;
    private ChannelProtocol.Type channelProtocol7Type;
    private String channelProtocol7Description;
    private ChannelProtocol.State channelProtocol7State;
    private ChannelProtocol.Type channelProtocol8Type;
    private String channelProtocol8Description;
    private ChannelProtocol.State channelProtocol8State;
    private ChannelProtocol.Type channelProtocol9Type;
    private String channelProtocol9Description;
    private ChannelProtocol.State channelProtocol9State;
    private ChannelProtocol.Type channelProtocol10Type;
    private String channelProtocol10Description;
    private ChannelProtocol.State channelProtocol10State;
    private ChannelProtocol.Type channelProtocol11Type;
    private String channelProtocol11Description;
    private ChannelProtocol.State channelProtocol11State;
    private ChannelProtocol.Type channelProtocol12Type;
    private String channelProtocol12Description;
    private ChannelProtocol.State channelProtocol12State;
    private ChannelProtocol.Type channelProtocol13Type;
    private String channelProtocol13Description;
    private ChannelProtocol.State channelProtocol13State;
    private ChannelProtocol.Type channelProtocol14Type;
    private String channelProtocol14Description;
    private ChannelProtocol.State channelProtocol14State;
    private ChannelProtocol.Type channelProtocol15Type;
    private String channelProtocol15Description;
    private ChannelProtocol.State channelProtocol15State;

    // first 4 input trays, flattened
    private InputTray.Type inputTray1Type;
    /**
     * Each numbered input tray group is filled or nulled as a unit by setInputTrays, using
     * reflection on property names such as inputTray1MaxCapacity.
     */
    private Integer inputTray1MaxCapacity;
    private Integer inputTray1CurrentLevel;
    private String inputTray1MediaName;
    private String inputTray1Name;
    private String inputTray1Model;
    private String inputTray1SerialNumber;
    private String inputTray1Description;
    private InputTray.Type inputTray2Type;
    private Integer inputTray2MaxCapacity;
    private Integer inputTray2CurrentLevel;
    private String inputTray2MediaName;
    private String inputTray2Name;
    private String inputTray2Model;
    private String inputTray2SerialNumber;
    private String inputTray2Description;
    private InputTray.Type inputTray3Type;
    private Integer inputTray3MaxCapacity;
    private Integer inputTray3CurrentLevel;
    private String inputTray3MediaName;
    private String inputTray3Name;
    private String inputTray3Model;
    private String inputTray3SerialNumber;
    private String inputTray3Description;
    private InputTray.Type inputTray4Type;
    private Integer inputTray4MaxCapacity;
    private Integer inputTray4CurrentLevel;
    private String inputTray4MediaName;
    private String inputTray4Name;
    private String inputTray4Model;
    private String inputTray4SerialNumber;
    private String inputTray4Description;

    // only 4 output trays are kept
    private OutputTray.Type outputTray1Type;
    /**
     * Output tray groups hold a remaining capacity where input trays hold a current level;
     * setOutputTrays fills or nulls each group as a unit.
     */
    private Integer outputTray1MaxCapacity;
    private Integer outputTray1RemainingCapacity;
    private String outputTray1Name;
    private String outputTray1Model;
    private String outputTray1SerialNumber;
    private String outputTray1Description;
    private OutputTray.Type outputTray2Type;
    private Integer outputTray2MaxCapacity;
    private Integer outputTray2RemainingCapacity;
    private String outputTray2Name;
    private String outputTray2Model;
    private String outputTray2SerialNumber;
    private String outputTray2Description;
    private OutputTray.Type outputTray3Type;
    private Integer outputTray3MaxCapacity;
    private Integer outputTray3RemainingCapacity;
    private String outputTray3Name;
    private String outputTray3Model;
    private String outputTray3SerialNumber;
    private String outputTray3Description;
    private OutputTray.Type outputTray4Type;
    private Integer outputTray4MaxCapacity;
    private Integer outputTray4RemainingCapacity;
    private String outputTray4Name;
    private String outputTray4Model;
    private String outputTray4SerialNumber;
    private String outputTray4Description;

    /**
     * Stored as given, with no flattening or derived values.
     */
    private List<Finisher> finishers;
    private List<FinisherSupplies> finisherSupplies;

    /**
     * A flag that callers set and read; nothing else in this class changes it.
     */
    private boolean ipAddressDuplicated = false;

    /**
     * getSystemEnableSoftwareUpdate computes its answer from getEnableSoftwareUpdate instead of
     * returning this field.
     */
    private Boolean systemEnableSoftwareUpdate;

    /**
     * The toner sort keys have no setters; they change only when setMarkerSupplies runs
     * setCartridgeInfoForSort.
     */
    public Long getK_asc() {
        return k_asc;
    }

    /**
     * Equals 100 minus k_asc when a black reading exists, and otherwise stays at 101.
     */
    public Long getK_desc() {
        return k_desc;
    }

    public Long getC_asc() {
        return c_asc;
    }

    public Long getC_desc() {
        return c_desc;
    }

    public Long getM_asc() {
        return m_asc;
    }

    public Long getM_desc() {
        return m_desc;
    }

    public Long getY_asc() {
        return y_asc;
    }

    public Long getY_desc() {
        return y_desc;
    }

    /**
     * Null for a device that has not yet been given an identifier.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getHwAddress() {
        return hwAddress;
    }

    public void setHwAddress(String hwAddress) {
        this.hwAddress = hwAddress;
    }

    /**
     * Delegates to the connection settings, so the name comes from the same object that holds the
     * locator.
     */
    public String getNetworkName() {
        return deviceConnectionSettings.getNetworkName();
    }

    /**
     * Discards its argument; the network name is only ever read from the connection settings.
     */
    public void setNetworkName(String networkName) {
        // value is derived; ignored
    }

    public InetAddress getIpAddress() {
        if (null == ipAddressString)
            return null;
        else {
            try {
                // IPv4 is tried first because an IPv4 string does not parse as IPv6 text here, and
                // a null result is the signal to try the other format.
                byte[] addressBytes = sun.net.util.IPAddressUtil.textToNumericFormatV4(ipAddressString);
                if (null == addressBytes) {
                    addressBytes = sun.net.util.IPAddressUtil.textToNumericFormatV6(ipAddressString);
                }
                if (null == addressBytes) {
                    throw new IllegalArgumentException("Illegal IP address format: " + ipAddressString);
                }
                // With bytes of length 4 or 16 this call does not throw, so the wrapping catch
                // covers only the checked exception it declares.
                return InetAddress.getByAddress(addressBytes);
            } catch (UnknownHostException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public void setIpAddress(InetAddress ipAddress) {
        this.ipAddressString = ipAddress.getHostAddress();

        byte[] a = ipAddress.getAddress();
        StringBuilder sb = new StringBuilder();

        // Generate the sort string
        for (byte b : a) {
            // The mask turns a negative Java byte into 0 to 255, so (byte)0xC0, which is -64,
            // prints as "C0" rather than a sign-extended value. The width 2 with zero padding
            // makes every byte exactly two characters, which keeps keys of equal length comparable
            // as text.
            sb.append(String.format("%1$02X", b & 0xFF));
        }
        // Add the length of array in hex PRE-PENDED (so either IPv6 or IPv4)
        // as a fixed length operation will sort lexicographically
        sb.insert(0, String.format("%1$04X", a.length));

        // Only setIpAddress writes this key, so it is null until that method runs at least once.
        this.ipAddressSortableString = sb.toString();
    }

    public String getIpAddressSortableString() {
        return this.ipAddressSortableString;
    }

    public String getIpAddressString() {
        return ipAddressString;
    }

    /**
     * Replaces only the text form; getIpAddress parses whatever is stored here, while the sortable
     * key keeps its old value.
     */
    public void setIpAddressString(String ipAddressString) {
        this.ipAddressString = ipAddressString;
    }

    /**
     * Read from the shared connection settings, so getNetworkName and this getter describe the
     * same connection.
     */
    public DeviceLocator getDeviceLocator() {
        return deviceConnectionSettings.getDeviceLocator();
    }

    public void setDeviceLocator(DeviceLocator deviceLocator) {
        deviceConnectionSettings.setDeviceLocator(deviceLocator);
    }

    /**
     * A null locator is not an instance of any type, so a device without a locator counts as not
     * local.
     */
    public boolean isLocal() {
        return getDeviceLocator() instanceof DeviceLocatorLocal;
    }

    /**
     * Package-private and discards its argument; locality always follows the type of the locator.
     */
    void setLocal(boolean local) {
        // value is derived; ignored
    }

    /**
     * Computed from the locator on every call: a local device reports false and every other device
     * reports true.
     */
    public boolean isBatchConfigSupported() {
        return !isLocal();
    }

    void setBatchConfigSupported(boolean batchConfigSupported) {
        // value is derived; ignored
    }

    /**
     * Returns the live settings object, so changes made through it are visible to getNetworkName
     * and getDeviceLocator at once.
     */
    public DeviceConnectionSettings getConnectionSettings() {
        return deviceConnectionSettings;
    }

    public boolean isDisconnected() {
        return disconnected;
    }

    /**
     * Set disconnected flag. Note that status is updated automatically.
     */
    public void setDisconnected(boolean disconnected) {
        // The flag is assigned before updateStatus runs, because updateStatus reads it through
        // isDisconnected.
        this.disconnected = disconnected;
        updateStatus();
    }

    public DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    /**
     * Note that status is updated automatically.
     */
    public void setDeviceStatus(DeviceStatus deviceStatus) {
        // Assigned before updateStatus so that the recomputed status reflects the new value.
        this.deviceStatus = deviceStatus;
        updateStatus();
    }

    public PrinterStatus getPrinterStatus() {
        return printerStatus;
    }

    /**
     * Unlike setDeviceStatus, this setter does not touch the overall status.
     */
    public void setPrinterStatus(PrinterStatus printerStatus) {
        this.printerStatus = printerStatus;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getConsoleText() {
        return consoleText;
    }

    public void setConsoleText(String consoleText) {
        this.consoleText = consoleText;
    }

    public Enabled getConsoleLocked() {
        return consoleLocked;
    }

    public void setConsoleLocked(Enabled consoleLocked) {
        this.consoleLocked = consoleLocked;
    }

    /**
     * Builds a new snapshot on every call from the current status, locality and a copy of
     * dateAdded; later changes to the device do not reach a summary already returned.
     */
    public DeviceSummary getSummary() {
        return new DeviceSummary(getStatus(), isLocal(), getDateAdded());
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    /**
     * Returns the stored list itself, so callers that modify it modify the device's alerts.
     */
    public List<Alert> getAlerts() {
        return alerts;
    }

    public void setAlerts(List<Alert> alerts) {
        this.alerts = alerts;
    }

    public Set<Group> getGroups() {
        return groups;
    }

    /**
     * Returned live and without a setter, like getGroups, so callers modify it in place.
     */
    public Set<Group> getAllGroups() {
        return allGroups;
    }

    public String getFwLogin() {
        return fwLogin;
    }

    public void setFwLogin(String fwLogin) {
        this.fwLogin = fwLogin;
    }

    public String getFwPassword() {
        return fwPassword;
    }

    /**
     * Stored and returned exactly as given, with no transformation.
     */
    public void setFwPassword(String fwPassword) {
        this.fwPassword = fwPassword;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getSubnetMask() {
        return subnetMask;
    }

    public void setSubnetMask(String subnetMask) {
        this.subnetMask = subnetMask;
    }

    public String getGatewayAddress() {
        return gatewayAddress;
    }

    public void setGatewayAddress(String gatewayAddress) {
        this.gatewayAddress = gatewayAddress;
    }

    /**
     * Null and false both give false; only a stored true gives true.
     */
    public Boolean getDuplexSupported() {
        return duplexSupported != null && duplexSupported;
    }

    public void setDuplexSupported(Boolean duplexSupported) {
        this.duplexSupported = duplexSupported;
    }

    public Integer getMemorySize() {
        return memorySize;
    }

    public void setMemorySize(Integer memorySize) {
        this.memorySize = memorySize;
    }

    public String getSysDescr() {
        return sysDescr;
    }

    public void setSysDescr(String sysDescr) {
        this.sysDescr = sysDescr;
    }

    public PagesPrintedUnit getPagesPrintedUnit() {
        return pagesPrintedUnit;
    }

    public void setPagesPrintedUnit(PagesPrintedUnit pagesPrintedUnit) {
        this.pagesPrintedUnit = pagesPrintedUnit;
    }

    public Long getPagesPrinted() {
        return pagesPrinted;
    }

    public void setPagesPrinted(Long pagesPrinted) {
        this.pagesPrinted = pagesPrinted;
    }

    public Long getPagesPrintedPowerOn() {
        return pagesPrintedPowerOn;
    }

    public void setPagesPrintedPowerOn(Long pagesPrintedPowerOn) {
        this.pagesPrintedPowerOn = pagesPrintedPowerOn;
    }

    public Long getPagesPrintedMono() {
        return pagesPrintedMono;
    }

    public void setPagesPrintedMono(Long pagesPrintedMono) {
        this.pagesPrintedMono = pagesPrintedMono;
    }

    public Long getPagesPrintedColor() {
        return pagesPrintedColor;
    }

    public void setPagesPrintedColor(Long pagesPrintedColor) {
        this.pagesPrintedColor = pagesPrintedColor;
    }

    public Calendar getSysUptime() {
        return sysUptime;
    }

    public void setSysUptime(Calendar sysUptime) {
        this.sysUptime = sysUptime;
    }

    /**
     * Returns the stored list itself. Editing it in place does not update the sort keys or the
     * colour flag until setMarkerSupplies is called again.
     */
    public List<MarkerSupplies> getMarkerSupplies() {
        return markerSupplies;
    }

    /**
     * Turns one supply into a whole-number percentage, or null when that cannot be done. A PERCENT
     * unit takes the level as is. Any other unit needs a positive maximum and a non-negative
     * level. For example, level 3000 of 8000 gives 0.375 times 100, which is 37.5 and rounds to
     * 38. Level 9000 of 8000 gives 113. A maximum of 0, a missing value or a negative level gives
     * null.
     */
    private Long getTonerValueLong(MarkerSupplies ms) {
        Long value = null;
        if (ms != null) {
            if (ms.getMarkerSuppliesSupplyUnit() == MarkerSuppliesSupplyUnit.PERCENT) {
                // In the PERCENT branch the level is not range-checked, so the returned value is
                // whatever the supply reports.
                if (ms.getMarkerSuppliesLevel() != null)
                    value = ms.getMarkerSuppliesLevel().longValue();
            } else if ((ms.getMarkerSuppliesMaxCapacity() != null) && (ms.getMarkerSuppliesMaxCapacity() > 0)
                    && (ms.getMarkerSuppliesLevel() != null) && (ms.getMarkerSuppliesLevel() >= 0)) {
                // The float cast makes the division fractional rather than integer division, and
                // Math.round of a double returns a long, which is boxed into the result.
                value = Math
                        .round((float) ms.getMarkerSuppliesLevel().intValue() / ms.getMarkerSuppliesMaxCapacity() * 100.0);
            }
        }
        return value;
    }

    /**
     * The field must be assigned before setCartridgeInfoForSort, because that method reads
     * this.markerSupplies. The colour flag is then reset and set to true on the first toner or
     * toner cartridge whose colour is non-null and not "black" in any case. An empty colour string
     * also counts as non-black here. Supplies of other types never affect the flag. A null list
     * leaves the device monochrome.
     */
    public void setMarkerSupplies(List<MarkerSupplies> markerSupplies) {
        this.markerSupplies = markerSupplies;
        setCartridgeInfoForSort();
        color = false;
        if (markerSupplies != null) {
            for (MarkerSupplies ms : markerSupplies) {
                MarkerSupplies.MarkerSuppliesType type = ms.getMarkerSuppliesType();
                if ((type != null)
                        && (type.equals(MarkerSuppliesType.TONER) || type.equals(MarkerSuppliesType.TONER_CARTRIDGE))) {
                    // The comparison ignores case, so "Black" and "BLACK" count as black, while
                    // any other name, such as "cyan", marks the device as colour.
                    if ((ms.getColor() != null) && (!ms.getColor().toLowerCase().equals("black"))) {
                        color = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Resets all eight keys to 101, then fills them from toner and toner cartridge supplies by
     * colour name. An empty colour falls back to the description's first word when a space follows
     * it, so "Cyan Toner" gives "cyan". A toner with a null colour counts as black. Unknown colour
     * names change nothing, and a later supply of the same colour overwrites an earlier one.
     */
    private void setCartridgeInfoForSort() {
        // The chained assignment boxes the value 101 once, so all eight keys start as the
        // no-reading marker before any supply is examined.
        k_desc = k_asc = c_desc = c_asc = m_desc = m_asc = y_desc = y_asc = 101l;
        if (this.markerSupplies != null) {
            for (MarkerSupplies ms : this.markerSupplies) {
                MarkerSuppliesType type = ms.getMarkerSuppliesType();
                if ((type != null)
                        && (type.equals(MarkerSuppliesType.TONER) || type.equals(MarkerSuppliesType.TONER_CARTRIDGE))) {
                    String color = ms.getColor();
                    if (color != null) {
                        color = color.toLowerCase();
                        // This fallback applies only to an empty colour. A description that starts
                        // with a space, or that has no space, leaves the colour empty, and the
                        // supply then matches none of the four names.
                        if ((color.isEmpty()) && (ms.getMarkerSuppliesDescription() != null)) {
                            int sIdx = ms.getMarkerSuppliesDescription().indexOf(" ");
                            if (sIdx > 0)
                                color = ms.getMarkerSuppliesDescription().substring(0, sIdx).toLowerCase();
                        }
                        // When no reading is available, the ascending key returns to 101 and the
                        // descending key keeps its current value, which is 101 unless an earlier
                        // supply of the same colour set it.
                        if (color.equals("black")) {
                            k_asc = getTonerValueLong(ms);
                            if (k_asc != null)
                                k_desc = 100l - k_asc;
                            else
                                k_asc = 101l;
                        } else if (color.equals("cyan")) {
                            c_asc = getTonerValueLong(ms);
                            if (c_asc != null)
                                c_desc = 100l - c_asc;
                            else
                                c_asc = 101l;
                        } else if (color.equals("magenta")) {
                            m_asc = getTonerValueLong(ms);
                            if (m_asc != null)
                                m_desc = 100l - m_asc;
                            else
                                m_asc = 101l;
                        } else if (color.equals("yellow")) {
                            y_asc = getTonerValueLong(ms);
                            if (y_asc != null)
                                y_desc = 100l - y_asc;
                            else
                                y_asc = 101l;
                        }
                    } else {
                        // toner without a color is taken as black
                        k_asc = getTonerValueLong(ms);
                        // A toner with no colour name at all is treated as the black cartridge and
                        // uses the same no-reading rule.
                        if (k_asc != null)
                            k_desc = 100l - k_asc;
                        else
                            k_asc = 101l;
                    }
                }
            }
            // Last resort for a device with exactly one supply of any type and no black reading:
            // that supply's level becomes the black key. For example, a single drum-style entry at
            // 60 gives k_asc 60 and k_desc 40. k_asc cannot be null at this point, because every
            // branch above turns null back into 101.
            if ((k_asc == 101l) && (this.markerSupplies.size() == 1)) {
                k_asc = getTonerValueLong(markerSupplies.get(0));
                if (k_asc != null)
                    k_desc = 100l - k_asc;
                else
                    k_asc = 101l;
            }
        }
    }

    /**
     * Same result as getCartridge, offered under a second property name.
     */
    public String getTonerInfo() {
        return getCartridge();
    }

    /**
     * Four slots in black, cyan, magenta, yellow order, filled by getCartridge.
     */
    private static final String COLOR_FORMAT = "{0},{1},{2},{3}";
    /**
     * Printed in place of any toner value still at the 101 no-reading marker.
     */
    private static final String INVALID_COLOR = "INVALID";

    /**
     * A colour device reports all four levels and a mono device reports black only, with INVALID
     * standing in for the 101 marker. For example, with k=40, c=101, m=75 and y=10 a colour device
     * gives "40,INVALID,75,10", and a mono device with k=101 gives "INVALID". The colour path
     * formats values through MessageFormat's locale number formatting, while the mono path uses
     * toString.
     */
    public String getCartridge() {
        if (color) {
            return MessageFormat.format(
                    COLOR_FORMAT,
                    ((k_asc != null) && (k_asc != 101l)) ? k_asc : INVALID_COLOR,
                    ((c_asc != null) && (c_asc != 101l)) ? c_asc : INVALID_COLOR,
                    ((m_asc != null) && (m_asc != 101l)) ? m_asc : INVALID_COLOR,
                    ((y_asc != null) && (y_asc != 101l)) ? y_asc : INVALID_COLOR);
        } else {
            // The null check guards the unboxing in the comparison that follows.
            return ((k_asc != null) && (k_asc != 101l)) ? k_asc.toString() : INVALID_COLOR;
        }
    }

    public boolean isColor() {
        return color;
    }

    /**
     * A value set here lasts only until the next setMarkerSupplies call, which recomputes the flag
     * from the supplies.
     */
    public void setColor(boolean color) {
        this.color = color;
    }

    public List<FileInformation> getStorageFiles() {
        return storageFiles;
    }

    public void setStorageFiles(List<FileInformation> storageFiles) {
        this.storageFiles = storageFiles;
    }

    public List<Counter> getCounters() {
        return counters;
    }

    /**
     * Stored as given; no flattening or derived values depend on counters.
     */
    public void setCounters(List<Counter> counters) {
        this.counters = counters;
    }

    public List<SmtpServer> getSmtpServers() {
        return smtpServers;
    }

    public void setSmtpServers(List<SmtpServer> smtpServers) {
        this.smtpServers = smtpServers;
    }

    public com.samsung.dpd.sopapi.attributes.System getSystem() {
        return system;
    }

    /**
     * Replacing or nulling the system object changes every getSystem* read-through,
     * getEnableSoftwareUpdate, getFwUpdateSupported, getEamSupported and getAccSupported, since
     * they all read this field on each call.
     */
    public void setSystem(com.samsung.dpd.sopapi.attributes.System system) {
        this.system = system;
    }

    public Service getService() {
        return service;
    }

    /**
     * Replacing or nulling the service object changes every getService* read-through and the flags
     * derived from it, such as getJobAccountingSupported and getFileStorageSupported.
     */
    public void setService(Service service) {
        this.service = service;
    }

    public SecuThru getSecuThru() {
        return secuThru;
    }

    /**
     * A job log agent set to ENABLE in the new object makes getAccSupported report true whatever
     * the system setting is.
     */
    public void setSecuThru(SecuThru secuThru) {
        this.secuThru = secuThru;
    }

    public Scan2Email getScan2Email() {
        return scan2Email;
    }

    public void setScan2Email(Scan2Email scan2Email) {
        this.scan2Email = scan2Email;
    }

    public List<Storage> getStorages() {
        return storages;
    }

    /**
     * Nothing is cached, so the disk checks see the new list on their next call.
     */
    public void setStorages(List<Storage> storages) {
        this.storages = storages;
    }

    public List<ScanDefault> getScanDefaults() {
        return scanDefaults;
    }

    public void setScanDefaults(List<ScanDefault> scanDefaults) {
        this.scanDefaults = scanDefaults;
    }

    public List<InputTray> getInputTrays() {
        return inputTrays;
    }

    /**
     * Copies the first four trays into the numbered inputTray properties. Each property name, such
     * as "inputTray2MediaName", is built and set through PropertyUtils, which calls the matching
     * public setter. Renaming or removing one of those setters makes the call fail at runtime with
     * NoSuchMethodException, which is rethrown unchecked. Slots past the given count are then
     * nulled. For example, two trays fill slots 1 and 2 and clear slots 3 and 4, and a null list
     * clears all four.
     */
    public void setInputTrays(List<InputTray> inputTrays) {
        this.inputTrays = inputTrays;

        // maximum of 4 input trays are allowed
        int maxTrays = 4;
        // Stays 0 for a null list, so the clearing loop below starts at slot 1 and nulls every
        // slot.
        int trayIndex = 0;
        int i = 0;
        if (inputTrays != null) {
            trayIndex = Math.min(inputTrays.size(), maxTrays);
            // Slot numbers start at 1 to match the property names, while the list index is one
            // lower.
            for (i = 1; i <= trayIndex; i++) {
                InputTray tray = inputTrays.get(i - 1);
                // The reflective checked exceptions are rethrown unchecked, so a failure part way
                // through leaves earlier slots already updated.
                try {
                    PropertyUtils.setProperty(this, "inputTray" + i + "Type", tray.getType());
                    PropertyUtils.setProperty(this, "inputTray" + i + "MaxCapacity", tray.getMaxCapacity());
                    PropertyUtils.setProperty(this, "inputTray" + i + "CurrentLevel",tray.getCurrentLevel());
                    PropertyUtils.setProperty(this, "inputTray" + i + "MediaName", tray.getMediaName());
                    PropertyUtils.setProperty(this, "inputTray" + i + "Name", tray.getName());
                    PropertyUtils.setProperty(this, "inputTray" + i + "SerialNumber", tray.getSerialNumber());
                    PropertyUtils.setProperty(this, "inputTray" + i + "Model", tray.getModel());
                    PropertyUtils.setProperty(this, "inputTray" + i + "Description", tray.getDescription());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e);
                } catch (NoSuchMethodException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        //clear out the data
        i = trayIndex + 1;
        // Clearing the remaining slots stops a longer earlier list from leaving stale tray data
        // behind. Without it, going from four trays to two would still show trays 3 and 4.
        while (i <= maxTrays) {
            try {
                PropertyUtils.setProperty(this, "inputTray" + i + "Type", null);
                PropertyUtils.setProperty(this, "inputTray" + i + "MaxCapacity", null);
                PropertyUtils.setProperty(this, "inputTray" + i + "CurrentLevel", null);
                PropertyUtils.setProperty(this, "inputTray" + i + "MediaName", null);
                PropertyUtils.setProperty(this, "inputTray" + i + "Name", null);
                PropertyUtils.setProperty(this, "inputTray" + i + "SerialNumber", null);
                PropertyUtils.setProperty(this, "inputTray" + i + "Model", null);
                PropertyUtils.setProperty(this, "inputTray" + i + "Description", null);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            }
            i++;
        }
    }

    public List<OutputTray> getOutputTrays() {
        return outputTrays;
    }

    /**
     * Same scheme as setInputTrays for the four outputTray slots, with remaining capacity in place
     * of current level and no media name. The slot-4 setters sit further down the class but are
     * found by name all the same.
     */
    public void setOutputTrays(List<OutputTray> outputTrays) {
        this.outputTrays = outputTrays;

        // maximum of 4 output trays are allowed
        int maxTrays = 4;
        int trayIndex = 0;
        int i = 0;
        if (outputTrays != null) {
            // With six trays, for example, only the first four are copied and the rest are
            // ignored, so nothing is cleared.
            trayIndex = Math.min(outputTrays.size(), maxTrays);
            for (i = 1; i <= trayIndex; i++) {
                OutputTray tray = outputTrays.get(i - 1);
                try {
                    PropertyUtils.setProperty(this, "outputTray" + i + "Type", tray.getType());
                    PropertyUtils.setProperty(this, "outputTray" + i + "MaxCapacity", tray.getMaxCapacity());
                    PropertyUtils.setProperty(this, "outputTray" + i + "RemainingCapacity",tray.getRemainingCapacity());
                    PropertyUtils.setProperty(this, "outputTray" + i + "Name", tray.getName());
                    PropertyUtils.setProperty(this, "outputTray" + i + "SerialNumber", tray.getSerialNumber());
                    PropertyUtils.setProperty(this, "outputTray" + i + "Model", tray.getModel());
                    PropertyUtils.setProperty(this, "outputTray" + i + "Description", tray.getDescription());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e);
                } catch (NoSuchMethodException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        //clear out the data
        i = trayIndex + 1;
        // Nulls each slot past the given count, so a shorter list fully replaces what a longer one
        // set.
        while (i <= maxTrays) {
            try {
                PropertyUtils.setProperty(this, "outputTray" + i + "Type", null);
                PropertyUtils.setProperty(this, "outputTray" + i + "MaxCapacity", null);
                PropertyUtils.setProperty(this, "outputTray" + i + "RemainingCapacity", null);
                PropertyUtils.setProperty(this, "outputTray" + i + "Name", null);
                PropertyUtils.setProperty(this, "outputTray" + i + "SerialNumber", null);
                PropertyUtils.setProperty(this, "outputTray" + i + "Model", null);
                PropertyUtils.setProperty(this, "outputTray" + i + "Description", null);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            }
            i++;
        }
    }

    /**
     * True when the device reports the job accounting setting as either ENABLE or DISABLE, that
     * is, when the setting exists at all. A null service or any other value gives false.
     */
    public Boolean getJobAccountingSupported() {
        Enabled agpEnabled = getServiceEnableDeviceJobAccounting();

        return agpEnabled == Enabled.ENABLE || agpEnabled == Enabled.DISABLE;
    }

    /**
     * Discards its argument; support is always derived from the service setting.
     */
    public void setJobAccountingSupported(Boolean jobAccountingSupported) {
        // value is derived; ignored
    }

    /**
     * True as soon as any storage entry has type FIXED_DISK; a null list or entries with null
     * types give false.
     */
    public boolean isHDDAvailable() {
        boolean foundIt = false;
        if (storages != null) {
            for (Storage stgs : storages) {
                Storage.Type type = stgs.getType();
                if ((type != null) && (type.equals(Storage.Type.FIXED_DISK))) {
                    foundIt = true;
                    break;
                }

            }
        }
        return foundIt;
    }

    /**
     * Uses the first FIXED_DISK entry only and returns size times allocation units. The cast to
     * long before multiplying keeps large disks from overflowing int. For example, 2,000,000 units
     * of 4096 make 8,192,000,000, which is beyond the int maximum of 2,147,483,647. The result is
     * null when the list is null or holds no fixed disk.
     */
    public Long getHddSize() {
        Long hddSize = null;
        if (storages != null) {
            for (Storage stgs : storages) {
                Storage.Type type = stgs.getType();
                if ((type != null) && (type.equals(Storage.Type.FIXED_DISK))) {
                    hddSize = Long.valueOf((long) stgs.getSize().intValue() * stgs.getAllocationUnits().intValue());
                    break;
                }

            }
        }
        return hddSize;
    }

    /**
     * Discards its argument; the size is always recomputed from the storages list.
     */
    public void setHddSize(Long hddSize) {
        // value is derived; ignored
    }

    /**
     * Returns a fresh copy each time, so editing the returned array does not change the device.
     */
    public byte[] getHrPrinterDetectedErrorState() {
        return hrPrinterDetectedErrorState != null ? hrPrinterDetectedErrorState.clone() : null;
    }

    public void setHrPrinterDetectedErrorState(byte[] hrPrinterDetectedErrorState) {
        this.hrPrinterDetectedErrorState = hrPrinterDetectedErrorState != null ? hrPrinterDetectedErrorState.clone()
                : null;
    }

    public Date getLastFirmwareTaskDate() {
        return lastFirmwareTaskDate != null ? (Date) lastFirmwareTaskDate.clone() : null;
    }

    /**
     * Stores a copy, so the caller can reuse its Date object afterwards without affecting the
     * device.
     */
    public void setLastFirmwareTaskDate(Date lastFirmwareTaskDate) {
        this.lastFirmwareTaskDate = lastFirmwareTaskDate != null ? (Date) lastFirmwareTaskDate.clone() : null;
    }

    public Date getLastBatchConfigTaskDate() {
        return lastBatchConfigTaskDate != null ? (Date) lastBatchConfigTaskDate.clone() : null;
    }

    public void setLastBatchConfigTaskDate(Date lastBatchConfigTaskDate) {
        this.lastBatchConfigTaskDate = lastBatchConfigTaskDate != null ? (Date) lastBatchConfigTaskDate.clone() : null;
    }

    public Date getLastFileStorageTaskDate() {
        return lastFileStorageTaskDate != null ? (Date) lastFileStorageTaskDate.clone() : null;
    }

    public void setLastFileStorageTaskDate(Date lastFileStorageTaskDate) {
        this.lastFileStorageTaskDate = lastFileStorageTaskDate != null ? (Date) lastFileStorageTaskDate.clone() : null;
    }

    /**
     * Null until updateStatus or setStatus first runs, because the field has no initial value.
     */
    public Status getStatus() {
        return status;
    }

    /**
     * A value set directly lasts only until the next setDisconnected or setDeviceStatus call,
     * since both recompute it.
     */
    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * Helper method to decide Device.status according to field values.
     */
    public void updateStatus() {
        if (isDisconnected()) {
            status = Status.DISCONNECTED;
        } else if (deviceStatus == DeviceStatus.DOWN) {
            status = Status.ERROR;
        } else if (deviceStatus == DeviceStatus.WARNING) {
            status = Status.WARNING;
        } else {
            status = Status.NORMAL;
        }
    }

    public Set<DiscoveryTaskInstance> getDiscoveries() {
        return discoveries;
    }

    /**
     * Replaces the set reference itself; callers that kept the previous set no longer see the
     * device's discoveries.
     */
    public void setDiscoveries(Set<DiscoveryTaskInstance> discoveries) {
        this.discoveries = discoveries;
    }

    public Set<PassiveDiscovery> getPassiveDiscoveries() {
        return passiveDiscoveries;
    }

    public void setPassiveDiscoveries(Set<PassiveDiscovery> passiveDiscoveries) {
        this.passiveDiscoveries = passiveDiscoveries;
    }

    @Override
    public String toString() {
        // The name comes from the connection settings through getNetworkName, so it shows what the
        // current connection reports.
        return "{sn:" + serialNumber + " mac:" + hwAddress + " name:" + getNetworkName() + " state:" + state + "}";
    }

    public Date getDateAdded() {
        return dateAdded != null ? (Date) dateAdded.clone() : null;
    }

    /**
     * Callers that also set a communication date must call this first, because setDateCommunicated
     * drops its value while dateAdded is null.
     */
    public void setDateAdded(Date dateAdded) {
        this.dateAdded = dateAdded != null ? (Date) dateAdded.clone() : null;
    }

    /**
     * Falls back to a copy of dateAdded when no separate communication date is stored, so it
     * returns null only when both dates are null.
     */
    public Date getDateCommunicated() {
        if (dateCommunicated == null) {
            return getDateAdded();
        } else {
            return (Date) dateCommunicated.clone();
        }
    }

    /**
     * Keeps the value only when dateAdded is already set; otherwise it stores null, so the order
     * of the two setters matters. For example, calling this before setDateAdded loses the date,
     * and getDateCommunicated then reports dateAdded. Passing null clears the stored date.
     */
    public void setDateCommunicated(Date dateCommunicated) {
        if (dateAdded == null || dateCommunicated == null) {
            this.dateCommunicated = null;
        } else {
            this.dateCommunicated = (Date) dateCommunicated.clone();
        }
    }

    /**
     * Checks the state only; DELETED devices still hold all their other data.
     */
    public boolean isDeleted() {
        return state == State.DELETED;
    }

    /**
     * This and the following getSystem* getters read the nested system object on each call and
     * return null when it has been set to null; each paired setter discards its argument.
     */
    public ClockMode getSystemClockMode() {
        if (this.system == null) {
            return null;
        }
        return system.getClockMode();
    }

    public void setSystemClockMode(ClockMode clockMode) {
        // value is derived; ignored
    }

    public String getSystemManufacturerName() {
        if (this.system == null) {
            return null;
        }
        return system.getManufacturerName();
    }

    public void setSystemManufacturerName(String manufacturerName) {
        // value is derived; ignored
    }

    public String getSystemDistributorName() {
        if (this.system == null) {
            return null;
        }
        return system.getDistributorName();
    }

    public void setSystemDistributorName(String distributorName) {
        // value is derived; ignored
    }

    public String getSystemModelName() {
        if (this.system == null) {
            return null;
        }
        return system.getModelName();
    }

    public void setSystemModelName(String modelName) {
        // value is derived; ignored
    }

    public String getSystemModelVersion() {
        if (this.system == null) {
            return null;
        }
        return system.getModelVersion();
    }

    public void setSystemModelVersion(String modelVersion) {
        // value is derived; ignored
    }

    /**
     * True only when the effective setting is ENABLE; null, DISABLE or a null system all give
     * false.
     */
    public Boolean getSystemEnableSoftwareUpdate() {
        return this.getEnableSoftwareUpdate() == Enabled.ENABLE;
    }

    public void setSystemEnableSoftwareUpdate(Boolean systemEnableSoftwareUpdate) {
        // value is derived; ignored
    }

    /**
     * Prefers the system's software update setting and uses the firmware update setting only when
     * that is null. For example, a null software update setting and a firmware update setting of
     * ENABLE give ENABLE. A null system gives null.
     */
    public Enabled getEnableSoftwareUpdate() {
        if (this.system == null) {
            return null;
        }

        if (this.system.getEnableSoftwareUpdate() != null) {
            return this.system.getEnableSoftwareUpdate();
        } else {
            return this.system.getFwUpdateEnable();
        }
    }

    public String getSystemAssetNumber() {
        if (this.system == null) {
            return null;
        }
        return system.getAssetNumber();
    }

    public void setSystemAssetNumber(String assetNumber) {
        // value is derived; ignored
    }

    public String getSystemCustomString1() {
        if (this.system == null) {
            return null;
        }
        return system.getCustomString1();
    }

    public void setSystemCustomString1(String customString1) {
        // value is derived; ignored
    }

    public String getSystemCustomString2() {
        if (this.system == null) {
            return null;
        }
        return system.getCustomString2();
    }

    public void setSystemCustomString2(String customString2) {
        // value is derived; ignored
    }

    public String getSystemCustomString3() {
        if (this.system == null) {
            return null;
        }
        return system.getCustomString3();
    }

    public void setSystemCustomString3(String customString3) {
        // value is derived; ignored
    }

    public String getSystemCustomString4() {
        if (this.system == null) {
            return null;
        }
        return system.getCustomString4();
    }

    public void setSystemCustomString4(String customString4) {
        // value is derived; ignored
    }

    public String getSystemCustomString5() {
        if (this.system == null) {
            return null;
        }
        return system.getCustomString5();
    }

    public void setSystemCustomString5(String customString5) {
        // value is derived; ignored
    }

    /**
     * Reports the device's setting only; nothing here applies it to the toner sort keys or the
     * cartridge string.
     */
    public Enabled getSystemIgnoreTonerLow() {
        if (this.system == null) {
            return null;
        }
        return system.getIgnoreTonerLow();
    }

    public void setSystemIgnoreTonerLow(Enabled ignoreTonerLow) {
        // value is derived; ignored
    }

    public Enabled getSystemIgnoreTonerEmpty() {
        if (this.system == null) {
            return null;
        }
        return system.getIgnoreTonerEmpty();
    }

    public void setSystemIgnoreTonerEmpty(Enabled ignoreTonerEmpty) {
        // value is derived; ignored
    }

    public Enabled getSystemFwUpdateEnable() {
        if (this.system == null) {
            return null;
        }
        return system.getFwUpdateEnable();
    }

    public void setSystemFwUpdateEnable(Enabled fwUpdateEnable) {
        // value is derived; ignored
    }

    public ColorRegister getSystemColorRegister() {
        if (this.system == null) {
            return null;
        }
        return system.getColorRegister();
    }

    public void setSystemColorRegister(ColorRegister colorRegister) {
        // value is derived; ignored
    }

    /**
     * The four colour getters each read their own field of the system object and do not consult
     * the marker supplies or the colour flag.
     */
    public Color getSystemColorBlack() {
        if (this.system == null) {
            return null;
        }
        return system.getColorBlack();
    }

    public void setSystemColorBlack(Color colorBlack) {
        // value is derived; ignored
    }

    public Color getSystemColorCyan() {
        if (this.system == null) {
            return null;
        }
        return system.getColorCyan();
    }

    public void setSystemColorCyan(Color colorCyan) {
        // value is derived; ignored
    }

    public Color getSystemColorMagenta() {
        if (this.system == null) {
            return null;
        }
        return system.getColorMagenta();
    }

    public void setSystemColorMagenta(Color colorMagenta) {
        // value is derived; ignored
    }

    public Color getSystemColorYellow() {
        if (this.system == null) {
            return null;
        }
        return system.getColorYellow();
    }

    public void setSystemColorYellow(Color colorYellow) {
        // value is derived; ignored
    }

    public Enabled getSystemColorEnableCustom() {
        if (this.system == null) {
            return null;
        }
        return system.getColorEnableCustom();
    }

    public void setSystemColorEnableCustom(Enabled colorEnableCustom) {
        // value is derived; ignored
    }

    public Enabled getSystemEnableTonerSave() {
        if (this.system == null) {
            return null;
        }
        return system.getEnableTonerSave();
    }

    public void setSystemEnableTonerSave(Enabled enableTonerSave) {
        // value is derived; ignored
    }

    public Enabled getSystemEnableTonerLowDisplay() {
        if (this.system == null) {
            return null;
        }
        return system.getEnableTonerLowDisplay();
    }

    public void setSystemEnableTonerLowDisplay(Enabled enableTonerLowDisplay) {
        // value is derived; ignored
    }

    public JobOperation getSystemJobOperation() {
        if (this.system == null) {
            return null;
        }
        return system.getJobOperation();
    }

    public void setSystemJobOperation(JobOperation jobOperation) {
        // value is derived; ignored
    }

    public Integer getSystemConsoleSettingsTimeout() {
        if (this.system == null) {
            return null;
        }
        return system.getConsoleSettingsTimeout();
    }

    public void setSystemConsoleSettingsTimeout(Integer consoleSettingsTimeout) {
        // value is derived; ignored
    }

    public Altitude getSystemAltitudeAdjust() {
        if (this.system == null) {
            return null;
        }
        return system.getAltitudeAdjust();
    }

    public void setSystemAltitudeAdjust(Altitude altitudeAdjust) {
        // value is derived; ignored
    }

    public Enabled getSystemEnableAutoContinue() {
        if (this.system == null) {
            return null;
        }
        return system.getEnableAutoContinue();
    }

    public void setSystemEnableAutoContinue(Enabled enableAutoContinue) {
        // value is derived; ignored
    }

    public Enabled getSystemEnableAutoCR() {
        if (this.system == null) {
            return null;
        }
        return system.getEnableAutoCR();
    }

    public void setSystemEnableAutoCR(Enabled enableAutoCR) {
        // value is derived; ignored
    }

    public Integer getSystemPrintJobTimeout() {
        if (this.system == null) {
            return null;
        }
        return system.getPrintJobTimeout();
    }

    public void setSystemPrintJobTimeout(Integer printJobTimeout) {
        // value is derived; ignored
    }

    public Integer getSystemPowerSaveTimeout() {
        if (this.system == null) {
            return null;
        }
        return system.getPowerSaveTimeout();
    }

    public void setSystemPowerSaveTimeout(Integer powerSaveTimeout) {
        // value is derived; ignored
    }

    public Enabled getSystemEnableTrayChaining() {
        if (this.system == null) {
            return null;
        }
        return system.getEnableTrayChaining();
    }

    public void setSystemEnableTrayChaining(Enabled enableTrayChaining) {
        // value is derived; ignored
    }

    public Enabled getSystemEnableKeySound() {
        if (this.system == null) {
            return null;
        }
        return system.getEnableKeySound();
    }

    public void setSystemEnableKeySound(Enabled enableKeySound) {
        // value is derived; ignored
    }

    public Enabled getSystemEnableAlarmSound() {
        if (this.system == null) {
            return null;
        }
        return system.getEnableAlarmSound();
    }

    public void setSystemEnableAlarmSound(Enabled enableAlarmSound) {
        // value is derived; ignored
    }

    /**
     * Reads the system module version, which is a different value from getServiceModuleVersion.
     */
    public String getSystemModuleVersion() {
        if (this.system == null) {
            return null;
        }
        return system.getModuleVersion();
    }

    public void setSystemModuleVersion(String moduleVersion) {
        // value is derived; ignored
    }

    /**
     * This and the following getService* getters read the nested service object on each call and
     * return null when it has been set to null; each paired setter discards its argument.
     */
    public Enabled getServiceJobAccountingErrorReportEnable() {
        if (this.service == null) {
            return null;
        }
        return service.getJobAccountingErrorReportEnable();
    }

    public void setServiceJobAccountingErrorReportEnable(Enabled jobAccountingErrorReportEnable) {
        // value is derived; ignored
    }

    public JobAccountingReportLoginType getServiceJobAccountingReportLoginType() {
        if (this.service == null) {
            return null;
        }
        return service.getJobAccountingReportLoginType();
    }

    public void setServiceJobAccountingReportLoginType(JobAccountingReportLoginType jobAccountingReportLoginType) {
        // value is derived; ignored
    }

    public Enabled getServiceFtpEnable() {
        if (this.service == null) {
            return null;
        }
        return service.getFtpEnable();
    }

    public void setServiceFtpEnable(Enabled ftpEnable) {
        // value is derived; ignored
    }

    public Enabled getServiceSmbEnable() {
        if (this.service == null) {
            return null;
        }
        return service.getSmbEnable();
    }

    public void setServiceSmbEnable(Enabled smbEnable) {
        // value is derived; ignored
    }

    public Enabled getServiceScanToFtpEnable() {
        if (this.service == null) {
            return null;
        }
        return service.getScanToFtpEnable();
    }

    public void setServiceScanToFtpEnable(Enabled scanToFtpEnable) {
        // value is derived; ignored
    }

    /**
     * Reads the field without this, but it is the same service object as the other getters use and
     * follows the same null rule.
     */
    public Integer getServiceScanToFtpConnectionTimeout() {
        if (service == null) {
            return null;
        }
        return service.getScanToFtpConnectionTimeout();
    }

    public void setServiceScanToFtpConnectionTimeout(Integer scanToFtpConnectionTimeout) {
        // value is derived; ignored
    }

    /**
     * Returns the index exactly as the service reports it; nothing here checks it against the
     * scanDefaults list.
     */
    public Integer getServiceScanToFtpScanDefaultIndex() {
        if (service == null) {
            return null;
        }
        return service.getScanToFtpScanDefaultIndex();
    }

    public void setServiceScanToFtpScanDefaultIndex(Integer scanToFtpScanDefaultIndex) {
        // value is derived; ignored
    }

    public Enabled getServiceScanToSmbEnable() {
        if (this.service == null) {
            return null;
        }
        return service.getScanToSmbEnable();
    }

    public void setServiceScanToSmbEnable(Enabled scanToSmbEnable) {
        // value is derived; ignored
    }

    public Integer getServiceScanToSmbConnectionTimeout() {
        if (service == null) {
            return null;
        }
        return service.getScanToSmbConnectionTimeout();
    }

    public void setServiceScanToSmbConnectionTimeout(Integer scanToSmbConnectionTimeout) {
        // value is derived; ignored
    }

    public Integer getServiceScanToSmbScanDefaultIndex() {
        if (service == null) {
            return null;
        }
        return service.getScanToSmbScanDefaultIndex();
    }

    public void setServiceScanToSmbScanDefaultIndex(Integer scanToSmbScanDefaultIndex) {
        // value is derived; ignored
    }

    public String getServicePop3LoginName() {
        if (service == null) {
            return null;
        }
        return service.getPop3LoginName();
    }

    public void setServicePop3LoginName(String pop3LoginName) {
        // value is derived; ignored
    }

    public String getServicePop3Password() {
        if (this.service == null) {
            return null;
        }
        return service.getPop3Password();
    }

    public void setServicePop3Password(String pop3Password) {
        // value is derived; ignored
    }

    public String getServicePop3ServerUri() {
        if (this.service == null) {
            return null;
        }
        return service.getPop3ServerUri();
    }

    public void setServicePop3ServerUri(String pop3ServerUri) {
        // value is derived; ignored
    }

    public Integer getServicePop3ServerPort() {
        if (this.service == null) {
            return null;
        }
        return service.getPop3ServerPort();
    }

    public void setServicePop3ServerPort(Integer pop3ServerPort) {
        // value is derived; ignored
    }

    public Integer getServiceEmailMaxUserAddress() {
        if (this.service == null) {
            return null;
        }
        return service.getEmailMaxUserAddress();
    }

    public void setServiceEmailMaxUserAddress(Integer emailMaxUserAddress) {
        // value is derived; ignored
    }

    public Enabled getServiceEmailEnableLdapFromAddress() {
        if (this.service == null) {
            return null;
        }
        return service.getEmailEnableLdapFromAddress();
    }

    public void setServiceEmailEnableLdapFromAddress(Enabled emailEnableLdapFromAddress) {
        // value is derived; ignored
    }

    public Integer getServiceFtpMaxFtpServer() {
        if (this.service == null) {
            return null;
        }
        return service.getFtpMaxFtpServer();
    }

    public void setServiceFtpMaxFtpServer(Integer ftpMaxFtpServer) {
        // value is derived; ignored
    }

    public Integer getServiceSmbMaxSmbServer() {
        if (this.service == null) {
            return null;
        }
        return service.getSmbMaxSmbServer();
    }

    public void setServiceSmbMaxSmbServer(Integer smbMaxSmbServer) {
        // value is derived; ignored
    }

    public FileFormat getServiceFax2EmailFileFormat() {
        if (this.service == null) {
            return null;
        }
        return service.getFax2EmailFileFormat();
    }

    public void setServiceFax2EmailFileFormat(FileFormat fax2EmailFileFormat) {
        // value is derived; ignored
    }

    public EnableForwarding getServiceFax2EmailEnableForwarding() {
        if (this.service == null) {
            return null;
        }
        return service.getFax2EmailEnableForwarding();
    }

    public void setServiceFax2EmailEnableForwarding(EnableForwarding fax2EmailEnableForwarding) {
        // value is derived; ignored
    }

    public String getServiceFax2EmailFromAddress() {
        if (this.service == null) {
            return null;
        }
        return service.getFax2EmailFromAddress();
    }

    public void setServiceFax2EmailFromAddress(String fax2EmailFromAddress) {
        // value is derived; ignored
    }

    public String getServiceFax2EmailRecipientAddress() {
        if (this.service == null) {
            return null;
        }
        return service.getFax2EmailRecipientAddress();
    }

    public void setServiceFax2EmailRecipientAddress(String fax2EmailRecipientAddress) {
        // value is derived; ignored
    }

    public Enabled getServiceFax2EmailEnablePrintLocalCopy() {
        if (this.service == null) {
            return null;
        }
        return service.getFax2EmailEnablePrintLocalCopy();
    }

    public void setServiceFax2EmailEnablePrintLocalCopy(Enabled fax2EmailEnablePrintLocalCopy) {
        // value is derived; ignored
    }

    public Enabled getServiceFax2EmailEnablePrintSendReport() {
        if (this.service == null) {
            return null;
        }
        return service.getFax2EmailEnablePrintSendReport();
    }

    public void setServiceFax2EmailEnablePrintSendReport(Enabled fax2EmailEnablePrintSendReport) {
        // value is derived; ignored
    }

    public FileFormat getServiceScanDefaultFileFormat() {
        if (this.service == null) {
            return null;
        }
        return service.getScanDefaultFileFormat();
    }

    public void setServiceScanDefaultFileFormat(FileFormat scanDefaultFileFormat) {
        // value is derived; ignored
    }

    public OriginalType getServiceScanDefaultOriginalType() {
        if (this.service == null) {
            return null;
        }
        return service.getScanDefaultOriginalType();
    }

    public void setServiceScanDefaultOriginalType(OriginalType scanDefaultOriginalType) {
        // value is derived; ignored
    }

    public Resolution getServiceScanDefaultResolution() {
        if (this.service == null) {
            return null;
        }
        return service.getScanDefaultResolution();
    }

    public void setServiceScanDefaultResolution(Resolution scanDefaultResolution) {
        // value is derived; ignored
    }

    public ColorMode getServiceScanDefaultColorMode() {
        if (this.service == null) {
            return null;
        }
        return service.getScanDefaultColorMode();
    }

    public void setServiceScanDefaultColorMode(ColorMode scanDefaultColorMode) {
        // value is derived; ignored
    }

    /**
     * Also feeds getJobAccountingSupported, which counts both ENABLE and DISABLE as supported.
     */
    public Enabled getServiceEnableDeviceJobAccounting() {
        if (this.service == null) {
            return null;
        }
        return service.getEnableDeviceJobAccounting();
    }

    public void setServiceEnableDeviceJobAccounting(Enabled enableDeviceJobAccounting) {
        // value is derived; ignored
    }

    /**
     * Also feeds getFileStorageSupported, which reports true only for ENABLE.
     */
    public Enabled getServiceEnableDeviceFileStorage() {
        if (this.service == null) {
            return null;
        }
        return service.getEnableDeviceFileStorage();
    }

    /**
     * Despite the Service prefix in its name, this reads the EAM setting from the system object
     * and returns null when system is null.
     */
    public Enabled getServiceEamSupported() {
        if (this.system == null) {
            return null;
        }
        return this.system.getEnableEam();
    }

    /**
     * Starts from the system's ACC setting and then replaces it with the secuThru job log agent
     * value only when that value is ENABLE. For example, system DISABLE with agent ENABLE gives
     * ENABLE, while system DISABLE with agent DISABLE keeps DISABLE. A null system with no enabled
     * agent gives null.
     */
    public Enabled getServiceAccSupported() {
        Enabled accSupported = null;
        if (this.system != null) {
            accSupported = this.system.getEnableAcc();
        }
        if (this.secuThru != null && this.secuThru.getJoblogAgent() == Enabled.ENABLE) {
            accSupported = this.secuThru.getJoblogAgent();
        }
        return accSupported;
    }

    public void setServiceEnableDeviceFileStorage(Enabled enableDeviceFileStorage) {
        // value is derived; ignored
    }

    /**
     * Service-level module version, separate from getSystemModuleVersion.
     */
    public String getServiceModuleVersion() {
        if (this.service == null) {
            return null;
        }
        return service.getModuleVersion();
    }

    public void setServiceModuleVersion(String moduleVersion) {
        // value is derived; ignored
    }

    public String getFirmwareVersionEngine() {
        return firmwareVersionEngine;
    }

    /**
     * Set the engine level firmware version.
     *
     * @param firmwareVersionEngine the engine level firmware version
     */
    public void setFirmwareVersionEngine(String firmwareVersionEngine) {
        this.firmwareVersionEngine = firmwareVersionEngine;
    }

    public String getFirmwareVersionNic() {
        return firmwareVersionNic;
    }

    /**
     * Set the NIC level firmware version of the printing device.
     *
     * @param firmwareVersionNic the NIC level firmware version of the printing device
     */
    public void setFirmwareVersionNic(String firmwareVersionNic) {
        this.firmwareVersionNic = firmwareVersionNic;
    }

    public String getFirmwareVersionOs() {
        return firmwareVersionOs;
    }

    /**
     * Set the operating system firmware version of the printing device.
     *
     * @param firmwareVersionOs the operating system firmware version
     */
    public void setFirmwareVersionOs(String firmwareVersionOs) {
        this.firmwareVersionOs = firmwareVersionOs;
    }

    public List<NetworkInterface> getNetworkInterfaces() {
        return networkInterfaces;
    }

    /**
     * Copies speed and description of the first three interfaces into the numbered
     * networkInterface properties through their public setters, then nulls the slots beyond the
     * given count. For example, one interface fills slot 1 and clears slots 2 and 3, and five
     * interfaces fill all three slots and ignore the last two. A renamed setter makes this fail at
     * runtime with the reflective exception rethrown unchecked.
     */
    public void setNetworkInterfaces(List<NetworkInterface> networkInterfaces) {
        this.networkInterfaces = networkInterfaces;

        // maximum of 3 network interfaces are allowed
        int maxNetworkInterfaces = 3;
        int interfaceCount = 0;
        int i = 0;
        if (this.networkInterfaces != null) {
            interfaceCount = Math.min(networkInterfaces.size(), maxNetworkInterfaces);
            for (i = 1; i <= interfaceCount; i++) {
                NetworkInterface network = networkInterfaces.get(i - 1);
                try {
                    PropertyUtils.setProperty(this, "networkInterface" + i + "Speed", network.getSpeed());
                    PropertyUtils.setProperty(this, "networkInterface" + i + "Description", network.getDescription());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e);
                } catch (NoSuchMethodException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        //clear out the data
        i = interfaceCount + 1;
        // Runs for slots from interfaceCount plus one up to three, so a null list clears all
        // three.
        while (i <= maxNetworkInterfaces) {
            try {
                PropertyUtils.setProperty(this, "networkInterface" + i + "Speed", null);
                PropertyUtils.setProperty(this, "networkInterface" + i + "Description", null);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            }
            i++;
        }

    }

    public List<ChannelProtocol> getChannelProtocols() {
        return channelProtocols;
    }

    /**
     * Copies type, description and state of the first 15 protocols into the numbered
     * channelProtocol properties, then nulls the remaining slots. For example, four protocols fill
     * slots 1 to 4 and clear slots 5 to 15. A null list clears all 15. Each property name is built
     * from the slot number, so every numbered setter must exist with that exact name.
     */
    public void setChannelProtocols(List<ChannelProtocol> channelProtocols) {
        this.channelProtocols = channelProtocols;

        // maximum of 15 channel protocols are allowed
        int maxChannelProtocols = 15;
        int channelProtocolCount = 0;
        int i = 0;
        if (this.channelProtocols != null) {
            channelProtocolCount = Math.min(channelProtocols.size(), maxChannelProtocols);
            for (i = 1; i <= channelProtocolCount; i++) {
                ChannelProtocol protocol = channelProtocols.get(i - 1);
                try {
                    PropertyUtils.setProperty(this, "channelProtocol" + i + "Type", protocol.getType());
                    PropertyUtils.setProperty(this, "channelProtocol" + i + "Description", protocol.getDescription());
                    PropertyUtils.setProperty(this, "channelProtocol" + i + "State", protocol.getState());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e);
                } catch (NoSuchMethodException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        //clear out the data
        i = channelProtocolCount + 1;
        // Without this loop a shorter list would leave protocols from an earlier, longer list
        // visible in the higher slots.
        while (i <= maxChannelProtocols) {
            try {
                PropertyUtils.setProperty(this, "channelProtocol" + i + "Type", null);
                PropertyUtils.setProperty(this, "channelProtocol" + i + "Description", null);
                PropertyUtils.setProperty(this, "channelProtocol" + i + "State", null);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            }
            i++;
        }
    }

    /**
     * A flag that callers set and read; no other logic here depends on it.
     */
    private boolean newDevice = false;

    public boolean isNewDevice() {
        return this.newDevice;
    }

    public void setNewDevice(boolean newDevice) {
        this.newDevice = newDevice;
    }

    /**
     * The numbered interface getters return what setNetworkInterfaces last copied; calling their
     * setters directly changes the flat value without touching networkInterfaces.
     */
    public String getNetworkInterface1Description() {
        return networkInterface1Description;
    }

    public void setNetworkInterface1Description(String networkInterface1Description) {
        this.networkInterface1Description = networkInterface1Description;
    }

    public Integer getNetworkInterface1Speed() {
        return networkInterface1Speed;
    }

    public void setNetworkInterface1Speed(Integer networkInterface1Speed) {
        this.networkInterface1Speed = networkInterface1Speed;
    }

    public String getNetworkInterface2Description() {
        return networkInterface2Description;
    }

    public void setNetworkInterface2Description(String networkInterface2Description) {
        this.networkInterface2Description = networkInterface2Description;
    }

    public Integer getNetworkInterface2Speed() {
        return networkInterface2Speed;
    }

    public void setNetworkInterface2Speed(Integer networkInterface2Speed) {
        this.networkInterface2Speed = networkInterface2Speed;
    }

    public String getNetworkInterface3Description() {
        return networkInterface3Description;
    }

    public void setNetworkInterface3Description(String networkInterface3Description) {
        this.networkInterface3Description = networkInterface3Description;
    }

    public Integer getNetworkInterface3Speed() {
        return networkInterface3Speed;
    }

    public void setNetworkInterface3Speed(Integer networkInterface3Speed) {
        this.networkInterface3Speed = networkInterface3Speed;
    }

    /**
     * The numbered channel protocol accessors are the targets of setChannelProtocols' reflective
     * calls, so their names must keep the channelProtocol, number, Type, Description and State
     * pattern.
     */
    public ChannelProtocol.Type getChannelProtocol1Type() {
        return channelProtocol1Type;
    }

    public void setChannelProtocol1Type(ChannelProtocol.Type channelProtocol1Type) {
        this.channelProtocol1Type = channelProtocol1Type;
    }

    public String getChannelProtocol1Description() {
        return channelProtocol1Description;
    }

    public void setChannelProtocol1Description(String channelProtocol1Description) {
        this.channelProtocol1Description = channelProtocol1Description;
    }

    public ChannelProtocol.State getChannelProtocol1State() {
        return channelProtocol1State;
    }

    public void setChannelProtocol1State(ChannelProtocol.State channelProtocol1State) {
        this.channelProtocol1State = channelProtocol1State;
    }

    public ChannelProtocol.Type getChannelProtocol2Type() {
        return channelProtocol2Type;
    }

    public void setChannelProtocol2Type(ChannelProtocol.Type channelProtocol2Type) {
        this.channelProtocol2Type = channelProtocol2Type;
    }

    public String getChannelProtocol2Description() {
        return channelProtocol2Description;
    }

    public void setChannelProtocol2Description(String channelProtocol2Description) {
        this.channelProtocol2Description = channelProtocol2Description;
    }

    public ChannelProtocol.State getChannelProtocol2State() {
        return channelProtocol2State;
    }

    public void setChannelProtocol2State(ChannelProtocol.State channelProtocol2State) {
        this.channelProtocol2State = channelProtocol2State;
    }

    public ChannelProtocol.Type getChannelProtocol3Type() {
        return channelProtocol3Type;
    }

    public void setChannelProtocol3Type(ChannelProtocol.Type channelProtocol3Type) {
        this.channelProtocol3Type = channelProtocol3Type;
    }

    public String getChannelProtocol3Description() {
        return channelProtocol3Description;
    }

    public void setChannelProtocol3Description(String channelProtocol3Description) {
        this.channelProtocol3Description = channelProtocol3Description;
    }

    public ChannelProtocol.State getChannelProtocol3State() {
        return channelProtocol3State;
    }

    public void setChannelProtocol3State(ChannelProtocol.State channelProtocol3State) {
        this.channelProtocol3State = channelProtocol3State;
    }

    public ChannelProtocol.Type getChannelProtocol4Type() {
        return channelProtocol4Type;
    }

    public void setChannelProtocol4Type(ChannelProtocol.Type channelProtocol4Type) {
        this.channelProtocol4Type = channelProtocol4Type;
    }

    public String getChannelProtocol4Description() {
        return channelProtocol4Description;
    }

    public void setChannelProtocol4Description(String channelProtocol4Description) {
        this.channelProtocol4Description = channelProtocol4Description;
    }

    public ChannelProtocol.State getChannelProtocol4State() {
        return channelProtocol4State;
    }

    public void setChannelProtocol4State(ChannelProtocol.State channelProtocol4State) {
        this.channelProtocol4State = channelProtocol4State;
    }

    public ChannelProtocol.Type getChannelProtocol5Type() {
        return channelProtocol5Type;
    }

    public void setChannelProtocol5Type(ChannelProtocol.Type channelProtocol5Type) {
        this.channelProtocol5Type = channelProtocol5Type;
    }

    public String getChannelProtocol5Description() {
        return channelProtocol5Description;
    }

    public void setChannelProtocol5Description(String channelProtocol5Description) {
        this.channelProtocol5Description = channelProtocol5Description;
    }

    public ChannelProtocol.State getChannelProtocol5State() {
        return channelProtocol5State;
    }

    public void setChannelProtocol5State(ChannelProtocol.State channelProtocol5State) {
        this.channelProtocol5State = channelProtocol5State;
    }

    public ChannelProtocol.Type getChannelProtocol6Type() {
        return channelProtocol6Type;
    }

    public void setChannelProtocol6Type(ChannelProtocol.Type channelProtocol6Type) {
        this.channelProtocol6Type = channelProtocol6Type;
    }

    public String getChannelProtocol6Description() {
        return channelProtocol6Description;
    }

    public void setChannelProtocol6Description(String channelProtocol6Description) {
        this.channelProtocol6Description = channelProtocol6Description;
    }

    public ChannelProtocol.State getChannelProtocol6State() {
        return channelProtocol6State;
    }

    public void setChannelProtocol6State(ChannelProtocol.State channelProtocol6State) {
        this.channelProtocol6State = channelProtocol6State;
    }

    public ChannelProtocol.Type getChannelProtocol7Type() {
        return channelProtocol7Type;
    }

    public void setChannelProtocol7Type(ChannelProtocol.Type channelProtocol7Type) {
        this.channelProtocol7Type = channelProtocol7Type;
    }

    public String getChannelProtocol7Description() {
        return channelProtocol7Description;
    }

    public void setChannelProtocol7Description(String channelProtocol7Description) {
        this.channelProtocol7Description = channelProtocol7Description;
    }

    public ChannelProtocol.State getChannelProtocol7State() {
        return channelProtocol7State;
    }

    public void setChannelProtocol7State(ChannelProtocol.State channelProtocol7State) {
        this.channelProtocol7State = channelProtocol7State;
    }

    public ChannelProtocol.Type getChannelProtocol8Type() {
        return channelProtocol8Type;
    }

    public void setChannelProtocol8Type(ChannelProtocol.Type channelProtocol8Type) {
        this.channelProtocol8Type = channelProtocol8Type;
    }

    public String getChannelProtocol8Description() {
        return channelProtocol8Description;
    }

    public void setChannelProtocol8Description(String channelProtocol8Description) {
        this.channelProtocol8Description = channelProtocol8Description;
    }

    public ChannelProtocol.State getChannelProtocol8State() {
        return channelProtocol8State;
    }

    public void setChannelProtocol8State(ChannelProtocol.State channelProtocol8State) {
        this.channelProtocol8State = channelProtocol8State;
    }

    public ChannelProtocol.Type getChannelProtocol9Type() {
        return channelProtocol9Type;
    }

    public void setChannelProtocol9Type(ChannelProtocol.Type channelProtocol9Type) {
        this.channelProtocol9Type = channelProtocol9Type;
    }

    public String getChannelProtocol9Description() {
        return channelProtocol9Description;
    }

    public void setChannelProtocol9Description(String channelProtocol9Description) {
        this.channelProtocol9Description = channelProtocol9Description;
    }

    public ChannelProtocol.State getChannelProtocol9State() {
        return channelProtocol9State;
    }

    public void setChannelProtocol9State(ChannelProtocol.State channelProtocol9State) {
        this.channelProtocol9State = channelProtocol9State;
    }

    public ChannelProtocol.Type getChannelProtocol10Type() {
        return channelProtocol10Type;
    }

    public void setChannelProtocol10Type(ChannelProtocol.Type channelProtocol10Type) {
        this.channelProtocol10Type = channelProtocol10Type;
    }

    public String getChannelProtocol10Description() {
        return channelProtocol10Description;
    }

    public void setChannelProtocol10Description(String channelProtocol10Description) {
        this.channelProtocol10Description = channelProtocol10Description;
    }

    public ChannelProtocol.State getChannelProtocol10State() {
        return channelProtocol10State;
    }

    public void setChannelProtocol10State(ChannelProtocol.State channelProtocol10State) {
        this.channelProtocol10State = channelProtocol10State;
    }

    public ChannelProtocol.Type getChannelProtocol11Type() {
        return channelProtocol11Type;
    }

    public void setChannelProtocol11Type(ChannelProtocol.Type channelProtocol11Type) {
        this.channelProtocol11Type = channelProtocol11Type;
    }

    public String getChannelProtocol11Description() {
        return channelProtocol11Description;
    }

    public void setChannelProtocol11Description(String channelProtocol11Description) {
        this.channelProtocol11Description = channelProtocol11Description;
    }

    public ChannelProtocol.State getChannelProtocol11State() {
        return channelProtocol11State;
    }

    public void setChannelProtocol11State(ChannelProtocol.State channelProtocol11State) {
        this.channelProtocol11State = channelProtocol11State;
    }

    public ChannelProtocol.Type getChannelProtocol12Type() {
        return channelProtocol12Type;
    }

    public void setChannelProtocol12Type(ChannelProtocol.Type channelProtocol12Type) {
        this.channelProtocol12Type = channelProtocol12Type;
    }

    public String getChannelProtocol12Description() {
        return channelProtocol12Description;
    }

    public void setChannelProtocol12Description(String channelProtocol12Description) {
        this.channelProtocol12Description = channelProtocol12Description;
    }

    public ChannelProtocol.State getChannelProtocol12State() {
        return channelProtocol12State;
    }

    public void setChannelProtocol12State(ChannelProtocol.State channelProtocol12State) {
        this.channelProtocol12State = channelProtocol12State;
    }

    public ChannelProtocol.Type getChannelProtocol13Type() {
        return channelProtocol13Type;
    }

    public void setChannelProtocol13Type(ChannelProtocol.Type channelProtocol13Type) {
        this.channelProtocol13Type = channelProtocol13Type;
    }

    public String getChannelProtocol13Description() {
        return channelProtocol13Description;
    }

    public void setChannelProtocol13Description(String channelProtocol13Description) {
        this.channelProtocol13Description = channelProtocol13Description;
    }

    public ChannelProtocol.State getChannelProtocol13State() {
        return channelProtocol13State;
    }

    public void setChannelProtocol13State(ChannelProtocol.State channelProtocol13State) {
        this.channelProtocol13State = channelProtocol13State;
    }

    public ChannelProtocol.Type getChannelProtocol14Type() {
        return channelProtocol14Type;
    }

    public void setChannelProtocol14Type(ChannelProtocol.Type channelProtocol14Type) {
        this.channelProtocol14Type = channelProtocol14Type;
    }

    public String getChannelProtocol14Description() {
        return channelProtocol14Description;
    }

    public void setChannelProtocol14Description(String channelProtocol14Description) {
        this.channelProtocol14Description = channelProtocol14Description;
    }

    public ChannelProtocol.State getChannelProtocol14State() {
        return channelProtocol14State;
    }

    public void setChannelProtocol14State(ChannelProtocol.State channelProtocol14State) {
        this.channelProtocol14State = channelProtocol14State;
    }

    public ChannelProtocol.Type getChannelProtocol15Type() {
        return channelProtocol15Type;
    }

    public void setChannelProtocol15Type(ChannelProtocol.Type channelProtocol15Type) {
        this.channelProtocol15Type = channelProtocol15Type;
    }

    public String getChannelProtocol15Description() {
        return channelProtocol15Description;
    }

    public void setChannelProtocol15Description(String channelProtocol15Description) {
        this.channelProtocol15Description = channelProtocol15Description;
    }

    public ChannelProtocol.State getChannelProtocol15State() {
        return channelProtocol15State;
    }

    public void setChannelProtocol15State(ChannelProtocol.State channelProtocol15State) {
        this.channelProtocol15State = channelProtocol15State;
    }

    /**
     * The numbered input tray accessors are what setInputTrays reaches through PropertyUtils;
     * renaming any of them breaks that method at runtime.
     */
    public InputTray.Type getInputTray1Type() {
        return inputTray1Type;
    }

    public void setInputTray1Type(InputTray.Type inputTray1Type) {
        this.inputTray1Type = inputTray1Type;
    }

    public Integer getInputTray1MaxCapacity() {
        return inputTray1MaxCapacity;
    }

    public void setInputTray1MaxCapacity(Integer inputTray1MaxCapacity) {
        this.inputTray1MaxCapacity = inputTray1MaxCapacity;
    }

    public Integer getInputTray1CurrentLevel() {
        return inputTray1CurrentLevel;
    }

    public void setInputTray1CurrentLevel(Integer inputTray1CurrentLevel) {
        this.inputTray1CurrentLevel = inputTray1CurrentLevel;
    }

    public String getInputTray1MediaName() {
        return inputTray1MediaName;
    }

    public void setInputTray1MediaName(String inputTray1MediaName) {
        this.inputTray1MediaName = inputTray1MediaName;
    }

    public String getInputTray1Name() {
        return inputTray1Name;
    }

    public void setInputTray1Name(String inputTray1Name) {
        this.inputTray1Name = inputTray1Name;
    }

    public String getInputTray1Model() {
        return inputTray1Model;
    }

    public void setInputTray1Model(String inputTray1Model) {
        this.inputTray1Model = inputTray1Model;
    }

    public String getInputTray1SerialNumber() {
        return inputTray1SerialNumber;
    }

    public void setInputTray1SerialNumber(String inputTray1SerialNumber) {
        this.inputTray1SerialNumber = inputTray1SerialNumber;
    }

    public String getInputTray1Description() {
        return inputTray1Description;
    }

    public void setInputTray1Description(String inputTray1Description) {
        this.inputTray1Description = inputTray1Description;
    }

    /**
     * Slot 2 is filled only when the tray list has at least two entries, and is otherwise nulled
     * by setInputTrays.
     */
    public InputTray.Type getInputTray2Type() {
        return inputTray2Type;
    }

    public void setInputTray2Type(InputTray.Type inputTray2Type) {
        this.inputTray2Type = inputTray2Type;
    }

    public Integer getInputTray2MaxCapacity() {
        return inputTray2MaxCapacity;
    }

    public void setInputTray2MaxCapacity(Integer inputTray2MaxCapacity) {
        this.inputTray2MaxCapacity = inputTray2MaxCapacity;
    }

    public Integer getInputTray2CurrentLevel() {
        return inputTray2CurrentLevel;
    }

    public void setInputTray2CurrentLevel(Integer inputTray2CurrentLevel) {
        this.inputTray2CurrentLevel = inputTray2CurrentLevel;
    }

    public String getInputTray2MediaName() {
        return inputTray2MediaName;
    }

    public void setInputTray2MediaName(String inputTray2MediaName) {
        this.inputTray2MediaName = inputTray2MediaName;
    }

    public String getInputTray2Name() {
        return inputTray2Name;
    }

    public void setInputTray2Name(String inputTray2Name) {
        this.inputTray2Name = inputTray2Name;
    }

    public String getInputTray2Model() {
        return inputTray2Model;
    }

    public void setInputTray2Model(String inputTray2Model) {
        this.inputTray2Model = inputTray2Model;
    }

    public String getInputTray2SerialNumber() {
        return inputTray2SerialNumber;
    }

    public void setInputTray2SerialNumber(String inputTray2SerialNumber) {
        this.inputTray2SerialNumber = inputTray2SerialNumber;
    }

    public String getInputTray2Description() {
        return inputTray2Description;
    }

    public void setInputTray2Description(String inputTray2Description) {
        this.inputTray2Description = inputTray2Description;
    }

    public InputTray.Type getInputTray3Type() {
        return inputTray3Type;
    }

    public void setInputTray3Type(InputTray.Type inputTray3Type) {
        this.inputTray3Type = inputTray3Type;
    }

    public Integer getInputTray3MaxCapacity() {
        return inputTray3MaxCapacity;
    }

    public void setInputTray3MaxCapacity(Integer inputTray3MaxCapacity) {
        this.inputTray3MaxCapacity = inputTray3MaxCapacity;
    }

    public Integer getInputTray3CurrentLevel() {
        return inputTray3CurrentLevel;
    }

    public void setInputTray3CurrentLevel(Integer inputTray3CurrentLevel) {
        this.inputTray3CurrentLevel = inputTray3CurrentLevel;
    }

    public String getInputTray3MediaName() {
        return inputTray3MediaName;
    }

    public void setInputTray3MediaName(String inputTray3MediaName) {
        this.inputTray3MediaName = inputTray3MediaName;
    }

    public String getInputTray3Name() {
        return inputTray3Name;
    }

    public void setInputTray3Name(String inputTray3Name) {
        this.inputTray3Name = inputTray3Name;
    }

    public String getInputTray3Model() {
        return inputTray3Model;
    }

    public void setInputTray3Model(String inputTray3Model) {
        this.inputTray3Model = inputTray3Model;
    }

    public String getInputTray3SerialNumber() {
        return inputTray3SerialNumber;
    }

    public void setInputTray3SerialNumber(String inputTray3SerialNumber) {
        this.inputTray3SerialNumber = inputTray3SerialNumber;
    }

    public String getInputTray3Description() {
        return inputTray3Description;
    }

    public void setInputTray3Description(String inputTray3Description) {
        this.inputTray3Description = inputTray3Description;
    }

    /**
     * Slot 4 is the last one kept; a fifth or later input tray never reaches the flat properties.
     */
    public InputTray.Type getInputTray4Type() {
        return inputTray4Type;
    }

    public void setInputTray4Type(InputTray.Type inputTray4Type) {
        this.inputTray4Type = inputTray4Type;
    }

    public Integer getInputTray4MaxCapacity() {
        return inputTray4MaxCapacity;
    }

    public void setInputTray4MaxCapacity(Integer inputTray4MaxCapacity) {
        this.inputTray4MaxCapacity = inputTray4MaxCapacity;
    }

    public Integer getInputTray4CurrentLevel() {
        return inputTray4CurrentLevel;
    }

    public void setInputTray4CurrentLevel(Integer inputTray4CurrentLevel) {
        this.inputTray4CurrentLevel = inputTray4CurrentLevel;
    }

    public String getInputTray4MediaName() {
        return inputTray4MediaName;
    }

    public void setInputTray4MediaName(String inputTray4MediaName) {
        this.inputTray4MediaName = inputTray4MediaName;
    }

    public String getInputTray4Name() {
        return inputTray4Name;
    }

    public void setInputTray4Name(String inputTray4Name) {
        this.inputTray4Name = inputTray4Name;
    }

    public String getInputTray4Model() {
        return inputTray4Model;
    }

    public void setInputTray4Model(String inputTray4Model) {
        this.inputTray4Model = inputTray4Model;
    }

    public String getInputTray4SerialNumber() {
        return inputTray4SerialNumber;
    }

    public void setInputTray4SerialNumber(String inputTray4SerialNumber) {
        this.inputTray4SerialNumber = inputTray4SerialNumber;
    }

    public String getInputTray4Description() {
        return inputTray4Description;
    }

    public void setInputTray4Description(String inputTray4Description) {
        this.inputTray4Description = inputTray4Description;
    }

    /**
     * The numbered output tray accessors are what setOutputTrays reaches by building names such as
     * "outputTray1RemainingCapacity".
     */
    public OutputTray.Type getOutputTray1Type() {
        return outputTray1Type;
    }

    public void setOutputTray1Type(OutputTray.Type outputTray1Type) {
        this.outputTray1Type = outputTray1Type;
    }

    public Integer getOutputTray1MaxCapacity() {
        return outputTray1MaxCapacity;
    }

    public void setOutputTray1MaxCapacity(Integer outputTray1MaxCapacity) {
        this.outputTray1MaxCapacity = outputTray1MaxCapacity;
    }

    public Integer getOutputTray1RemainingCapacity() {
        return outputTray1RemainingCapacity;
    }

    public void setOutputTray1RemainingCapacity(Integer outputTray1RemainingCapacity) {
        this.outputTray1RemainingCapacity = outputTray1RemainingCapacity;
    }

    public String getOutputTray1Name() {
        return outputTray1Name;
    }

    public void setOutputTray1Name(String outputTray1Name) {
        this.outputTray1Name = outputTray1Name;
    }

    public String getOutputTray1Model() {
        return outputTray1Model;
    }

    public void setOutputTray1Model(String outputTray1Model) {
        this.outputTray1Model = outputTray1Model;
    }

    public String getOutputTray1SerialNumber() {
        return outputTray1SerialNumber;
    }

    public void setOutputTray1SerialNumber(String outputTray1SerialNumber) {
        this.outputTray1SerialNumber = outputTray1SerialNumber;
    }

    public String getOutputTray1Description() {
        return outputTray1Description;
    }

    public void setOutputTray1Description(String outputTray1Description) {
        this.outputTray1Description = outputTray1Description;
    }

    public OutputTray.Type getOutputTray2Type() {
        return outputTray2Type;
    }

    public void setOutputTray2Type(OutputTray.Type outputTray2Type) {
        this.outputTray2Type = outputTray2Type;
    }

    public Integer getOutputTray2MaxCapacity() {
        return outputTray2MaxCapacity;
    }

    public void setOutputTray2MaxCapacity(Integer outputTray2MaxCapacity) {
        this.outputTray2MaxCapacity = outputTray2MaxCapacity;
    }

    public Integer getOutputTray2RemainingCapacity() {
        return outputTray2RemainingCapacity;
    }

    public void setOutputTray2RemainingCapacity(Integer outputTray2RemainingCapacity) {
        this.outputTray2RemainingCapacity = outputTray2RemainingCapacity;
    }

    public String getOutputTray2Name() {
        return outputTray2Name;
    }

    public void setOutputTray2Name(String outputTray2Name) {
        this.outputTray2Name = outputTray2Name;
    }

    public String getOutputTray2Model() {
        return outputTray2Model;
    }

    public void setOutputTray2Model(String outputTray2Model) {
        this.outputTray2Model = outputTray2Model;
    }

    public String getOutputTray2SerialNumber() {
        return outputTray2SerialNumber;
    }

    public void setOutputTray2SerialNumber(String outputTray2SerialNumber) {
        this.outputTray2SerialNumber = outputTray2SerialNumber;
    }

    public String getOutputTray2Description() {
        return outputTray2Description;
    }

    public void setOutputTray2Description(String outputTray2Description) {
        this.outputTray2Description = outputTray2Description;
    }

    public OutputTray.Type getOutputTray3Type() {
        return outputTray3Type;
    }

    public void setOutputTray3Type(OutputTray.Type outputTray3Type) {
        this.outputTray3Type = outputTray3Type;
    }

    public Integer getOutputTray3MaxCapacity() {
        return outputTray3MaxCapacity;
    }

    public void setOutputTray3MaxCapacity(Integer outputTray3MaxCapacity) {
        this.outputTray3MaxCapacity = outputTray3MaxCapacity;
    }

    public Integer getOutputTray3RemainingCapacity() {
        return outputTray3RemainingCapacity;
    }

    public void setOutputTray3RemainingCapacity(Integer outputTray3RemainingCapacity) {
        this.outputTray3RemainingCapacity = outputTray3RemainingCapacity;
    }

    public String getOutputTray3Name() {
        return outputTray3Name;
    }

    public void setOutputTray3Name(String outputTray3Name) {
        this.outputTray3Name = outputTray3Name;
    }

    public String getOutputTray3Model() {
        return outputTray3Model;
    }

    public void setOutputTray3Model(String outputTray3Model) {
        this.outputTray3Model = outputTray3Model;
    }

    public String getOutputTray3SerialNumber() {
        return outputTray3SerialNumber;
    }

    public void setOutputTray3SerialNumber(String outputTray3SerialNumber) {
        this.outputTray3SerialNumber = outputTray3SerialNumber;
    }

    public String getOutputTray3Description() {
        return outputTray3Description;
    }

    public void setOutputTray3Description(String outputTray3Description) {
        this.outputTray3Description = outputTray3Description;
    }

    public OutputTray.Type getOutputTray4Type() {
        return outputTray4Type;
    }

    /**
     * True only when the system's firmware update setting is ENABLE; DISABLE, null or a null
     * system give false.
     */
    public Boolean getFwUpdateSupported() {
        return ENABLE == this.getSystemFwUpdateEnable();
    }

    /**
     * Discards its argument; support always follows the system setting.
     */
    public void setFwUpdateSupported(final Boolean fwUpdateSupported) {
        // value is derived; ignored
    }

    /**
     * True only when the service reports device file storage as ENABLE; a null service gives
     * false.
     */
    public Boolean getFileStorageSupported() {
        return ENABLE == this.getServiceEnableDeviceFileStorage();
    }

    public void setFileStorageSupported(final Boolean fileStorageSupported) {
        // value is derived; ignored
    }

    /**
     * True only when the system's EAM setting is ENABLE, so a null system gives false.
     */
    public Boolean getEamSupported() {
        return ENABLE == this.getServiceEamSupported();
    }

    /**
     * Follows getServiceAccSupported, so an enabled job log agent in secuThru is enough to make
     * this true.
     */
    public Boolean getAccSupported() {
        return ENABLE == this.getServiceAccSupported();
    }

    public void setEamSupported(final Boolean eamSupported) {
        // value is derived; ignored
    }

    public void setAccSupported(final Boolean accSupported) {
        // value is derived; ignored
    }

    /**
     * Although it sits among the derived flags, this is the slot-4 setter that setOutputTrays
     * calls by name.
     */
    public void setOutputTray4Type(OutputTray.Type outputTray4Type) {
        this.outputTray4Type = outputTray4Type;
    }

    public Integer getOutputTray4MaxCapacity() {
        return outputTray4MaxCapacity;
    }

    public void setOutputTray4MaxCapacity(Integer outputTray4MaxCapacity) {
        this.outputTray4MaxCapacity = outputTray4MaxCapacity;
    }

    public Integer getOutputTray4RemainingCapacity() {
        return outputTray4RemainingCapacity;
    }

    public void setOutputTray4RemainingCapacity(Integer outputTray4RemainingCapacity) {
        this.outputTray4RemainingCapacity = outputTray4RemainingCapacity;
    }

    public String getOutputTray4Name() {
        return outputTray4Name;
    }

    public void setOutputTray4Name(String outputTray4Name) {
        this.outputTray4Name = outputTray4Name;
    }

    public String getOutputTray4Model() {
        return outputTray4Model;
    }

    public void setOutputTray4Model(String outputTray4Model) {
        this.outputTray4Model = outputTray4Model;
    }

    public String getOutputTray4SerialNumber() {
        return outputTray4SerialNumber;
    }

    public void setOutputTray4SerialNumber(String outputTray4SerialNumber) {
        this.outputTray4SerialNumber = outputTray4SerialNumber;
    }

    public String getOutputTray4Description() {
        return outputTray4Description;
    }

    public void setOutputTray4Description(String outputTray4Description) {
        this.outputTray4Description = outputTray4Description;
    }

    public List<Finisher> getFinishers() {
        return finishers;
    }

    public void setFinishers(List<Finisher> finishers) {
        this.finishers = finishers;
    }

    public List<FinisherSupplies> getFinisherSupplies() {
        return finisherSupplies;
    }

    /**
     * Stored as given, with no flattening or derived values.
     */
    public void setFinisherSupplies(List<FinisherSupplies> finisherSupplies) {
        this.finisherSupplies = finisherSupplies;
    }

    public boolean isIpAddressDuplicated() {
        return ipAddressDuplicated;
    }

    /**
     * Only the caller decides this flag; setIpAddress and setIpAddressString never change it.
     */
    public void setIpAddressDuplicated(boolean ipAddressDuplicated) {
        this.ipAddressDuplicated = ipAddressDuplicated;
    }
}
