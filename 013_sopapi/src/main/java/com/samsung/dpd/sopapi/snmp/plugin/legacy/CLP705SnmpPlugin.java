/*
 * Detects one device model from the text returned by a single GET probe. It also serves attribute
 * handlers from its own property database, wrapping each one in CLP705AttributeHandler.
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
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.VariableBinding;

/**
 * SNMP plugin for CLP-705 devices, detected by their device description.
 *
 */
public final class CLP705SnmpPlugin implements SnmpPlugin {
  private final PropertyInfoDb propertiesInfoDb = new PropertyInfoDb(
      Arrays.<String>asList("/snmp/CLP705.xml"));
  
  /**
   * Static and compared by SnmpRequest.equals, so a response map keyed by the requests from
   * getDetectRequests can be looked up with this same key.
   */
  private static final SnmpRequest detectRequest = new SnmpRequest(new OID("1.3.6.1.2.1.25.3.2.1.3.1"), 
      SnmpRequest.Type.GET);
  
  @NotNull
  @Override
  public Collection<SnmpRequest> getDetectRequests() {
    return Arrays.asList(detectRequest);
  }

  @Override
  public float detectPluginReleavance(
      @NotNull Map<SnmpRequest, SnmpResponse> snmpDetectResponses) {
    // A missing entry or an entry with no bindings scores zero.
    if (snmpDetectResponses.get(detectRequest) == null) {
      return 0.0f;
    }
    if (snmpDetectResponses.get(detectRequest).getResponses().isEmpty()) {
      return 0.0f;
    }
    
    try {
      for (VariableBinding varbind : snmpDetectResponses.get(detectRequest).getResponses()) {
        // Only OCTET STRING bindings are checked. Each is decoded as UTF-8 with NUL characters
        // turned into spaces before the substring test, and the first match returns 0.7.
        if (varbind.getSyntax() == SMIConstants.SYNTAX_OCTET_STRING) {
          OctetString octetString = (OctetString)varbind.getVariable();
          String s = new String(octetString.getValue(), "UTF8");
          s = s.replace((char)0x00, ' ');
          if (s.contains("CLP-705")) { 
            return 0.7f;
          }
        }
      }
      return 0.0f;
    } catch (Exception e) {
      return 0.0f;
    }
  }

  @Override
  public AttributeHandler getAttributeHandler(@NotNull String propertyName) {
    // Returns null for properties absent from this plugin's own database.
    PropertyInfo property = propertiesInfoDb.getPropertyInfo(propertyName);
    if (property != null) {
      return new CLP705AttributeHandler(property);
    } else {
      return null;
    }
  }

  @NotNull
  @Override
  public String getPluginIdentifier() {
    return "CLP705PrivateMib";
  }

}
