/*
 * Plugin for one device family, built from a single GET_NEXT detect request and an attribute-name
 * dispatch. Three fixed console names get dedicated handler classes. Every other name gets a
 * LegacyAttributeHandler built from the property definitions loaded from /snmp/cosmos.xml.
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
 * <code>SnmpPlugin</code> implementation for COSMOS-type devices.
 */
public final class CosmosSnmpPlugin implements SnmpPlugin
{
    /**
     * Each plugin instance builds its own definition database; names it does not know make
     * getAttributeHandler return null.
     */
    private final PropertyInfoDb propertiesInfoDb = new PropertyInfoDb(Arrays.asList("/snmp/cosmos.xml"));

    private static final SnmpRequest detectRequest =
            new SnmpRequest(new OID("1.3.6.1.2.1.43.30.1.1"), SnmpRequest.Type.GET_NEXT);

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
        Collection<VariableBinding> res = responses.get(detectRequest).getResponses();
        // An empty binding list scores 0; the 0.1 below is lower than the 0.6 and 0.7 returned by
        // the Old and New Samsung plugins for their own detect requests.
        if(res.isEmpty())
            return 0.f;

        // Any non-empty response is taken as a COSMOS device; the value itself is not checked.

        return .1f;
    }

    @Override
    public AttributeHandler getAttributeHandler(@NotNull String attributeName)
    {
        // Names are compared exactly and case-sensitively; only these three bypass the property
        // database.
        if("consoleText".equals(attributeName))
            return new ConsoleTextAttributeHandler();
        else if("consoleTextBinary".equals(attributeName))
            return new ConsoleTextBinaryAttributeHandler();
        else if("consoleLocalization".equals(attributeName))
            return new ConsoleTextLocalizationAttributeHandler();
        else
        {
            PropertyInfo info = propertiesInfoDb.getPropertyInfo(attributeName);
            // Unknown names give null rather than a handler.
            return info != null
                    ? new LegacyAttributeHandler(info)
                    : null;
        }
    }

    @Override
    @NotNull
    public String getPluginIdentifier()
    {
        return "CosmosSnmpPlugin";
    }
}
