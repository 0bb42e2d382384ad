/*
 * Resolves one attribute described by a PropertyInfo by gathering SNMP data in stages and handing
 * the collected values to that PropertyInfo's own handler. getAttributeValue first needs the base
 * requests from getRequests. If any field index contains the text "index", it also needs two
 * GET_ALL walks, from which getDeviceIndex picks a device number, and then the getCosmosRequests
 * requests for that number, falling back to 1 when all of those are empty. At each stage the
 * missing requests are returned instead of a value, so the method can be called again with a
 * fuller map.
 */
package com.samsung.dpd.sopapi.snmp.plugin.legacy;

import com.samsung.dpd.sopapi.snmp.plugin.AttributeHandler;
import com.samsung.dpd.sopapi.snmp.plugin.AttributeHandlerResult;
import com.samsung.dpd.sopapi.snmp.plugin.SnmpRequest;
import com.samsung.dpd.sopapi.snmp.plugin.SnmpResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * Builds SNMP requests from a legacy <code>PropertyInfo</code> and passes the received values
 * to the handler of that <code>PropertyInfo</code>.
 */
public final class LegacyAttributeHandler implements AttributeHandler
{
    @NotNull
    private final PropertyInfo propertyInfo;

    public LegacyAttributeHandler(@NotNull final PropertyInfo propertyInfo)
    {
        this.propertyInfo = propertyInfo;
    }


    @Override
    @NotNull
    public AttributeHandlerResult getAttributeValue(@NotNull final Map<SnmpRequest, SnmpResponse> responses)
    {
        // getRequests returns a fresh ArrayList, so the two device-table walks can be appended to
        // it below.
        Collection<SnmpRequest> requests = getRequests();
        Collection<SnmpRequest> notFetchedRequests = new ArrayList<SnmpRequest>();
        for(SnmpRequest request : requests)
            if(!responses.containsKey(request))
                notFetchedRequests.add(request);

        if(!notFetchedRequests.isEmpty())
            return new AttributeHandlerResult(notFetchedRequests);

        Integer cosmosIdx = null;

        // Only when a placeholder field exists is a device index looked up; otherwise cosmosIdx
        // stays null for the property handler.
        if(isContainsCosmos())
        {
            requests.add(new SnmpRequest(new OID("1.3.6.1.2.1.25.3.2.1.1"), SnmpRequest.Type.GET_ALL));
            requests.add(new SnmpRequest(new OID("1.3.6.1.2.1.25.3.2.1.2"), SnmpRequest.Type.GET_ALL));
            // The base requests were already confirmed present, so only the two new walks can be
            // reported missing here.
            for(SnmpRequest request : requests)
                if(!responses.containsKey(request))
                    notFetchedRequests.add(request);

            if(!notFetchedRequests.isEmpty())
                return new AttributeHandlerResult(notFetchedRequests);

            // With no match this is -1, and the placeholder is then replaced with the text "-1".
            cosmosIdx = getDeviceIndex(responses);

            Collection<SnmpRequest> cosmosRequests = getCosmosRequests(cosmosIdx);
            for(SnmpRequest request : cosmosRequests)
                if(!responses.containsKey(request))
                    notFetchedRequests.add(request);

            if(!notFetchedRequests.isEmpty())
                return new AttributeHandlerResult(notFetchedRequests);

            // If nothing was returned for the detected device index, fall back to index 1.

            boolean nonemptyResponse = false;

            for (SnmpRequest anAllRequests : cosmosRequests)
            {
                // Each lookup is non-null because the check above returned early on any missing
                // cosmos request.
                if (responses.get(anAllRequests).getResponses().size() != 0)
                {
                    nonemptyResponse = true;
                    break;
                }
            }

            if (!nonemptyResponse)
            {
                Collection<SnmpRequest> getOneRequest = getCosmosRequests(1);

                for (SnmpRequest singleRequest : getOneRequest)
                {
                    if (!responses.containsKey(singleRequest))
                        notFetchedRequests.add(singleRequest);
                }

                if (!notFetchedRequests.isEmpty())
                    return new AttributeHandlerResult(notFetchedRequests);

                cosmosIdx = 1;
            }
        }

        // Every response in the map is flattened, including ones fetched for other requests; the
        // TreeMap orders entries by OID, and a repeated OID keeps the value seen last.
        Map<OID, Variable> variables = new TreeMap<OID, Variable>();
        for(SnmpResponse response : responses.values() )
            for (VariableBinding binding : response.getResponses())
                variables.put(binding.getOid(), binding.getVariable());


        return new AttributeHandlerResult(propertyInfo.getHandler().getValue(propertyInfo, variables, cosmosIdx));
    }

    /**
     * Builds the requests that need no device index: non-placeholder fields, table and reference
     * walks, or one scalar GET per variable. For example, a bean with first OID 1.2.3 and field
     * index "4" gives a GET of 1.2.3.4.
     */
    @NotNull
    private Collection<SnmpRequest> getRequests()
    {
        Collection<SnmpRequest> requests = new ArrayList<SnmpRequest>();

        for(PropertyInfo.Variable variable : propertyInfo.getOids() )
        {
            // Bean fields always hang off the first variable's OID, and this block runs once per
            // entry of getOids.
            if(propertyInfo.isBean()) {
                for(PropertyInfo.Field field : propertyInfo.getFields())
                    if(!field.getIndex().contains("index"))
                    {
                        String index = propertyInfo.getOids().get(0).getOid() + "." + field.getIndex();

                        requests.add(new SnmpRequest(new OID(index), SnmpRequest.Type.GET));

                    }
            }
            else if(propertyInfo.isTable()) {
                List<PropertyInfo.Field> fields = propertyInfo.getFields();
                if(fields != null && fields.size() > 0) {
                    for(PropertyInfo.Field field : fields)
                        if(!field.getIndex().contains("index"))
                        {

                            // A table field with index "5" under variable 1.2.3 gives a GET_ALL
                            // walk of 1.2.3.5.
                            OID oid = new OID(variable.getOid() + "." + field.getIndex());
                            requests.add(new SnmpRequest(new OID(oid), SnmpRequest.Type.GET_ALL));
                        }
                }
                else
                    requests.add(new SnmpRequest(variable.getOid(), SnmpRequest.Type.GET_ALL));

                for(PropertyInfo.Reference ref : propertyInfo.getReferences())
                {
                    // Each reference adds a walk of its OID extended by its value, alongside the
                    // field or whole-table walks.
                    OID oid = new OID(ref.getOid().toString() + "." + ref.getValue());
                    requests.add(new SnmpRequest(oid, SnmpRequest.Type.GET_ALL));
                }
            }
            else
                requests.add(new SnmpRequest(variable.getOid(), SnmpRequest.Type.GET));
        }

        return requests;
    }

    /**
     * Builds only the placeholder fields, with every "index" occurrence replaced by the device
     * number: field index "index.2" with cosmosIdx 7 becomes "7.2" appended to the OID. Beans use
     * GET and tables GET_ALL; scalar properties add nothing.
     */
    @NotNull
    private Collection<SnmpRequest> getCosmosRequests(int cosmosIdx)
    {
        Collection<SnmpRequest> requests = new ArrayList<SnmpRequest>();

        for(PropertyInfo.Variable variable : propertyInfo.getOids() )
        {
            if(propertyInfo.isBean()) {
                for(PropertyInfo.Field field : propertyInfo.getFields())
                    if(field.getIndex().contains("index"))
                    {
                        String index = field.getIndex().replace("index", Integer.toString(cosmosIdx));
                        index = propertyInfo.getOids().get(0).getOid() + "." + index;

                        requests.add(new SnmpRequest(new OID(index), SnmpRequest.Type.GET));

                    }
            }
            else if(propertyInfo.isTable()) {
                List<PropertyInfo.Field> fields = propertyInfo.getFields();
                if(fields != null && fields.size() > 0) {
                    for(PropertyInfo.Field field : fields)
                        if(field.getIndex().contains("index"))
                        {
                            String index = field.getIndex().replace("index", Integer.toString(cosmosIdx));
                            OID oid = new OID(variable.getOid() + "." + index);
                            requests.add(new SnmpRequest(new OID(oid), SnmpRequest.Type.GET_ALL));
                        }
                }
            }
        }

        return requests;
    }


    /**
     * Scans every binding under 1.3.6.1.2.1.25.3.2.1.2 whose value is the OID 1.3.6.1.2.1.25.3.1.4
     * and takes the binding OID's last sub-identifier, so a match at ...25.3.2.1.2.5 gives 5. A
     * later match overwrites an earlier one, and -1 means none matched.
     */
    private int getDeviceIndex(@NotNull final Map<SnmpRequest, SnmpResponse> responses)
    {
        int cosmosIdx = -1;
        OID prefixOID = new OID("1.3.6.1.2.1.25.3.2.1.2");

        for(SnmpResponse response : responses.values())
            for (VariableBinding binding : response.getResponses())
                if (binding.getOid().startsWith(prefixOID))
                {
                    Variable value = binding.getVariable();
                    if (value != null
                            && value instanceof OID
                            && ((OID) value).equals(new OID("1.3.6.1.2.1.25.3.1.4")))
                    {
                        // the last sub-identifier of the device type OID is the device index
                        cosmosIdx = binding.getOid().last();
                    }
                }

        return cosmosIdx;
    }

    /**
     * This is a substring test, so a field index containing "index" anywhere marks the property as
     * needing a device index.
     */
    private boolean isContainsCosmos()
    {
        for(PropertyInfo.Field field : propertyInfo.getFields())
        {
            if(field.getIndex().contains("index"))
                return true;
        }

        return false;
    }


}
