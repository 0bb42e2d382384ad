package com.samsung.dpd.sopapi.snmp.plugin;

import java.util.ArrayList;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.snmp4j.smi.VariableBinding;

/**
 * Variable bindings that were returned from specific SNMP request
 *
 */
public class SnmpResponse {

  /**
   * Bindings keep the order in which they were added. getResponses returns this live list, so
   * changes made through it alter the response.
   */
  @NotNull
  private final Collection<VariableBinding> responses = new ArrayList<VariableBinding>();

  /**
   * Adds new response to collection of responses
   * 
   * @param varbind Variable binding to be added to the collection
   */
  public void addResponse(@NotNull VariableBinding varbind) {
    responses.add(varbind);
  }

  /**
   * Returns all SNMP responses for given request.
   * 
   * @return Collection of SNMP responses for particular SNMP request
   */
  @NotNull
  public Collection<VariableBinding> getResponses() {
    return responses;
  }
  
}
