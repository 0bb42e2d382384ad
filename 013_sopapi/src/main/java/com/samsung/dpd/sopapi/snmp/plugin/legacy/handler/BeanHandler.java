/*
 * Builds one bean for a table row from fetched SNMP values. It creates a cglib subclass of the
 * property's table class with a BeanInterceptor as callback, then fills each configured field by
 * encoding the variable at that field's OID under the first configured OID. The interceptor's
 * changed-property record is cleared only after every field has been set.
 */
package com.samsung.dpd.sopapi.snmp.plugin.legacy.handler;

import com.samsung.dpd.sopapi.snmp.BeanInterceptor;
import com.samsung.dpd.sopapi.snmp.plugin.legacy.PropertyInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import net.sf.cglib.proxy.Enhancer;

import org.apache.commons.beanutils.PropertyUtils;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;

public class BeanHandler implements Handler {

    public Object getValue(PropertyInfo propInfo, Map<OID, Variable> values, Integer id) {
        try {
            Enhancer enhancer = new Enhancer();
            enhancer.setSuperclass(propInfo.getTableClass());
            BeanInterceptor interceptor = new BeanInterceptor(propInfo);
            enhancer.setCallback(interceptor);
            Object bean = enhancer.create();
            for (PropertyInfo.Field field : propInfo.getFields()) {
                String beanFieldIndex;
                // Each occurrence of "index" in a field index is replaced by the row id: base OID
                // 1.2.3, field index 5.index and id 7 give 1.2.3.5.7.
                if (field.getIndex().contains("index")) {
                    beanFieldIndex = field.getIndex().replace("index", id.toString());
                } else {
                    beanFieldIndex = field.getIndex();
                }
                OID oid = new OID(propInfo.getOids().get(0).getOid() + "." + beanFieldIndex);
                // A missing OID, or a value the encoder turns into null, leaves the property
                // untouched.
                if (values.containsKey(oid)) {
                    Object value = field.getEncoder().encode(values.get(oid));
                    if (value != null) {
                        PropertyUtils.setSimpleProperty(bean, field.getName(), value);
                    }
                }
            }
            interceptor.clearChangedProperties();
            return bean;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }
}
