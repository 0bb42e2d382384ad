/*
 * Turns already fetched SNMP values into one proxied bean per table row. getValue first collects
 * the row ids, which are the OID suffixes found under any field's column. It then fills each row's
 * bean from the column values, and each reference from another table addressed by the row's outer
 * indexes and the referring field's value. fieldIndex puts the optional id into a field's index.
 */
package com.samsung.dpd.sopapi.snmp.plugin.legacy.handler;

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
import org.snmp4j.smi.Variable;

/**
 * Handler of a table property: one bean per table row, each field read from the column "table OID.field index",
 * each reference looked up in another table by the value of the referring field.
 */
public class TableHandler implements Handler {

    public Object getValue(PropertyInfo propInfo, Map<OID, Variable> values, Integer id) {
        OID tableOid = propInfo.getOids().get(0).getOid();
        // A TreeSet keeps each row only once, even when several columns hold it, and keeps the
        // rows in OID order; with no matching keys the result is an empty list.
        Set<OID> rowIds = new TreeSet<OID>();
        for (PropertyInfo.Field field : propInfo.getFields()) {
            OID columnOid = new OID(tableOid + "." + fieldIndex(field, id));
            for (OID oid : values.keySet()) {
                if (oid.size() > columnOid.size() && oid.startsWith(columnOid)) {
                    // For column 9.8.2 and key 9.8.2.4.1 the row id is 4.1.
                    rowIds.add(new OID(oid.getValue(), columnOid.size(), oid.size() - columnOid.size()));
                }
            }
        }
        List<Object> beans = new ArrayList<Object>();
        try {
            for (OID rowId : rowIds) {
                BeanInterceptor interceptor = new BeanInterceptor(propInfo);
                // The proxy hands its method calls to the interceptor, so the setter calls below
                // pass through it.
                Object bean = Enhancer.create(propInfo.getTableClass(), interceptor);
                interceptor.setRowId(rowId.toString());
                for (PropertyInfo.Field field : propInfo.getFields()) {
                    Variable variable = values.get(new OID(tableOid + "." + fieldIndex(field, id) + "." + rowId));
                    Object value = variable == null ? null : field.getEncoder().encode(variable);
                    // A value missing for this row, or one encoded to null, leaves the property
                    // untouched.
                    if (value != null) {
                        PropertyUtils.setSimpleProperty(bean, field.getName(), value);
                    }
                }
                // a referenced row shares the outer indexes of this row (e.g. hrDeviceIndex)
                OID outerIndex = new OID(rowId.getValue(), 0, rowId.size() - 1);
                for (PropertyInfo.Reference reference : propInfo.getReferences()) {
                    Object key = PropertyUtils.getSimpleProperty(bean, reference.getRef());
                    if (key != null) {
                        // For reference oid 9.5, value 2, outer index 4 and key 7 the OID looked
                        // up is 9.5.2.4.7; the referring property must hold an Integer.
                        OID referenceOid = new OID(reference.getOid() + "." + reference.getValue());
                        referenceOid.append(outerIndex);
                        referenceOid.append(((Integer) key).intValue());
                        Variable variable = values.get(referenceOid);
                        Object value = variable == null ? null : reference.getEncoder().encode(variable);
                        if (value != null) {
                            PropertyUtils.setSimpleProperty(bean, reference.getName(), value);
                        }
                    }
                }
                // Runs after all properties are filled, so what the interceptor recorded while the
                // bean was filled is cleared before the bean is returned.
                interceptor.clearChangedProperties();
                beans.add(bean);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
        return beans;
    }

    private static String fieldIndex(PropertyInfo.Field field, Integer id) {
        // With id 3 the index "index.2" becomes "3.2"; with no id the index is used unchanged.
        return id == null ? field.getIndex() : field.getIndex().replace("index", id.toString());
    }
}
