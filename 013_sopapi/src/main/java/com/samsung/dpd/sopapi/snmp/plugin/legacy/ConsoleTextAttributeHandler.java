/*
 * Produces the device's console text lines as one newline-joined string, working out their
 * character set over up to three rounds of requests. It first asks for a localization value and
 * all text lines. If the localization yields an integer index, it then asks for a code-page value
 * under that index and maps it to a charset name through CharsetMib. The raw bytes of all lines go
 * to the ICU charset detector, reached only by reflection so that ICU stays optional, and the
 * chosen charset decodes each line.
 */
package com.samsung.dpd.sopapi.snmp.plugin.legacy;

import com.samsung.dpd.sopapi.snmp.CharsetMib;
import com.samsung.dpd.sopapi.snmp.plugin.AttributeHandler;
import com.samsung.dpd.sopapi.snmp.plugin.AttributeHandlerResult;
import com.samsung.dpd.sopapi.snmp.plugin.SnmpRequest;
import com.samsung.dpd.sopapi.snmp.plugin.SnmpResponse;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.jetbrains.annotations.NotNull;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

/**
 * Strings that are normally displayed on local device's MFP screen. Might require also {@link ConsoleTextBinaryAttributeHandler} if
 * ICU library is not found on classpath.
 *
 */
public class ConsoleTextAttributeHandler implements AttributeHandler {

  /**
   * Both requests are fixed; the code-page request is built later because its OID depends on the
   * index returned here.
   */
  private static final SnmpRequest localizationRequest = new SnmpRequest(
      new OID("1.3.6.1.2.1.43.5.1.1.10.1"), 
      SnmpRequest.Type.GET);
  private static final SnmpRequest stringsRequest = new SnmpRequest(
      new OID("1.3.6.1.2.1.43.16.5.1.2"), 
      SnmpRequest.Type.GET_ALL);
  
  /**
   * Shared empty argument arrays for the reflective constructor and method calls that take no
   * arguments.
   */
  private static final Class<?>[] EMPTY_CLASSES = new Class[] {};
  private static final Object[] EMPTY_OBJECTS = new Object[] { };
  
  @NotNull
  @Override
  public AttributeHandlerResult getAttributeValue(@NotNull Map<SnmpRequest, SnmpResponse> snmpResponses) {
    try {
      Collection<SnmpRequest> additional = new ArrayList<SnmpRequest>();
      if (!snmpResponses.containsKey(localizationRequest)) {
        additional.add(localizationRequest);
      }
      if (!snmpResponses.containsKey(stringsRequest)) {
        additional.add(stringsRequest);
      }
      
      // Nothing below runs until both of these responses are present.
      if (!additional.isEmpty()) {
        return new AttributeHandlerResult(additional);
      }
      
      // First load codepage index
      Integer index = null;
      Collection<VariableBinding> indexCollection = snmpResponses.get(localizationRequest).getResponses();
      // The index is used only when exactly one Integer32 binding came back; otherwise the
      // code-page step is skipped and standardName stays null.
      if (indexCollection.size() == 1) {
        VariableBinding varBind = indexCollection.iterator().next();
        if (varBind.getVariable() instanceof Integer32) {
          Integer32 i = (Integer32)varBind.getVariable();
          index = i.getValue();
        }
      }
    
      String standardName = null;
      if (index != null) {
        // Then code page
        OID oid = new OID("1.3.6.1.2.1.43.7.1.1.4.1." + index);
        SnmpRequest codePageRequest = new SnmpRequest(oid, SnmpRequest.Type.GET);
        SnmpResponse codePageResponse = snmpResponses.get(codePageRequest);
        if (codePageResponse == null) {
          // Second round: only this request is returned, and the method finishes only after its
          // response is present.
          return new AttributeHandlerResult(Arrays.asList(codePageRequest));
        }
    
        Collection<VariableBinding> varBinds = codePageResponse.getResponses();
        if (varBinds.size() == 1) {
          VariableBinding varBind = varBinds.iterator().next();
          if (varBind.getVariable() instanceof Integer32) {
            Integer32 i = (Integer32)varBind.getVariable();
            int value = i.getValue();
            // The resulting name serves both as the declared-encoding hint for the detector and as
            // a fallback charset.
            standardName = CharsetMib.get(value);
          }
        }
      }
      
      // Join the raw bytes of all lines for charset detection
      Collection<VariableBinding> allStringsCollection = 
          snmpResponses.get(stringsRequest).getResponses();
      byte[] bytes = new byte[0];
      // Detection sees the bytes of all lines at once, while the decoding step below still handles
      // each line on its own.
      for (VariableBinding varBind : allStringsCollection) {
        OctetString token = (OctetString) varBind.getVariable();
        bytes = ArrayUtils.addAll(bytes, token.getValue());
      }
    
      // Detect charset by using ICU charset detector (if available)
      Class<?> providerCls = Class.forName("com.ibm.icu.charset.CharsetProviderICU");
      Constructor<?> providerCtor = providerCls.getDeclaredConstructor(EMPTY_CLASSES);
      Object provider = providerCtor.newInstance();
      Class<?> icuCharsetDetectorCls = Class.forName("com.ibm.icu.text.CharsetDetector");
      Constructor<?> icuCharsetDetectorCtor = icuCharsetDetectorCls.getDeclaredConstructor(EMPTY_CLASSES);
      Object icuCharsetDetector = icuCharsetDetectorCtor.newInstance();
      Method setTextMth = icuCharsetDetectorCls.getDeclaredMethod("setText", new Class[] {byte[].class});
      setTextMth.invoke(icuCharsetDetector, (Object)bytes);
      if (standardName != null) {
        Method setDeclaredEncodingMth = 
            icuCharsetDetectorCls.getDeclaredMethod("setDeclaredEncoding", new Class[] {String.class});
        setDeclaredEncodingMth.invoke(icuCharsetDetector, standardName);
      }
      
      Class<?> matchCls = Class.forName("com.ibm.icu.text.CharsetMatch");
      Method detectMth = icuCharsetDetectorCls.getDeclaredMethod("detect", EMPTY_CLASSES);
      Object match = detectMth.invoke(icuCharsetDetector, EMPTY_OBJECTS);
      
      Method charsetForNameMth = providerCls.getDeclaredMethod("charsetForName", new Class[] {String.class});
      Charset charset = null;
  
      if (match != null) {
        Method getConfidenceMth = matchCls.getDeclaredMethod("getConfidence", EMPTY_CLASSES);
        Integer confidence = (Integer)getConfidenceMth.invoke(match, EMPTY_OBJECTS);
        // && binds tighter than ||, so the detected charset wins when its confidence is at least
        // 90 or when no code-page name is known; with confidence 75 and a known name, the
        // code-page name is used instead.
        if (confidence != null && confidence >= 90 || standardName == null) {
          Method getNameMth = matchCls.getDeclaredMethod("getName", EMPTY_CLASSES);
          String name = (String)getNameMth.invoke(match, EMPTY_OBJECTS);
          charset = (Charset)charsetForNameMth.invoke(provider, name);
        }
      }
  
      // Fallback order is detected charset, then code-page name, then UTF8, each tried only when
      // the previous step left charset null.
      if (charset == null && standardName != null) {
        charset = (Charset)charsetForNameMth.invoke(provider, standardName);
      }
      if (charset == null) {
        charset = (Charset)charsetForNameMth.invoke(provider, "UTF8");
      }
    
      // Decode all strings using select charset. Remove last '\n'.
      StringBuffer sb = new StringBuffer();
      // Each line is decoded separately and followed by a newline, so lines AB and CD become AB,
      // newline, CD, newline, and the last newline is then cut off.
      for (VariableBinding varBind : allStringsCollection) {
        OctetString token = (OctetString) varBind.getVariable();
        CharBuffer decoded = charset.decode(ByteBuffer.wrap(token.getValue()));
        sb.append(decoded.toString());
        sb.append('\n');
      }
      String propertyValue = "";
      // With no lines the buffer stays empty and the value is the empty string.
      if (sb.length() > 0) {
        propertyValue = sb.toString().substring(0, sb.length() - 1);
        propertyValue = propertyValue.replace((char)0x00, ' ');
      }
      return new AttributeHandlerResult(propertyValue);
    } catch (IllegalArgumentException e) {
      // Each reflection failure becomes a result that holds the exception itself as its value, so
      // isHasValue is true and these failures do not propagate.
      return new AttributeHandlerResult(e);
    } catch (IllegalAccessException e) {
      return new AttributeHandlerResult(e);
    } catch (InvocationTargetException e) {
      return new AttributeHandlerResult(e);
    } catch (InstantiationException e) {
      return new AttributeHandlerResult(e);
    } catch (ClassNotFoundException e) {
      return new AttributeHandlerResult(e);
    } catch (SecurityException e) {
      return new AttributeHandlerResult(e);
    } catch (NoSuchMethodException e) {
      return new AttributeHandlerResult(e);
    }
  }

}
