package com.samsung.dpd.sopapi.snmp.plugin;

import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Plugin for getting SNMP propertites from device
 *
 */
public interface SnmpPlugin {
  /**
   * Gets request that should be sent to device to detect device type
   * @return Detection requests
   */
  @NotNull
  Collection<SnmpRequest> getDetectRequests();
  
  /**
   * Returns detection precences percentage based on program responses received from device
   * 
   * @param snmpDetectResponses Program responses received from device
   * @return Percentage between 0.0f and 1.0f indicating plugin detection relevance for specified set of responses
   */
  float detectPluginReleavance(@NotNull Map<SnmpRequest, SnmpResponse> snmpDetectResponses);
  
  /**
   * Returns AttributeHandler to be used for attribute
   * 
   * @param propertyName Property name to match sought attribute
   * @return Handler for specified property or <code>null</code> if {@link SnmpPlugin} does nut support attribute
   */
  @Nullable
  AttributeHandler getAttributeHandler(@NotNull String propertyName);

  /**
   * Gets unique plugin identifier
   * 
   * @return Unique plugin identifier (for debugging)
   */
  @NotNull
  String getPluginIdentifier();
}
