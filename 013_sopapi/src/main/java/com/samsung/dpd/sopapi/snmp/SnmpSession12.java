/*
 * Supplies SNMPv1/v2c connection details to SnmpSessionBase. The read and write targets are
 * community-based UDP targets that differ only in their community string. PDUs are plain, and the
 * host name comes from the stored address. Port, retry count and version are fixed at
 * construction, while the timeout is read from the factory each time a target is built.
 */
package com.samsung.dpd.sopapi.snmp;

import com.samsung.dpd.sopapi.device.DeviceLocatorSnmp;

import java.net.InetAddress;

import org.jetbrains.annotations.NotNull;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Target;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;

final class SnmpSession12 extends SnmpSessionBase {
    @NotNull
    private final InetAddress inetAddress;
    @NotNull
    private final DeviceLocatorSnmp.ProtocolVersion version;
    @NotNull
    private final String readCommunitry;
    @NotNull
    private final String writeComunity;
    @NotNull
    private final int retryCount;
    @NotNull
    private final int port;

    public SnmpSession12(
            @NotNull SnmpSessionFactory snmpSessionFactory,
            @NotNull InetAddress inetAddress,
            @NotNull DeviceLocatorSnmp.ProtocolVersion version,
            @NotNull String readCommunitry,
            @NotNull String writeComunity,
            @NotNull int retryCount,
            @NotNull int port) {
        super(snmpSessionFactory);
        this.inetAddress = inetAddress;
        this.version = version;
        this.readCommunitry = readCommunitry;
        this.writeComunity = writeComunity;
        this.retryCount = retryCount;
        this.port = port;
    }

    @Override
    @NotNull
    Target getSnmpReadTarget() {
        return createCommunitytTarget(readCommunitry);
    }

    @Override
    @NotNull
    Target getSnmpWriteTarget() {
        return createCommunitytTarget(writeComunity);
    }

    @NotNull
    private Target createCommunitytTarget(@NotNull String community) {
        CommunityTarget communityTarget = new CommunityTarget(
                new UdpAddress(inetAddress, port),
                new OctetString(community));
        // Any version other than SNMP1 selects v2c, so the target is v1 only when the locator asks
        // for SNMP1.
        communityTarget.setVersion(version.equals(DeviceLocatorSnmp.ProtocolVersion.SNMP1) ? SnmpConstants.version1 : SnmpConstants.version2c);
        communityTarget.setRetries(retryCount);
        // The timeout is fetched from the factory for each new target, so a changed factory
        // timeout applies to targets built afterwards.
        communityTarget.setTimeout(snmpSessionFactory.getSnmpTimeout());
        return communityTarget;
    }

    @Override
    @NotNull
    PDU createSnmpPdu() {
        // v1/v2c requests use an unscoped PDU, with no context name.
        return new PDU();
    }

    @Override
    @NotNull
    String getHostName() {
        return inetAddress.getHostName();
    }
}
