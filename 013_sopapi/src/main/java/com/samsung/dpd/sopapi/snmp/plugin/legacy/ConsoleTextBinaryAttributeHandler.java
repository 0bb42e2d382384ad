/*
 * Returns the console text lines as raw bytes, one byte array per binding in response order, for
 * decoding without ICU. It asks for the lines once and answers from the map after that.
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
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

/**
 * Raw binary strings that can be used to extract readable data from
 * {@link ConsoleTextAttributeHandler} in cases when ICU is not available
 *
 */
public class ConsoleTextBinaryAttributeHandler implements AttributeHandler {
  /**
   * Equal under SnmpRequest.equals to the strings request in ConsoleTextAttributeHandler, so one
   * map entry can answer both handlers.
   */
  private static final SnmpRequest stringsRequest = new SnmpRequest(
      new OID("1.3.6.1.2.1.43.16.5.1.2"), 
      SnmpRequest.Type.GET_ALL);
  
  @NotNull
  @Override
  public AttributeHandlerResult getAttributeValue(
      @NotNull Map<SnmpRequest, SnmpResponse> snmpResponses) {
    Collection<SnmpRequest> additional = new ArrayList<SnmpRequest>();
    if (!snmpResponses.containsKey(stringsRequest)) {
      additional.add(stringsRequest);
    }

    if (!additional.isEmpty()) {
      return new AttributeHandlerResult(additional);
    }
    
    Collection<VariableBinding> allStringsCollection = 
        snmpResponses.get(stringsRequest).getResponses();
    Collection<byte[]> strings = new ArrayList<byte[]>();
    for (VariableBinding varBind : allStringsCollection) {
      OctetString token = (OctetString) varBind.getVariable();
      strings.add(token.getValue());
    }
    // The outer array is sized exactly from the collected lines; zero bindings give an empty
    // array.
    byte[][] result = new byte[strings.size()][];
    return new AttributeHandlerResult(strings.toArray(result));
  }

}
