package com.samsung.dpd.sopapi.device;

import com.samsung.dpd.sopapi.http.CsvConfigurationTransaction;
import com.samsung.dpd.sopapi.http.CsvConfigurationType;
import com.samsung.dpd.sopapi.http.FirmwareInstallationTransaction;
import com.samsung.dpd.sopapi.http.TransactionException;
import com.samsung.dpd.sopapi.snmp.plugin.SnmpPlugin;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * To communicate with physical devices.
 * 与物理设置进行通讯
 */
public interface DeviceSession {
    /**
     * Dynamically creates instance according to the {@code name} parameter ("ews", "hrDevice" etc).
     * 创建同名实例
     * @return attribute instance
     */
    Attribute getAttribute(DeviceLocator deviceLocator, String name);

    /**
     * Sets a value for a particular property.
     *
     * @return the results of setting properties together with correspondent properties names
     */

    /**
     * 根据所给变量进行设置，得出结果
     *
     * @param deviceLocator     地址控制
     * @param properties        变量
     * @return
     */
    List<SetOperationResult> setAttributes(DeviceLocator deviceLocator, List<SetOperationValue> properties);

    /**
     * Prints a test page for a particular device.
     * 请印一张测试页
     *
     * @param deviceLocator an addressing data type for a physical device
     * @param type          the kind of test page to print
     */
    void printTestPage(DeviceLocator deviceLocator, TestPageType type) throws ConnectException, UnsupportedOperationException;

    /**
     * Creates a Transaction instance for the corresponding device.
     * 创建事务处理实例
     *
     * @param deviceLocator an addressing data type for a physical device
     * @return transaction instance
     * @throws TransactionException if problem occurs while communicating with device
     */
    CsvConfigurationTransaction createCsvConfigurationTransaction(DeviceLocatorNetwork deviceLocator, CsvConfigurationType type, String user, String password) throws TransactionException;

    /**
     * Builds the transaction from an explicit host, port and access code, without loading the
     * "ews" attribute from the device first.
     */
    CsvConfigurationTransaction createCsvConfigurationTransaction(String host, int port, Boolean isHttpsEnabled, String serialNumber, String accessCode, CsvConfigurationType type) throws TransactionException;

    /**
     * Creates a Transaction instance for the corresponding device.
     *
     * @param deviceLocator an addressing data type for a physical device
     * @return createEwsFirmwareTransaction instance
     * @throws TransactionException if problem occurs while communicating with device
     */
    FirmwareInstallationTransaction createFirmwareInstallationTransaction(DeviceLocatorNetwork deviceLocator, String user, String password) throws TransactionException;

    /**
     * Sets SNMP request timeout time (in milliseconds).
     * 设置SNMP请求超时时间
     */
    void setSnmpTimeout(int snmpTimeout);

    /**
     * Sets number of retries for making a particular SNMP request.
     * 设置重复请求的次数
     */
    void setSnmpRetryCount(int snmpRetryCount);

    /**
     * Adds an user-defined SNMP plugin for the concrete SNMP session. These plugins will be used during variables translating.
     * 为了不同的SNMP会话 增添一个用户自定义的SNMP插件，这些插件会在变量的转换过程中被用到
     *
     * @see com.samsung.dpd.sopapi.snmp.plugin.SnmpPlugin
     */
    void addSnmpPlugin(SnmpPlugin plugin);

    /**
     * Removes an user-defined SNMP plugin.
     * 删除一个由用户自定义的SNMP插件
     */
    void removeSnmpPlugin(SnmpPlugin plugin);

    /**
     * In the shown implementation, each of these checks reports whether the device's SNMP session
     * lists the same private MIB identifier, and local devices always report false.
     */
    @NotNull
    boolean isFirmwareUpdateSupported(DeviceLocator deviceLocator) throws ConnectException, UnknownHostException;

    @NotNull
    boolean isFileStorageSupported(DeviceLocator deviceLocator) throws ConnectException, UnknownHostException;

    @NotNull
    boolean isEamSupported(DeviceLocator deviceLocator) throws ConnectException, UnknownHostException;

    @NotNull
    boolean isAccSupported(DeviceLocator deviceLocator) throws ConnectException, UnknownHostException;
}
