/*
 * Translates two integer SNMP variables, an authentication mode and an authentication type, into
 * the string form of a UserAuthentication constant for the Handler interface. getValue looks both
 * variables up by their fixed OIDs in the supplied map. The mode picks none, local or network, and
 * only the network mode reads the type. Any missing, non-integer or unmatched value yields null.
 */
package com.samsung.dpd.sopapi.snmp.plugin.legacy.handler;

import com.samsung.dpd.sopapi.attributes.UserAuthentication;
import com.samsung.dpd.sopapi.snmp.plugin.legacy.PropertyInfo;

import java.util.Map;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;

public class UserAuthenticationHandler implements Handler {

    public static final OID authenticationModeOid = new OID(""); //NON-NLS
    public static final OID authenticationTypeOid = new OID(""); //NON-NLS

    /**
     * Mode codes are compared against the integer read from authenticationModeOid. The type codes
     * below matter only when the mode is 3.
     */
    public static final int authenticationModeNone = 1;
    public static final int authenticationModeLocal = 2;
    public static final int authenticationModeNetwork = 3;

    public static final int authenticationTypeNone = 1;
    public static final int authenticationTypeLdap = 2;
    public static final int authenticationTypeSmbWindowsNT4 = 3;
    public static final int authenticationTypeSmbWindowsADS = 4;
    public static final int authenticationTypeKerberosWindowsADS = 5;
    public static final int authenticationTypeKerberosUnixLinux = 6;
    public static final int authenticationTypeXoaWeb = 7;

    public Object getValue(PropertyInfo info, Map<OID, Variable> map, Integer index) {

        Variable authMode = map.get(authenticationModeOid);
        Variable authType = map.get(authenticationTypeOid);

        // Both variables must be present and of INTEGER syntax even when the mode alone decides
        // the answer. A device that reports mode 2 without a type variable still gets null.
        if (authMode == null || authMode.getSyntax() != SMIConstants.SYNTAX_INTEGER || authType == null || authType.getSyntax() != SMIConstants.SYNTAX_INTEGER) {
            return null;
        }
        int authenticationMode = authMode.toInt();
        int authenticationType = authType.toInt();

        if (authenticationMode == authenticationModeNone) {
            return UserAuthentication.NONE.toString();
        }
        else if (authenticationMode == authenticationModeLocal) {
            return UserAuthentication.LOCAL.toString();
        }
        else if (authenticationMode == authenticationModeNetwork) {
            // Type 1 has no case here. Mode 3 with type 1, or with any value outside 2 to 7, falls
            // through to the null return.
            switch (authenticationType) {
                case authenticationTypeLdap:
                    return UserAuthentication.LDAP.toString();

                case authenticationTypeSmbWindowsNT4:
                    return UserAuthentication.SMB_WINDOWS_NT4.toString();

                case authenticationTypeSmbWindowsADS:
                    return UserAuthentication.SMB_WINDOWS_ADS.toString();

                case authenticationTypeKerberosWindowsADS:
                    return UserAuthentication.KERBEROS_WINDOWS_ADS.toString();

                case authenticationTypeKerberosUnixLinux:
                    return UserAuthentication.KERBEROS_UNIXL_INUX.toString();

                case authenticationTypeXoaWeb:
                    return UserAuthentication.XOA_WEB.toString();
            }
        }
        return null;
    }

}
