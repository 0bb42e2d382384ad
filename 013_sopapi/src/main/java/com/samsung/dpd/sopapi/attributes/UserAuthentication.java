/*
 * Eight fixed authentication choices, with NONE at ordinal 0 and XOA_WEB last.
 */
package com.samsung.dpd.sopapi.attributes;

public enum UserAuthentication
{
    NONE,
    LOCAL,
    LDAP,
    SMB_WINDOWS_NT4,
    SMB_WINDOWS_ADS,
    KERBEROS_WINDOWS_ADS,
    KERBEROS_UNIXL_INUX,
	XOA_WEB
}
