/*
 * Resolves a console localization attribute in two dependent SNMP GET stages. The integer read
 * from a fixed OID becomes the last sub-identifier of a second OID, and that OID's own integer
 * value is mapped to a charset name through CharsetMib. Whenever a needed response is absent from
 * the map, the method returns the missing request instead of a value, so it can be called again
 * once that response is present.
 */
package com.samsung.dpd.sopapi.snmp.plugin.legacy;

import com.samsung.dpd.sopapi.snmp.CharsetMib;
import com.samsung.dpd.sopapi.snmp.plugin.AttributeHandler;
import com.samsung.dpd.sopapi.snmp.plugin.AttributeHandlerResult;
import com.samsung.dpd.sopapi.snmp.plugin.SnmpRequest;
import com.samsung.dpd.sopapi.snmp.plugin.SnmpResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

/**
 * <code>AttributeHandler</code> for Console Text Localization. Used by <code>CosmosSnmpPlugin</code>.
 *
 */
public class ConsoleTextLocalizationAttributeHandler implements AttributeHandler
{
    /**
     * Fixed first-stage GET; its integer value selects which OID is queried in the second stage.
     */
    private static final SnmpRequest localizationRequest =
            new SnmpRequest(new OID("1.3.6.1.2.1.43.5.1.1.10.1"), SnmpRequest.Type.GET);

    @Override
    @NotNull
    public AttributeHandlerResult getAttributeValue(@NotNull final Map<SnmpRequest, SnmpResponse> responses)
    {
        // Check if all data received
        Collection<SnmpRequest> notFetchedRequests = new ArrayList<SnmpRequest>();
        if(!responses.containsKey(localizationRequest))
            notFetchedRequests.add(localizationRequest);

        if(!notFetchedRequests.isEmpty())
            return new AttributeHandlerResult(notFetchedRequests);

        Integer charsetId = null;

        Collection<VariableBinding> locRes = responses.get(localizationRequest).getResponses();
        // Anything other than exactly one Integer32 binding leaves charsetId null, which skips the
        // second stage and yields a null result.
        if(locRes.size() == 1)
        {
            VariableBinding res = locRes.iterator().next();

            if(res.getVariable() instanceof Integer32)
                charsetId = ((Integer32)res.getVariable()).getValue();
        }

        String consoleText = null;

        if(charsetId != null)
        {
            // For a first-stage value of 3 this is 1.3.6.1.2.1.43.7.1.1.4.1.3; the freshly built
            // request can match a map key only if SnmpRequest equality covers OID and type.
            OID charsetRequest = new OID("1.3.6.1.2.1.43.7.1.1.4.1." + charsetId);
            SnmpRequest charSetSnmpRequest = new SnmpRequest(charsetRequest, SnmpRequest.Type.GET);

            SnmpResponse response = responses.get(charSetSnmpRequest);
            if(response == null)
                return new AttributeHandlerResult(Arrays.asList(charSetSnmpRequest));

            if(response.getResponses().size() == 1)
            {
                VariableBinding res = response.getResponses().iterator().next();
                if(res.getVariable() instanceof Integer32)
                {
                    // charsetId is overwritten with the second-stage value, and CharsetMib.get
                    // turns that number into the returned text; any other binding shape leaves the
                    // text null.
                    charsetId = ((Integer32)res.getVariable()).getValue();
                    consoleText = CharsetMib.get(charsetId);
                }
            }
        }

        return new AttributeHandlerResult(consoleText);
    }
}
