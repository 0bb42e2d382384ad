/*
 * Tracks which properties of a bean have been written through a cglib proxy. Each intercepted
 * one-argument setter call adds the derived property name to a set, and then the real method runs.
 * Callers read or clear that set between uses. The interceptor also carries a PropertyInfo and a
 * row id for the proxied bean.
 */
package com.samsung.dpd.sopapi.snmp;

import com.samsung.dpd.sopapi.snmp.plugin.legacy.PropertyInfo;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

public class BeanInterceptor implements MethodInterceptor {
    private final Set<String> changedProperties = new HashSet<String>();
    private final PropertyInfo propertyInfo;
    private String rowId;

    public BeanInterceptor(PropertyInfo propertyInfo) {
        this.propertyInfo = propertyInfo;
    }

    public Object intercept(Object o, Method method, Object[] args, MethodProxy proxy) throws Throwable {
        String name = method.getName();
        // Only one-argument "setX..." methods with an uppercase fourth letter count, so
        // "setRowCount" records "rowCount", while "settle" and "set" do not.
        if (args.length == 1 && name.length() > 3 && method.getName().startsWith("set")) {
            if(Character.isUpperCase(name.charAt(3))) {
                changedProperties.add(Character.toLowerCase(name.charAt(3)) + name.substring(4));
            }
        }
        return proxy.invokeSuper(o, args);
    }

    public Set<String> getChangedProperties() {
        // Returns the live set, so later setter calls and clearChangedProperties show up in it.
        return changedProperties;
    }

    public void clearChangedProperties() {
        changedProperties.clear();
    }

    public String getRowId() {
        return rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public PropertyInfo getPropertyInfo() {
        return propertyInfo;
    }
}
