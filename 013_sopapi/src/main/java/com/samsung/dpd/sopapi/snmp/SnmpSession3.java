/*
 * Supplies SNMPv3 connection details to SnmpSessionBase. For each target request, getTarget maps
 * the chosen auth and privacy protocols to SNMP4J OIDs, replaces the users in the factory's shared
 * USM with this session's user, and returns a UserTarget whose security level follows the
 * protocols that are set. PDUs are scoped and carry the context name when one is given.
 */
package com.samsung.dpd.sopapi.snmp;

import java.net.InetAddress;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Target;
import org.snmp4j.UserTarget;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.Priv3DES;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivAES192;
import org.snmp4j.security.PrivAES256;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;

final class SnmpSession3 extends SnmpSessionBase {
    private final InetAddress inetAddress;
    private final String userName;
    private final String contextName;
    private final SnmpAuthProtocol authProtocol;
    private final String authPassword;
    private final SnmpPrivProtocol privProtocol;
    private final String privPassword;
    private final int retryCount;
    private final int port;

    public SnmpSession3(
            SnmpSessionFactory snmpSessionFactory,
            InetAddress inetAddress,
            String userName,
            String contextName,
            SnmpAuthProtocol authProtocol,
            String authPassword,
            SnmpPrivProtocol privProtocol,
            String privPassword,
            int retryCount,
            int port) {
        super(snmpSessionFactory);
        this.inetAddress = inetAddress;
        this.userName = userName;
        this.contextName = contextName;
        this.authProtocol = authProtocol;
        this.authPassword = authPassword;
        this.privProtocol = privProtocol;
        this.privPassword = privPassword;
        this.retryCount = retryCount;
        this.port = port;
    }

    @Override
    Target getSnmpReadTarget() {
        return getTarget();
    }

    @Override
    Target getSnmpWriteTarget() {
        return getTarget();
    }

    /**
     * Builds the target used for both reads and writes. Each call also rewrites the users of the
     * factory's shared USM, so it has to run before requests go out with the returned target.
     */
    private Target getTarget() {
        OID auth = null;
        OctetString authKey = null;

        if (authProtocol == SnmpAuthProtocol.MD5) {
            auth = AuthMD5.ID;
        } else if (authProtocol == SnmpAuthProtocol.SHA) {
            auth = AuthSHA.ID;
        }

        // A password is kept only when a protocol was chosen; with a null protocol the key stays
        // null.
        if (auth != null && authPassword != null) {
            authKey = new OctetString(authPassword);
        }

        OID priv = null;
        OctetString privKey = null;

        if (privProtocol == SnmpPrivProtocol.DES) {
            priv = PrivDES.ID;
        } else if (privProtocol == SnmpPrivProtocol.DES3) {
            priv = Priv3DES.ID;
        } else if (privProtocol == SnmpPrivProtocol.AES128) {
            priv = PrivAES128.ID;
        } else if (privProtocol == SnmpPrivProtocol.AES192) {
            priv = PrivAES192.ID;
        } else if (privProtocol == SnmpPrivProtocol.AES256) {
            priv = PrivAES256.ID;
        }

        if (priv != null && privPassword != null) {
            privKey = new OctetString(privPassword);
        }

        // Without a user name, the USM is left untouched and the target gets no security name.
        if (userName != null) {
            byte[] authKeyLocalized = null;
            byte[] privKeyLocalized = null;
            try {
                // A key written as "0x" plus hex digits is taken as an already localized key:
                // "0x0a1b" becomes the bytes 0x0a and 0x1b. Any other key stays a plain password.
                if (authKey != null && authKey.startsWith(new OctetString("0x"))) {
                    authKeyLocalized = Hex.decodeHex(authKey.toString().substring(2).toCharArray());
                }
                if (privKey != null && privKey.startsWith(new OctetString("0x"))) {
                    privKeyLocalized = Hex.decodeHex(privKey.toString().substring(2).toCharArray());
                }
            } catch (DecoderException e) {
            }

            // Clearing first leaves only this session's user in the shared USM, so no entries from
            // earlier sessions remain.
            snmpSessionFactory.getSnmp().getUSM().removeAllUsers();
            // Plain passwords go through addUser, and SNMP4J localizes them. If either key was
            // hex, addLocalizedUser registers the raw bytes with an empty engine ID, and a key
            // that was not hex is then passed as null.
            if (authKeyLocalized == null && privKeyLocalized == null) {
                snmpSessionFactory.getSnmp().getUSM().addUser(new OctetString(userName),
                        new UsmUser(new OctetString(userName), auth, authKey, priv, privKey));
            } else {
                snmpSessionFactory.getSnmp().getUSM().addLocalizedUser(new byte[0], new OctetString(userName), auth, authKeyLocalized, priv, privKeyLocalized);
            }
        }

        UserTarget target = new UserTarget();
        target.setVersion(SnmpConstants.version3);

        target.setAddress(new UdpAddress(inetAddress, port));
        // The level follows the protocols, not the keys: no auth gives NOAUTH_NOPRIV even when
        // priv is set, SHA without priv gives AUTH_NOPRIV, and both give AUTH_PRIV.
        if ((auth == null)) {
            target.setSecurityLevel(SecurityLevel.NOAUTH_NOPRIV);
        } else if ((priv == null)) {
            target.setSecurityLevel(SecurityLevel.AUTH_NOPRIV);
        } else {
            target.setSecurityLevel(SecurityLevel.AUTH_PRIV);
        }
        if (userName != null) {
            target.setSecurityName(new OctetString(userName));
        }

        target.setRetries(retryCount);
        target.setTimeout(snmpSessionFactory.getSnmpTimeout());
        return target;
    }

    @Override
    PDU createSnmpPdu() {
        ScopedPDU pdu = new ScopedPDU();
        // A null context name leaves the PDU's default context in place.
        if (contextName != null) {
            pdu.setContextName(new OctetString(contextName));
        }
        return pdu;
    }

    @Override
    String getHostName() {
        return inetAddress.getHostName();
    }
}
