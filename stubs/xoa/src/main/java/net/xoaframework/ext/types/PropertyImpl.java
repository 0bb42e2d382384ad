/* STAND-IN for the XOA solution platform API (net.xoaframework), which no registry serves: only what 019_business uses. */
package net.xoaframework.ext.types;

public class PropertyImpl {

    private final String name;
    private final String value;

    public PropertyImpl(String name) {
        this(name, null);
    }

    private PropertyImpl(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public PropertyImpl createPropertyWithValue(String value) {
        return new PropertyImpl(name, value);
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
