/*
 * Plugin for a further device family, detected by one GET_NEXT under its own fixed OID. Every
 * attribute is served by a LegacyAttributeHandler over definitions loaded from
 * /snmp/OldSamsung.xml.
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

/**
 * <code>SnmpPlugin</code> implementation for "Old Samsung" devices.
 */
public final class OldSamsungSnmpPlugin implements SnmpPlugin
{
    /**
     * Definitions are loaded per plugin instance from this single resource path.
     */
    private final PropertyInfoDb propertiesInfoDb = new PropertyInfoDb(Arrays.asList("/snmp/OldSamsung.xml"));

    private static final SnmpRequest detectRequest =
            new SnmpRequest(new OID("1.3.6.1.4.1.236.11.5.1"), SnmpRequest.Type.GET_NEXT);

    @Override
    @NotNull
    public Collection<SnmpRequest> getDetectRequests()
    {
        return Arrays.asList(detectRequest);
    }

    /**
     * Determined by whether the detect request returned any value.
     */
    @Override
    public float detectPluginReleavance(@NotNull final Map<SnmpRequest, SnmpResponse> responses)
    {
        // Relevance is higher than COSMOS
        if(responses.get(detectRequest) == null)
            return 0.f;

        // The detect entry is read only after the null check above, so a missing response and an
        // empty one both give 0.
        Collection<VariableBinding> values = responses.get(detectRequest).getResponses();
        if(values.isEmpty())
            return 0.f;

        // 0.6 places this plugin below New Samsung's 0.7 and above COSMOS's 0.1 when more than one
        // detect request answers.
        return 0.6f;
    }

    @Override
    public AttributeHandler getAttributeHandler(@NotNull String attributeName)
    {
        // Every attribute name goes through the definition database; names it lacks return null.
        PropertyInfo info = propertiesInfoDb.getPropertyInfo(attributeName);
        return info != null
                ? new LegacyAttributeHandler(info)
                : null;
    }

    @Override
    @NotNull
    public String getPluginIdentifier()
    {
        // The identifier is a constant string, not derived from the class name.
        return "OldSamsungPrivateMib";
    }
}
