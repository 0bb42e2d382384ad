package com.samsung.dpd.sopapi.storage;

/**
 * A file (font, form or macro) stored on a device.
 */
public class FileInformation {
    public enum Type { PCL_FONT, PCL_MACRO, PS_FONT, PS_FORM, UNKNOWN }

    public enum Persistence { PERMANENT, TEMPORARY }

    private String name;
    private Type type;
    private Integer key;
    private Persistence persistence;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * @return the font or macro id on the device
     */
    public Integer getKey() {
        return key;
    }

    public void setKey(Integer key) {
        this.key = key;
    }

    public Persistence getPersistence() {
        return persistence;
    }

    public void setPersistence(Persistence persistence) {
        this.persistence = persistence;
    }
}
