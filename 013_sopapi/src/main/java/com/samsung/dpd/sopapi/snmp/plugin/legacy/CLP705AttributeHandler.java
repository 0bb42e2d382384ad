/*
 * Wraps the general LegacyAttributeHandler so that two extra device responses are gathered before
 * it runs. Until both are in the map it only asks for them, and after that it returns whatever the
 * wrapped handler returns.
 */
package com.samsung.dpd.sopapi.snmp.plugin.legacy;

import com.samsung.dpd.sopapi.snmp.plugin.AttributeHandler;
import com.samsung.dpd.sopapi.snmp.plugin.AttributeHandlerResult;
import com.samsung.dpd.sopapi.snmp.plugin.SnmpRequest;
import com.samsung.dpd.sopapi.snmp.plugin.SnmpResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.snmp4j.smi.OID;

public final class CLP705AttributeHandler implements AttributeHandler {

  @NotNull
  private final LegacyAttributeHandler legacyAttributeHandler;
  
  /**
   * Constructs new attribute handler
   * 
   * @param property Properties that need specific processing in order to gain attribute value
   */
  public CLP705AttributeHandler(@NotNull PropertyInfo property) {
    legacyAttributeHandler = new LegacyAttributeHandler(property);
  }

  @NotNull
  @Override
  public AttributeHandlerResult getAttributeValue(@NotNull Map<SnmpRequest, SnmpResponse> snmpResponses) {
    SnmpRequest getAllXeroxColorantsRequest = new SnmpRequest(
        new OID("1.3.6.1.4.1.367.3.2.1.2.24.1.1.5"), 
        SnmpRequest.Type.GET_ALL);
    
    Collection<SnmpRequest> additional = new ArrayList<SnmpRequest>();
    // Missing requests are batched so that one round can supply both; the GET targets an instance
    // that lies under the GET_ALL subtree.
    if (!snmpResponses.containsKey(getAllXeroxColorantsRequest)) {
      additional.add(getAllXeroxColorantsRequest);
    }
    
    SnmpRequest black = new SnmpRequest(
        new OID("1.3.6.1.4.1.367.3.2.1.2.24.1.1.5.2"), 
        SnmpRequest.Type.GET);
    
    if (!snmpResponses.containsKey(black)) {
      additional.add(black);
    }

    // Delegation happens once both keys are present, even if one of the responses holds no
    // bindings.
    if (additional.size() > 0) {
      return new AttributeHandlerResult(additional);
    }
    
    return legacyAttributeHandler.getAttributeValue(snmpResponses);
  }

}
