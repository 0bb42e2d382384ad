/*
 * SNMP plugin that identifies a device with one GET request and serves attributes described in the
 * scanToNew.xml mapping. Detection gives 0.8 when that GET returns at least one binding and none
 * has a null variable, and 0 otherwise. Three fixed console keys are checked before the mapping,
 * and null is returned when nothing matches.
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
import org.snmp4j.smi.VariableBinding;

public class ScanToSnmpPlugin implements SnmpPlugin {
    /**
     * Loaded once per plugin instance, so a missing or invalid mapping resource makes construction
     * throw.
     */
    private final PropertyInfoDb propertiesInfoDb = new PropertyInfoDb(Arrays.asList("/snmp/scanToNew.xml"));
    private static final SnmpRequest detectRequest = new SnmpRequest(new OID("1.3.6.1.4.1.236.11.5.11.81.5.2.1.3.0"), SnmpRequest.Type.GET);

    @NotNull
    @Override
    public Collection<SnmpRequest> getDetectRequests() {
        return Arrays.asList(detectRequest);
    }

    @Override
    public float detectPluginReleavance(@NotNull Map<SnmpRequest, SnmpResponse> snmpResponseMap) {
        // Expects the map to hold an entry for this same static request; otherwise the get returns
        // null.
        Collection<VariableBinding> bindings = snmpResponseMap.get(detectRequest).getResponses();
        if (bindings.isEmpty())
            return 0f;
        for (VariableBinding vb : bindings)
            if (vb.getVariable() == null)
                return 0f;
        // Higher than the 0.1 that StandardSnmpPlugin gives for any response.
        return 0.8f;
    }

    @Override
    public AttributeHandler getAttributeHandler(@NotNull String attributeExternalKey) {
        if (attributeExternalKey.equals("consoleText"))
            return new ConsoleTextAttributeHandler();
        if (attributeExternalKey.equals("consoleTextBinary"))
            return new ConsoleTextBinaryAttributeHandler();
        if (attributeExternalKey.equals("consoleLocalization"))
            return new ConsoleTextLocalizationAttributeHandler();
        // Any other key falls through to the mapping, with a LegacyAttributeHandler wrapping the
        // matched description.
        PropertyInfo pi = propertiesInfoDb.getPropertyInfo(attributeExternalKey);
        if (pi != null) {
            return new LegacyAttributeHandler(pi);
        }
        return null;
    }

    @NotNull
    public String getPluginIdentifier() {
        return "ScanToSnmpPlugin";
    }
}
