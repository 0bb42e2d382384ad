/*
 * Builds a list of MarkerSupplies beans from fetched SNMP values. It first collects the distinct
 * row suffixes found under a fixed table OID. For each suffix it then creates a proxied bean,
 * fills its fields and references, clears the interceptor's changed-property record and applies a
 * level override for yellow. Maximum capacity is always set to 100, and the level comes from a
 * separate fixed OID rather than from the table; rows come back in the sorted order of the suffix
 * set.
 */
package com.samsung.dpd.sopapi.snmp.plugin.legacy.handler;

import com.samsung.dpd.sopapi.attributes.MarkerSupplies;
import com.samsung.dpd.sopapi.snmp.BeanInterceptor;
import com.samsung.dpd.sopapi.snmp.plugin.legacy.PropertyInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.sf.cglib.proxy.Enhancer;

import org.apache.commons.beanutils.PropertyUtils;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;

public class CLP705TableHandler implements Handler {

    public Object getValue(PropertyInfo propInfo, Map<OID, Variable> values, Integer id) {
        OID tableOid = new OID("1.3.6.1.2.1.43.11.1.1");
        Set<OID> supplyIndexes= new TreeSet<OID>();
        // The suffix starts after the table OID and its column, and one more component is skipped
        // when an id is given: for the table OID followed by 6.1.2, no id gives suffix 1.2, and an
        // id gives 2.
        int skip = (id == null) ? 1 : 2;
        for (OID oid : values.keySet()) {
            if (oid.startsWith(tableOid)) {
                StringBuffer supplyIndex = new StringBuffer();
                for (int i = tableOid.size() + skip; i < oid.size(); i++) {
                    supplyIndex.append(oid.get(i)).append(".");
                }
                // Drops the trailing dot; an OID with nothing past the skipped components yields
                // an empty suffix and is ignored.
                if (supplyIndex.length() > 0) {
                    supplyIndex.deleteCharAt(supplyIndex.length() - 1);
                }
                if (supplyIndex.length() > 0) {
                    supplyIndexes.add(new OID(supplyIndex.toString()));
                }
            }
        }
        List<Object> beans = new ArrayList<Object>();
        try {
            for (OID supplyIndex : supplyIndexes) {
                BeanInterceptor interceptor = new BeanInterceptor(propInfo);
                Object bean = Enhancer.create(propInfo.getTableClass(), interceptor);
                interceptor.setRowId(supplyIndex.toString());
                for (PropertyInfo.Field field : propInfo.getFields()) {
                    if (field.getName().equals("markerSuppliesMaxCapacity")) {
                        PropertyUtils.setSimpleProperty(bean, field.getName(), 100);
                    } else if (field.getName().equals("markerSuppliesLevel")) {
                        // Only the last suffix component selects the level entry: suffix 1.3 reads
                        // the level OID with 3 appended, while a one-part suffix is appended
                        // whole.
                        OID oid = new OID("1.3.6.1.4.1.367.3.2.1.2.24.1.1.5");
                        if (supplyIndex.size() > 1) {
                            oid.append(supplyIndex.get(supplyIndex.size() - 1));
                        } else {
                            oid.append(supplyIndex);
                        }
                        if (values.containsKey(oid)) {
                            Object value = field.getEncoder().encode(values.get(oid));
                            if (value != null) {
                                PropertyUtils.setSimpleProperty(bean, field.getName(), value);
                            }
                        }
                    } else {
                        // Cloned so the shared table OID is not extended; field index 6 and suffix
                        // 1.2 give the table OID followed by 6.1.2.
                        OID oid = (OID) tableOid.clone();
                        oid.append(field.getIndex());
                        oid.append(supplyIndex);
                        if (values.containsKey(oid)) {
                            Object value = field.getEncoder().encode(values.get(oid));
                            if (value != null) {
                                PropertyUtils.setSimpleProperty(bean, field.getName(), value);
                            }
                        }
                    }
                }
                for (PropertyInfo.Reference reference : propInfo.getReferences()) {
                    // The property named by the reference must hold an Integer; with reference
                    // value 3 and property value 2, the lookup OID is the reference OID followed
                    // by 3.1.2.
                    Integer value = (Integer) PropertyUtils.getSimpleProperty(bean, reference.getRef());
                    if (value != null) {
                        OID referenceOid= (OID) reference.getOid().clone();
                        referenceOid.append(reference.getValue().intValue());
                        referenceOid.append(1);
                        referenceOid.append(value.intValue());
                        if (values.containsKey(referenceOid)) {
                            Object refValue = reference.getEncoder().encode(values.get(referenceOid));
                            if (refValue != null) {
                                PropertyUtils.setSimpleProperty(bean, reference.getName(), refValue);
                            }
                        }
                    }
                }
                // Cleared once every field and reference is set, and before the yellow override
                // below.
                interceptor.clearChangedProperties();
                // The table class must be MarkerSupplies or a subtype, or this cast throws
                // ClassCastException.
                MarkerSupplies supplies = (MarkerSupplies) bean;
                // For a yellow bean, an INTEGER or Gauge32 at the fixed level entry ending in 2
                // replaces the level set above; this setter runs after the changed-property reset.
                if ("yellow".equals(supplies.getColor())) {
                    OID oid = new OID("1.3.6.1.4.1.367.3.2.1.2.24.1.1.5.2");
                    if (values.containsKey(oid)) {
                        Variable variable = values.get(oid);
                        if (variable != null && (variable.getSyntax() == SMIConstants.SYNTAX_INTEGER
                                || variable.getSyntax() == SMIConstants.SYNTAX_GAUGE32)) {
                            supplies.setMarkerSuppliesLevel(variable.toInt());
                        }
                    }
                }
                beans.add(bean);
            }
            return beans;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }
}
