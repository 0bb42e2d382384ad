/*
 * Operations a device session offers: listing the supported MIB identifiers, reading attributes by
 * MIB id, applying a batch of property writes with a result per item, and printing a test page.
 */
package com.samsung.dpd.sopapi.snmp;

import com.samsung.dpd.sopapi.device.SetOperationResult;
import com.samsung.dpd.sopapi.device.SetOperationValue;
import com.samsung.dpd.sopapi.device.TestPageType;

import java.net.ConnectException;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface SnmpSession {

    @NotNull
    Collection<String> getSupportedMibsIndentifiers() throws ConnectException;

    Object[] getAttributes(String[] mibIds);

    List<SetOperationResult> setProperties(List<SetOperationValue> setOperations);

    void printTestPage(TestPageType type) throws ConnectException, UnsupportedOperationException;
}
