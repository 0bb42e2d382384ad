package com.samsung.dpd.sopapi.snmp.plugin;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * SNMP attribute handler interface.
 *
 */
public interface AttributeHandler {

  /**
   * Gets attribute value given all collected SNMP responses.
   * 
   * @param snmpResponses All collected SNMP responses
   * @return Result that might hold attribute value, if device provides attribute or additional SNMP request that
   * need be sent to device before attribute value can be returned
   */
  @NotNull
  AttributeHandlerResult getAttributeValue(@NotNull Map<SnmpRequest, SnmpResponse> snmpResponses);
  
}
