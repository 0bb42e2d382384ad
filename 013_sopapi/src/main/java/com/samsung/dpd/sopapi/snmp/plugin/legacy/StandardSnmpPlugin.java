/*
 * Generic SNMP plugin backed by the RFC3805.xml mapping and detected with one GET_NEXT request. A
 * non-empty response gives relevance 0.1, and an empty one gives 0.
 */
package com.samsung.dpd.sopapi.snmp.plugin.legacy;

import com.samsung.dpd.sopapi.snmp.plugin.AttributeHandler;
import com.samsung.dpd.sopapi.snmp.plugin.SnmpPlugin;
import com.samsung.dpd.sopapi.snmp.plugin.SnmpRequest;
import com.samsung.dpd.sopapi.snmp.plugin.SnmpResponse;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.snmp4j.smi.OID;

public final class StandardSnmpPlugin implements SnmpPlugin {
    private final PropertyInfoDb propertiesInfoDb = new PropertyInfoDb(Arrays.asList("/snmp/RFC3805.xml"));
 
    /**
     * GET_NEXT returns the next object after this prefix, so the device need not hold an exact
     * instance at the OID itself.
     */
    private static final SnmpRequest detectRequest = new SnmpRequest(new OID("1.3.6.1.2.1.43"), SnmpRequest.Type.GET_NEXT);

    @NotNull
    public Collection<SnmpRequest> getDetectRequests() {
        return Arrays.asList(detectRequest);
    }

    public float detectPluginReleavance(@NotNull Map<SnmpRequest, SnmpResponse> snmpResponseMap) {
        // Unlike ScanToSnmpPlugin, bindings are not checked for null variables.
        if (snmpResponseMap.get(detectRequest).getResponses().isEmpty())
            return 0f;
        return 0.1f;
    }

    public AttributeHandler getAttributeHandler(@NotNull String attributeExternalKey) {
        // The same three console keys as ScanToSnmpPlugin are matched before the mapping lookup,
        // so the mapping cannot override them.
        if (attributeExternalKey.equals("consoleText"))
            return new ConsoleTextAttributeHandler();
        if (attributeExternalKey.equals("consoleTextBinary"))
            return new ConsoleTextBinaryAttributeHandler();
        if (attributeExternalKey.equals("consoleLocalization"))
            return new ConsoleTextLocalizationAttributeHandler();
        PropertyInfo pi = propertiesInfoDb.getPropertyInfo(attributeExternalKey);
        if(pi != null) {
               return new LegacyAttributeHandler(pi);
        }
        return null;
    }

    @NotNull
    public String getPluginIdentifier() {
        // Differs from the class name, unlike the scan plugin's identifier.
        return "CommonMib";
    }
}
