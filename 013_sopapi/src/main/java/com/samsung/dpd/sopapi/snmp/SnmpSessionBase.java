/*
 * Implements the shared SNMP side of a device session. It provides batched GET and GET-NEXT reads
 * and single-binding SET writes, and builds attribute reads, test-page printing and property
 * writes on top of them. Scalar requests are read by getVariables and subtree walks by
 * getTableColumns. Both split their requests into PDUs bounded by a binding count and a BER
 * length, and shrink the count when the device answers with error status 1. getAttributes and
 * getSupportedMibsIndentifiers first run the factory's plugin-detect requests and let the factory
 * pick plugins from those answers; plugin handlers then drive any further reads. Subclasses supply
 * the read and write targets, the PDU factory and the host name used in log messages, while the
 * shared factory supplies the transport, plugins and property metadata.
 */
package com.samsung.dpd.sopapi.snmp;

import com.samsung.dpd.sopapi.attributes.DeviceInfo;
import com.samsung.dpd.sopapi.attributes.UserAuthentication;
import com.samsung.dpd.sopapi.device.SetOperationResult;
import com.samsung.dpd.sopapi.device.SetOperationValue;
import com.samsung.dpd.sopapi.device.TestPageType;
import com.samsung.dpd.sopapi.snmp.plugin.AttributeHandler;
import com.samsung.dpd.sopapi.snmp.plugin.AttributeHandlerResult;
import com.samsung.dpd.sopapi.snmp.plugin.SnmpPlugin;
import com.samsung.dpd.sopapi.snmp.plugin.SnmpRequest;
import com.samsung.dpd.sopapi.snmp.plugin.SnmpResponse;
import com.samsung.dpd.sopapi.snmp.plugin.legacy.PropertyInfo;
import com.samsung.dpd.sopapi.snmp.plugin.legacy.encoder.IntegerEncoder;
import com.samsung.dpd.sopapi.snmp.plugin.legacy.handler.UserAuthenticationHandler;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Logger;

import javax.security.sasl.AuthenticationException;

import net.sf.cglib.proxy.Factory;

import org.apache.commons.beanutils.PropertyUtils;
import org.jetbrains.annotations.NotNull;
import org.snmp4j.PDU;
import org.snmp4j.Target;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.VariableBinding;

/**
 * Keeps no per-session state beyond the factory. Every request calls ensureTransport before
 * sending, and all device addressing comes from the abstract target methods.
 */
abstract class SnmpSessionBase implements SnmpSession {

    private static final Logger log = Logger.getLogger(SnmpSessionBase.class.getName());

    /**
     * A single OID serves two purposes: it is read to learn whether a test page can be printed,
     * and written by a SET to request one.
     */
    private static final OID testPageOid = new OID("1.3.6.1.4.1.236.11.5.11.53.31.1.29.0");

    /**
     * Upper bound on bindings per outgoing PDU. Each read method starts every call from this value
     * and only lowers it within that call.
     */
    private static final int MAX_REQUEST_SIZE = 100;

    /**
     * Batch size that getTableColumns falls back to after the first request that gets no response.
     * A later silent request at or below this size fails the walk.
     */
    private static final int REQUEST_SIZE_IF_NO_RESPONSE = 20;

    /**
     * Applied when the device answers with error status 1. Compound assignment to an int
     * truncates, so the cap goes 100, 75, 56, 42, 31, 23, 17 and so on.
     */
    private static final float REQUEST_SIZE_DECREASE_COEFFICIENT = 0.75f;

    /**
     * Shared source of the SNMP transport, the plugin-detect requests, the plugins and the
     * property metadata. The constructor stores it without checking, and every request path
     * dereferences it.
     */
    final SnmpSessionFactory snmpSessionFactory;

    SnmpSessionBase(SnmpSessionFactory snmpSessionFactory) {
        this.snmpSessionFactory = snmpSessionFactory;
    }

    /**
     * Answers only the GET requests in the collection and returns one SnmpResponse per answered
     * request. Requests go out in batches capped at maxRequestSize bindings and a BER length of
     * 484; a binding that pushes the PDU past either cap is trimmed and left for a later round. A
     * null ResponseEvent raises IOException, a null response PDU raises SnmpException(12), and a
     * response of PDU type -88 raises AuthenticationException.
     */
    @NotNull
    private Map<SnmpRequest, SnmpResponse> getVariables(@NotNull Collection<SnmpRequest> requestCollection) throws IOException, SnmpException {
        int maxRequestSize = MAX_REQUEST_SIZE;

        // Pending requests. Each round removes what it answered, and the loop ends when the set is
        // empty. Requests equal under SnmpRequest.equals collapse into one.
        Set<SnmpRequest> variableRequests = new HashSet<SnmpRequest>();
        Target target = getSnmpReadTarget();
        for (SnmpRequest mibRequest : requestCollection) {
            if (mibRequest.getType().equals(SnmpRequest.Type.GET)) {
                variableRequests.add(mibRequest);
            }
        }
        Map<SnmpRequest, SnmpResponse> result = new HashMap<SnmpRequest, SnmpResponse>();
        while (!variableRequests.isEmpty()) {
            PDU snmpPdu = createSnmpPdu();
            // Kept parallel to the PDU's bindings: position i holds the request for binding i.
            // This is how error indexes and response bindings are mapped back to requests.
            List<SnmpRequest> currentRequests = new ArrayList<SnmpRequest>();
            for (SnmpRequest mibRequest : variableRequests) {
                snmpPdu.add(new VariableBinding(mibRequest.getOid()));
                // The size is checked after the add, so a PDU holds at most maxRequestSize
                // bindings. trim drops the binding just added, and its request stays pending for a
                // later round.
                if (snmpPdu.size() > maxRequestSize) {
                    snmpPdu.trim();
                    break;
                } else if (snmpPdu.getBERLength() > 484) {
                    snmpPdu.trim();
                    break;
                }
                currentRequests.add(mibRequest);
            }
            // Called before every send, not once per session, so each batch first makes sure the
            // factory's transport is ready.
            snmpSessionFactory.ensureTransport();
            ResponseEvent responseEvent = snmpSessionFactory.getSnmp().get(snmpPdu, target);
            if (responseEvent == null) {
                throw new IOException("SNMP Timeout");
            }
            PDU responsePdu = responseEvent.getResponse();
            if (responsePdu == null) {
                throw new SnmpException(12);
            }
            if (responsePdu.getType() == -88) {
                throw new AuthenticationException();
            }
            if (responsePdu.getErrorStatus() != 0) {
                // Error status 2 singles out one binding. The 1-based error index names the
                // failing request, which gets an empty response and leaves the pending set, and
                // the rest of the batch is resent next round. For example, index 3 maps to
                // currentRequests.get(2).
                if (responsePdu.getErrorStatus() == 2) {
                    // The index must lie in 1..PDU size. Because trim keeps the PDU and
                    // currentRequests the same length, this check also guards the list lookup
                    // below.
                    if (responsePdu.getErrorIndex() <= snmpPdu.size() && responsePdu.getErrorIndex() > 0) {
                        SnmpRequest mibRequest = currentRequests.get(responsePdu.getErrorIndex() - 1);
                        variableRequests.remove(mibRequest);
                        result.put(mibRequest, new SnmpResponse());
                    } else {
                        log.warning("Device (" + getHostName() + ") returned wrong snmp-error-index ("
                                + responsePdu.getErrorIndex() + ") for pdu_size=" + snmpPdu.size());
                        throw new SnmpException(12);
                    }
                } else if (responsePdu.getErrorStatus() == 1) {
                    // Status 1 on a single binding cannot be split further, so it is raised. With
                    // more bindings, the cap shrinks and the same pending set is retried in a
                    // smaller batch.
                    if (currentRequests.size() <= 1) {
                        throw new SnmpException(responsePdu.getErrorStatus());
                    }
                    maxRequestSize *= REQUEST_SIZE_DECREASE_COEFFICIENT;
                } else {
                    log.warning(String.format("Device %s returned SNMP error %s", getHostName(),
                            responsePdu.getErrorStatusText()));
                    throw new SnmpException(responsePdu.getErrorStatus());
                }
            } else {
                // On success, bindings are matched to requests by position. Each answered request
                // gets a response, filled only when its binding carries a value, and then leaves
                // the pending set.
                int size = responsePdu.size();
                for (int i = 0; i < size; ++i) {
                    VariableBinding binding = responsePdu.get(i);
                    result.put(currentRequests.get(i), new SnmpResponse());
                    if (binding.getSyntax() == SMIConstants.EXCEPTION_NO_SUCH_OBJECT
                            || binding.getSyntax() == SMIConstants.EXCEPTION_NO_SUCH_INSTANCE
                            || binding.getSyntax() == SMIConstants.EXCEPTION_END_OF_MIB_VIEW) {
                        // exception syntaxes carry no value
                    } else {
                        result.get(currentRequests.get(i)).addResponse(binding);
                    }
                    variableRequests.remove(currentRequests.get(i));
                }
            }
        }
        return result;
    }

    /**
     * Walks subtrees with GET-NEXT for GET_ALL and GET_NEXT requests, collecting the bindings
     * found under each request's own OID. tableRequests maps each request to its cursor, which
     * starts at the request OID and moves to every binding returned. A GET_ALL request walks until
     * a returned OID leaves its subtree or carries an exception syntax. A GET_NEXT request stops
     * after its first answered round. Batching, the -88 check and error statuses other than a
     * missing response are handled as in getVariables.
     */
    @NotNull
    private Map<SnmpRequest, SnmpResponse> getTableColumns(@NotNull Collection<SnmpRequest> requestCollection) throws IOException, SnmpException {
        Map<SnmpRequest, OID> tableRequests = new HashMap<SnmpRequest, OID>();
        int maxRequestSize = MAX_REQUEST_SIZE;
        for (SnmpRequest mibRequest : requestCollection) {
            if (mibRequest.getType().equals(SnmpRequest.Type.GET_ALL)
                    || mibRequest.getType().equals(SnmpRequest.Type.GET_NEXT)) {
                tableRequests.put(mibRequest, mibRequest.getOid());
            }
        }
        Target target = getSnmpReadTarget();
        Map<SnmpRequest, SnmpResponse> result = new HashMap<SnmpRequest, SnmpResponse>();
        while (!tableRequests.isEmpty()) {
            // Rebuilt each round from the current cursors. TreeMap orders it by OID, so each batch
            // goes out in ascending cursor order.
            Map<OID, SnmpRequest> mibRequests = new TreeMap<OID, SnmpRequest>();
            for (Map.Entry<SnmpRequest, OID> tableRequest : tableRequests.entrySet()) {
                mibRequests.put(tableRequest.getValue(), tableRequest.getKey());
            }
            List<SnmpRequest> currentRequests = new ArrayList<SnmpRequest>();
            PDU snmpPdu = createSnmpPdu();
            for (Map.Entry<OID, SnmpRequest> currentRequest : mibRequests.entrySet()) {
                snmpPdu.add(new VariableBinding(currentRequest.getKey()));
                if (snmpPdu.size() > maxRequestSize) {
                    snmpPdu.trim();
                    break;
                } else if (snmpPdu.getBERLength() > 484) {
                    snmpPdu.trim();
                    break;
                }
                currentRequests.add(currentRequest.getValue());
            }
            snmpSessionFactory.ensureTransport();
            ResponseEvent responseEvent = snmpSessionFactory.getSnmp().getNext(snmpPdu, target);
            if (responseEvent == null) {
                throw new IOException("SNMP Timeout");
            }
            PDU responsePdu = responseEvent.getResponse();
            // A missing response is retried at REQUEST_SIZE_IF_NO_RESPONSE bindings, and continue
            // resends from the unchanged cursors. If the cap is already 20 or lower, for example
            // 17 after repeated status 1 answers, SnmpException(12) is raised instead.
            if (responsePdu == null) {
                if (maxRequestSize > REQUEST_SIZE_IF_NO_RESPONSE) {
                    maxRequestSize = REQUEST_SIZE_IF_NO_RESPONSE;
                    continue;
                }
                throw new SnmpException(12);
            }
            if (responsePdu.getType() == -88) {
                throw new AuthenticationException();
            }
            if (responsePdu.getErrorStatus() == 0) {
                Set<SnmpRequest> updatedRequests = new HashSet<SnmpRequest>();
                for (int i = 0; i < responsePdu.size(); ++i) {
                    // A request gets an entry on its first answered round even if nothing lies in
                    // its subtree. An empty table therefore yields an empty SnmpResponse rather
                    // than a missing key.
                    if (!result.containsKey(currentRequests.get(i))) {
                        result.put(currentRequests.get(i), new SnmpResponse());
                    }
                    VariableBinding binding = responsePdu.get(i);
                    if (binding.getSyntax() == SMIConstants.EXCEPTION_NO_SUCH_OBJECT
                            || binding.getSyntax() == SMIConstants.EXCEPTION_NO_SUCH_INSTANCE
                            || binding.getSyntax() == SMIConstants.EXCEPTION_END_OF_MIB_VIEW) {
                        // exception syntaxes carry no value
                    } else if (binding.getOid().startsWith(currentRequests.get(i).getOid())) {
                        result.get(currentRequests.get(i)).addResponse(binding);
                        tableRequests.put(currentRequests.get(i), binding.getOid());
                        updatedRequests.add(currentRequests.get(i));
                    }
                }
                // Requests that did not advance this round are finished. GET_NEXT requests finish
                // after one step whatever came back, so they hold at most one binding. Requests
                // trimmed out of this batch are not in currentRequests and stay pending.
                for (SnmpRequest currentRequest : currentRequests) {
                    if (!updatedRequests.contains(currentRequest)
                            || currentRequest.getType().equals(SnmpRequest.Type.GET_NEXT)) {
                        tableRequests.remove(currentRequest);
                    }
                }
            } else if (responsePdu.getErrorStatus() == 2) {
                if (responsePdu.getErrorIndex() <= snmpPdu.size() && responsePdu.getErrorIndex() > 0) {
                    SnmpRequest mibRequest = currentRequests.get(responsePdu.getErrorIndex() - 1);
                    tableRequests.remove(mibRequest);
                    result.put(mibRequest, new SnmpResponse());
                } else {
                    log.warning("Device (" + getHostName() + ") returned wrong snmp-error-index ("
                            + responsePdu.getErrorIndex() + ") for pdu_size=" + snmpPdu.size());
                    throw new SnmpException(12);
                }
            } else if (responsePdu.getErrorStatus() == 1) {
                if (currentRequests.size() <= 1) {
                    throw new SnmpException(responsePdu.getErrorStatus());
                }
                maxRequestSize *= REQUEST_SIZE_DECREASE_COEFFICIENT;
            } else {
                log.warning(String.format("Device %s returned SNMP error %s", getHostName(),
                        responsePdu.getErrorStatusText()));
                throw new SnmpException(responsePdu.getErrorStatus());
            }
        }
        return result;
    }

    /**
     * Sends one binding in a SET to the write target and returns the device's error status, where
     * 0 means success. An IOException, a null event and a missing response are all folded into -1
     * rather than thrown. Callers record -1 as a failed write, and the table path uses it as the
     * cue to retry at index 1.
     */
    int setVariable(VariableBinding vb) {
        Target target = getSnmpWriteTarget();
        PDU snmpPdu = createSnmpPdu();
        snmpPdu.add(vb);
        ResponseEvent responseEvent;
        try {
            snmpSessionFactory.ensureTransport();
            responseEvent = snmpSessionFactory.getSnmp().set(snmpPdu, target);
        } catch (IOException e) {
            return -1;
        }
        if (responseEvent == null) {
            return -1;
        } else if (responseEvent.getResponse() == null) {
            return -1;
        } else {
            return responseEvent.getResponse().getErrorStatus();
        }
    }

    /**
     * Probes whether one OID can be read by GET. It returns false on IOException, a null event or
     * response, any nonzero error status, or a binding of syntax noSuchObject or noSuchInstance,
     * and true otherwise. setProperties uses it to choose between a primary OID and a fallback
     * before writing.
     */
    boolean checkOid(OID oid) {
        Target target = getSnmpReadTarget();
        PDU snmpPdu = createSnmpPdu();
        snmpPdu.add(new VariableBinding(oid));
        try {
            snmpSessionFactory.ensureTransport();
            ResponseEvent responseEvent = snmpSessionFactory.getSnmp().get(snmpPdu, target);
            if (responseEvent == null) {
                return false;
            } else if (responseEvent.getResponse() == null) {
                return false;
            } else {
                if (responseEvent.getResponse().getErrorStatus() != 0) {
                    return false;
                }
                for (int i = 0; i < responseEvent.getResponse().size(); i++) {
                    VariableBinding variableBinding = responseEvent.getResponse().get(i);
                    if (variableBinding.getSyntax() == SMIConstants.EXCEPTION_NO_SUCH_OBJECT
                            || variableBinding.getSyntax() == SMIConstants.EXCEPTION_NO_SUCH_INSTANCE) {
                        return false;
                    }
                }
                return true;
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns one slot per requested name in the same order; names that no plugin handles stay
     * null. Each name is bound to the handler of the first plugin that offers one. Handlers are
     * polled repeatedly against a growing response map: a handler without a value lists extra
     * requests, which are fetched and merged before the next poll.
     */
    public Object[] getAttributes(String[] attributeNames) {
        Object[] result = new Object[attributeNames.length];
        try {
            Collection<SnmpRequest> pluginDetectRequests = snmpSessionFactory.getPluginDetectRequests();
            Map<SnmpRequest, SnmpResponse> map = new HashMap<SnmpRequest, SnmpResponse>();
            // Both reads get the full detect set and each keeps only its own request types. The
            // merged map thus holds answers for GET as well as for GET_ALL and GET_NEXT requests.
            map.putAll(getTableColumns(pluginDetectRequests));
            map.putAll(getVariables(pluginDetectRequests));
            List<SnmpPlugin> plugins = snmpSessionFactory.getPlugins(map);
            Map<String, AttributeHandler> keyToHandlerMap = new HashMap<String, AttributeHandler>();
            Map<String, Integer> keysToIndexes = new HashMap<String, Integer>();
            for (int i = 0; i < attributeNames.length; ++i) {
                String key = attributeNames[i];
                AttributeHandler attributeHandler = null;
                for (SnmpPlugin plugin : plugins) {
                    attributeHandler = plugin.getAttributeHandler(key);
                    if (attributeHandler != null) {
                        break;
                    }
                }
                if (attributeHandler != null) {
                    keyToHandlerMap.put(key, attributeHandler);
                    // Keyed by name, so a name listed twice maps to its last position and the
                    // earlier slot stays null.
                    keysToIndexes.put(key, i);
                }
            }
            // Each pass removes the keys whose handlers produced a value. The loop ends only once
            // every bound handler has reported one.
            while (!keysToIndexes.isEmpty()) {
                Collection<SnmpRequest> nextRequests = new HashSet<SnmpRequest>();
                Collection<String> nextKeys = new ArrayList<String>();

                for (Map.Entry<String, Integer> keyToIndexEntry : keysToIndexes.entrySet()) {
                    AttributeHandlerResult attributeValue = keyToHandlerMap.get(keyToIndexEntry.getKey()).getAttributeValue(map);
                    if (attributeValue.isHasValue()) {
                        nextKeys.add(keyToIndexEntry.getKey());
                        result[keyToIndexEntry.getValue()] = attributeValue.getValue();
                    } else {
                        nextRequests.addAll(attributeValue.getAdditionalRequests());
                    }
                }

                // Removal happens after the scan because the entry set is iterated above.
                for (String nextKey : nextKeys) {
                    keysToIndexes.remove(nextKey);
                }
                // Handlers may list any request type, and each read filters its own. An empty
                // collection returns an empty map without sending anything to the device.
                map.putAll(getTableColumns(nextRequests));
                map.putAll(getVariables(nextRequests));
            }
        } catch (AuthenticationException e) {
            for (int i = 0; i < result.length; i++) {
                result[i] = e;
            }
        } catch (IOException e) {
            // Timeouts and SNMP errors are reported per slot as a fresh ConnectException, so
            // callers must check each element's type before using it.
            for (int i = 0; i < result.length; i++) {
                result[i] = new ConnectException();
            }
        } catch (SnmpException e) {
            for (int i = 0; i < result.length; i++) {
                result[i] = new ConnectException();
            }
        }
        return result;
    }

    /**
     * Reads the test-page OID first and writes to it only when the device returns exactly one
     * Integer32 value other than 3. Otherwise it throws UnsupportedOperationException.
     */
    public void printTestPage(TestPageType type) throws ConnectException, UnsupportedOperationException {
        try {
            SnmpRequest snmpRequest = new SnmpRequest(testPageOid, SnmpRequest.Type.GET);
            Collection<VariableBinding> responses
                    = getVariables(Arrays.asList(snmpRequest)).get(snmpRequest).getResponses();
            if (responses.size() != 1) {
                throw new UnsupportedOperationException();
            }
            VariableBinding variableBinding = responses.iterator().next();
            //Test page printing is not available when the value is 3
            if (variableBinding == null || variableBinding.getVariable() == null
                    || !(variableBinding.getVariable() instanceof Integer32)
                    || ((Integer32) variableBinding.getVariable()).getValue() == 3) {
                throw new UnsupportedOperationException();
            }
            // 80 is written for any type other than the two calibration pages, 81 for mono
            // calibration and 82 for color calibration.
            int typeValue = 80;
            if (type.equals(TestPageType.MONO_CALIBRATION_PAGE)) {
                typeValue = 81;
            } else if (type.equals(TestPageType.COLOR_CALIBRATION_PAGE)) {
                typeValue = 82;
            }
            // Any nonzero code, including -1 for no response, surfaces as ConnectException.
            if (setVariable(new VariableBinding(testPageOid, new Integer32(typeValue))) != 0) {
                throw new ConnectException();
            }
        } catch (SnmpException e) {
            throw new ConnectException();
        } catch (UnknownHostException e) {
            throw new ConnectException();
        } catch (IOException e) {
            throw new ConnectException();
        }
    }

    /**
     * Writes each property value to the device and returns one SetOperationResult per SET
     * attempted, in order; success means error code 0. The first pass settles the device index
     * substituted into field index templates. The second pass encodes and writes values according
     * to the property's kind: bean, table or plain scalar. Network failures never throw and appear
     * as code -1 in the results.
     */
    public List<SetOperationResult> setProperties(List<SetOperationValue> properties) {
        List<SetOperationResult> results = new ArrayList<SetOperationResult>();
        try {
            // Stays -1 if no field template contains "index", or if no listed device has the
            // matching type.
            int deviceIndex = -1;
            for (SetOperationValue property : properties) {
                PropertyInfo propertyInfo = snmpSessionFactory.getPropertiesInfoDb().getPropertyInfo(property.getName());
                for (PropertyInfo.Field field : propertyInfo.getFields()) {
                    //if there is no "index" in property, don't care about deviceIndex
                    if (field.getIndex().contains("index")) {
                        OID printerOid = new OID("1.3.6.1.2.1.25.3.1.4");
                        // The device list is read through getAttributes, so a failure there yields
                        // an exception object instead of a List and leaves the index unchanged.
                        // The break below exits only the field loop, so the list may be fetched
                        // again for a later property.
                        Object[] attributes = getAttributes(new String[]{"deviceInfo"});
                        if (attributes.length > 0 && attributes[0] instanceof List) {
                            List<DeviceInfo> list = (List<DeviceInfo>) attributes[0];
                            for (DeviceInfo deviceInfo : list) {
                                // The first device whose type equals printerOid supplies the
                                // index.
                                if (deviceInfo.getDeviceType().equals(printerOid)) {
                                    deviceIndex = deviceInfo.getDeviceIndex();
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }
            for (SetOperationValue property : properties) {
                int errorCode = 0;
                PropertyInfo propertyInfo = snmpSessionFactory.getPropertiesInfoDb().getPropertyInfo(property.getName());
                // Bean values are cglib proxies whose first callback is a BeanInterceptor. Only
                // the properties it recorded as changed are written, and each value is read back
                // through PropertyUtils.
                if (propertyInfo.isBean()) {
                    BeanInterceptor interceptor = (BeanInterceptor) ((Factory) property.getValue()).getCallback(0);
                    PropertyInfo pInfo = interceptor.getPropertyInfo();
                    for (String propertyName : interceptor.getChangedProperties()) {
                        Object fieldValue = PropertyUtils.getProperty(property.getValue(), propertyName);
                        PropertyInfo.Field field = pInfo.getField(propertyName);
                        if (field.getIndex().contains("index")) {

                            // The template has "index" replaced by the device index and is
                            // appended to the property's first OID. Example: base 1.2.3, template
                            // index.5 and device index 2 give 1.2.3.2.5; if checkOid finds that
                            // absent, 1.2.3.1.5 is written instead.
                            OID OIDwithIndex = new OID(pInfo.getOids().get(0).getOid().toString() +
                                    "." + field.getIndex().replace("index", Integer.toString(deviceIndex)));
                            if (checkOid(OIDwithIndex)) {
                                errorCode = setVariable(new VariableBinding(OIDwithIndex, field.getEncoder().decode(fieldValue)));
                            } else {
                                OIDwithIndex = new OID(pInfo.getOids().get(0).getOid().toString()
                                        + "." + field.getIndex().replace("index", Integer.toString(1)));
                                errorCode = setVariable(new VariableBinding(OIDwithIndex, field.getEncoder().decode(fieldValue)));
                            }
                        } else {
                            // Two specific composed OIDs are redirected. When the composed OID
                            // equals one of them and its paired replacement OID is readable, the
                            // value goes to the replacement; otherwise the composed OID is
                            // written.
                            OID original11690 = new OID("1.3.6.1.4.1.236.11.5.11.81.5.2.2.1.9.1.1");
                            OID original11689  = new OID("1.3.6.1.4.1.236.11.5.11.81.5.1.2.1.8.1.1");
                            OID OID = new OID(pInfo.getOids().get(0).getOid().toString()
                                    + "." + field.getIndex());
                            if (OID.equals(original11690)) {
                                OID newOID = new OID("1.3.6.1.4.1.236.11.5.11.81.5.2.1.3.0");
                                if (checkOid(newOID)) {
                                    errorCode = setVariable(new VariableBinding(newOID, field.getEncoder().decode(fieldValue)));
                                } else {
                                    errorCode = setVariable(new VariableBinding(OID, field.getEncoder().decode(fieldValue)));
                                }
                            } else if (OID.equals(original11689)) {
                                OID newOID = new OID("1.3.6.1.4.1.236.11.5.11.81.5.1.1.3.0");
                                if (checkOid(newOID)) {
                                    errorCode = setVariable(new VariableBinding(newOID, field.getEncoder().decode(fieldValue)));
                                } else {
                                    errorCode = setVariable(new VariableBinding(OID, field.getEncoder().decode(fieldValue)));
                                }
                            } else {
                                errorCode = setVariable(new VariableBinding(OID, field.getEncoder().decode(fieldValue)));
                            }
                        }
                        // One result per changed field, named property.field.
                        SetOperationResult result = new SetOperationResult();
                        result.setName(property.getName() + "." + field.getName());
                        result.setSuccess(errorCode == 0);
                        result.setErrorCode(errorCode);
                        results.add(result);
                    }
                } else if (propertyInfo.isTable()) {
                    // A table value is a list of row proxies, and each row's interceptor supplies
                    // the row id appended after the column index. counter numbers rows in list
                    // order and advances even for rows with no changes.
                    List<Object> tableList = (List<Object>) property.getValue();
                    int counter = 0;
                    for (Object tableProperty : tableList) {
                        BeanInterceptor interceptor = (BeanInterceptor) ((Factory) tableProperty).getCallback(0);
                        PropertyInfo pInfo = interceptor.getPropertyInfo();

                        for (String propertyName : interceptor.getChangedProperties()) {
                            Object fieldValue = PropertyUtils.getProperty(tableProperty, propertyName);
                            // Changed properties that are now null are skipped and produce no
                            // result.
                            if (fieldValue == null) {
                                continue;
                            }
                            PropertyInfo.Field field = pInfo.getField(propertyName);
                            if (field.getIndex().contains("index")) {

                                // Example: base 1.2.3, template index.4, device index 2 and row id
                                // 7 give 1.2.3.2.4.7.
                                OID OIDwithIndex = new OID(pInfo.getOids().get(0).getOid() + "."
                                        + field.getIndex()
                                        .replace("index", Integer.toString(deviceIndex))
                                        + "." + interceptor.getRowId());
                                errorCode = setVariable(new VariableBinding(OIDwithIndex, field.getEncoder().decode(fieldValue)));
                                // Unlike the bean path, which probes with checkOid first, a row is
                                // retried at index 1 only when the write returned -1. A device
                                // error code is kept as it is.
                                if (errorCode == -1) {
                                    //Try write to index 1;
                                    OID OIDwith1Index = new OID(pInfo.getOids().get(0).getOid()
                                            + "." + field.getIndex().replace("index", Integer.toString(1))
                                            + "." + interceptor.getRowId());
                                    errorCode = setVariable(new VariableBinding(OIDwith1Index, field.getEncoder().decode(fieldValue)));
                                }
                            } else {
                                OID OID = new OID(pInfo.getOids().get(0).getOid()
                                        + "." + field.getIndex() + "." + interceptor.getRowId());
                                errorCode = setVariable(new VariableBinding(OID, field.getEncoder().decode(fieldValue)));
                            }
                            SetOperationResult result = new SetOperationResult();
                            // Result names carry the row position, for example name[0].field for a
                            // changed field of the first row.
                            result.setName(property.getName() + "[" + counter + "]." + propertyName);
                            result.setSuccess(errorCode == 0);
                            result.setErrorCode(errorCode);
                            results.add(result);
                        }
                        counter++;
                    }
                } else {
                    // Written as two OIDs: a mode (1 for NONE, 2 for LOCAL, 3 for the rest) and,
                    // for mode 3, a type from 2 to 7. valueOf throws IllegalArgumentException for
                    // a string that names no constant.
                    if (propertyInfo.getName().equals("userAuthentication")) {
                        UserAuthentication authentication = UserAuthentication.valueOf(property.getValue().toString());
                        int authenticationMode = -1;
                        int authenticationType = -1;
                        switch (authentication) {
                            case NONE:
                                authenticationMode = 1;
                                break;
                            case LOCAL:
                                authenticationMode = 2;
                                break;
                            case LDAP:
                                authenticationMode = 3;
                                authenticationType = 2;
                                break;
                            case SMB_WINDOWS_NT4:
                                authenticationMode = 3;
                                authenticationType = 3;
                                break;
                            case SMB_WINDOWS_ADS:
                                authenticationMode = 3;
                                authenticationType = 4;
                                break;
                            case KERBEROS_WINDOWS_ADS:
                                authenticationMode = 3;
                                authenticationType = 5;
                                break;
                            case KERBEROS_UNIXL_INUX:
                                authenticationMode = 3;
                                authenticationType = 6;
                                break;
                            case XOA_WEB:
                                authenticationMode = 3;
                                authenticationType = 7;
                                break;
                        }

                        IntegerEncoder encoder = new IntegerEncoder();
                        // Each SET attempted adds its own result under the same name, so NONE and
                        // LOCAL yield one result and the other values two.
                        if (authenticationMode != -1) {
                            errorCode = setVariable(
                                    new VariableBinding(UserAuthenticationHandler.authenticationModeOid,
                                            encoder.decode(Integer.valueOf(authenticationMode))));
                            SetOperationResult result = new SetOperationResult();
                            result.setName(propertyInfo.getName());
                            result.setSuccess(errorCode == 0);
                            result.setErrorCode(errorCode);
                            results.add(result);
                        }
                        if (authenticationType != -1) {
                            errorCode = setVariable(
                                    new VariableBinding(UserAuthenticationHandler.authenticationTypeOid,
                                            encoder.decode(Integer.valueOf(authenticationType))));
                            SetOperationResult result = new SetOperationResult();
                            result.setName(propertyInfo.getName());
                            result.setSuccess(errorCode == 0);
                            result.setErrorCode(errorCode);
                            results.add(result);
                        }
                    } else {
                        // Plain properties write the same value to every OID listed for them,
                        // encoded per OID, and add one result for each.
                        for (PropertyInfo.Variable variable : propertyInfo.getOids()) {
                            errorCode = setVariable(new VariableBinding(variable.getOid(),
                                    variable.getEncoder().decode(property.getValue())));
                            SetOperationResult result = new SetOperationResult();
                            result.setName(propertyInfo.getName());
                            result.setSuccess(errorCode == 0);
                            result.setErrorCode(errorCode);
                            results.add(result);
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
        return results;
    }

    /**
     * Runs only the plugin-detect reads and returns each selected plugin's identifier in the order
     * getPlugins returns them. Any read failure, including an authentication failure since that is
     * an IOException, becomes ConnectException.
     */
    @NotNull
    public Collection<String> getSupportedMibsIndentifiers() throws ConnectException {
        Collection<String> result = new ArrayList<String>();
        try {

            Collection<SnmpRequest> pluginDetectRequests = snmpSessionFactory.getPluginDetectRequests();
            Map<SnmpRequest, SnmpResponse> map = new HashMap<SnmpRequest, SnmpResponse>();
            map.putAll(getTableColumns(pluginDetectRequests));
            map.putAll(getVariables(pluginDetectRequests));
            List<SnmpPlugin> plugins = snmpSessionFactory.getPlugins(map);
            for (SnmpPlugin plugin : plugins) {
                result.add(plugin.getPluginIdentifier());
            }
        } catch (IOException e) {
            throw new ConnectException();
        } catch (SnmpException e) {
            throw new ConnectException();
        }
        return result;
    }

    /**
     * Used by every GET and GET-NEXT, while setVariable alone uses the write target.
     */
    abstract Target getSnmpReadTarget();

    abstract Target getSnmpWriteTarget();

    /**
     * Called once per batch and per single request, and the read loops add bindings to the result
     * directly, so each call must return a new empty PDU.
     */
    abstract PDU createSnmpPdu();

    /**
     * Used only to name the device in log warnings.
     */
    abstract String getHostName();
}
