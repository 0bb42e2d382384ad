/*
 * Joins console text rows into one string after choosing a charset for them. It reads a declared
 * encoding through the localization entry and CharsetMib, feeds the bytes of all rows together to
 * ICU's CharsetDetector, then decodes each row separately with the chosen charset and joins the
 * rows with newlines. ICU is reached only through reflection, so it is needed only at run time,
 * and a missing class or method surfaces as a RuntimeException.
 */
package com.samsung.dpd.sopapi.snmp.plugin.legacy.handler;

import com.samsung.dpd.sopapi.snmp.CharsetMib;
import com.samsung.dpd.sopapi.snmp.plugin.legacy.PropertyInfo;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.ArrayUtils;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

public class ConsoleTextHandler implements Handler {

    private static final Logger log = Logger.getLogger(ConsoleTextHandler.class.getName());

    private static final OID consoleLocalization = new OID("1.3.6.1.2.1.43.5.1.1.10.1");
    private static final Class<?>[] EMPTY_CLASSES = new Class<?>[0];
    private static final Object[] EMPTY_OBJECTS = new Object[0];

    public Object getValue(PropertyInfo propInfo, Map<OID, Variable> values, Integer id) {
        try {
            Integer32 localization = null;
            String encoding = null;
            // Any key under the localization OID counts; when there are several, the last one met
            // in the map's iteration order wins.
            for (Map.Entry<OID, Variable> entry : values.entrySet()) {
                if (entry.getKey().startsWith(consoleLocalization)) {
                    localization = (Integer32) entry.getValue();
                }
            }
            if (localization != null) {
                // The localization value becomes the last component of the charset-type OID; a
                // missing entry leaves encoding null.
                OID oid = new OID("1.3.6.1.2.1.43.7.1.1.4.1." + localization.getValue());
                Integer32 charsetType = (Integer32) values.get(oid);
                if (charsetType != null) {
                    encoding = CharsetMib.get(charsetType.getValue());
                }
            }

            Class<?> icuClass = Class.forName("com.ibm.icu.charset.CharsetProviderICU");
            Constructor<?> icuClassCtor = icuClass.getDeclaredConstructor(EMPTY_CLASSES);
            Object icuObject = icuClassCtor.newInstance();

            String errorMsg = "Error encoding console string";
            byte[] bb = new byte[0];
            // Rows are numbered from 1 and read until the first missing number; their bytes are
            // concatenated so the detector sees the whole text at once.
            for (int i = 1; ; i++) {
                OID oid = new OID("1.3.6.1.2.1.43.16.5.1.2.1." + i);
                if (!values.containsKey(oid)) {
                    break;
                }
                bb = ArrayUtils.addAll(bb, ((OctetString) values.get(oid)).getValue());
            }
            Class<?> detectorClass = Class.forName("com.ibm.icu.text.CharsetDetector");
            Constructor<?> detectorCtor = detectorClass.getDeclaredConstructor(EMPTY_CLASSES);
            Object detectorObject = detectorCtor.newInstance();

            Method setText = detectorClass.getDeclaredMethod("setText", new Class<?>[]{byte[].class});
            setText.invoke(detectorObject, new Object[]{bb});
            // A declared encoding is passed to the detector as a hint.
            if (encoding != null) {
                Method setEncoding = detectorClass.getDeclaredMethod("setDeclaredEncoding", new Class<?>[]{String.class});
                setEncoding.invoke(detectorObject, encoding);
            }

            Class<?> matchClass = Class.forName("com.ibm.icu.text.CharsetMatch");
            Method detect = detectorClass.getDeclaredMethod("detect", EMPTY_CLASSES);
            Object match = detect.invoke(detectorObject, EMPTY_OBJECTS);
            Method charsetForName = icuClass.getDeclaredMethod("charsetForName", new Class<?>[]{String.class});

            Charset charset = null;
            if (match != null) {
                Method getConfidence = matchClass.getDeclaredMethod("getConfidence", EMPTY_CLASSES);
                Integer confidence = (Integer) getConfidence.invoke(match, EMPTY_OBJECTS);
                // By operator precedence this reads as a confidence of at least 90, or no declared
                // encoding: with a declared encoding, a match at 75 is ignored and a match at 95
                // is used.
                if (confidence != null && confidence.intValue() >= 90 || encoding == null) {
                    Method getName = matchClass.getDeclaredMethod("getName", EMPTY_CLASSES);
                    String name = (String) getName.invoke(match, EMPTY_OBJECTS);
                    charset = (Charset) charsetForName.invoke(icuObject, name);
                }
            }
            // The fallback order is the detected match, then the declared encoding, then UTF8.
            if (charset == null && encoding != null) {
                charset = (Charset) charsetForName.invoke(icuObject, encoding);
            }
            if (charset == null) {
                charset = (Charset) charsetForName.invoke(icuObject, "UTF8");
            }

            StringBuffer result = new StringBuffer();
            for (int i = 1; ; i++) {
                OID oid = new OID("1.3.6.1.2.1.43.16.5.1.2.1." + i);
                if (!values.containsKey(oid)) {
                    break;
                }
                OctetString octetString = (OctetString) values.get(oid);
                try {
                    // Decoding goes by the charset's name through the JDK; if the JDK does not
                    // support that name, a warning is logged and the row adds only its newline.
                    result.append(new String(octetString.getValue(), charset.name()));
                } catch (UnsupportedEncodingException e) {
                    log.log(Level.WARNING, errorMsg, e);
                }
                result.append('\n');
            }
            // No rows means an empty buffer and a null result.
            if (result.length() == 0) {
                return null;
            }
            // Drops the final newline and turns NUL characters into spaces: rows "AB" and "C" give
            // "AB\nC".
            return result.toString().substring(0, result.length() - 1).replace('\0', ' ');
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        } catch (SecurityException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }
}
