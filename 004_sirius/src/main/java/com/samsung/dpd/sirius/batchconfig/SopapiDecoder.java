/*
 * Reads and writes device settings described by batch configuration properties, through one device
 * session and locator. Each property becomes an Entry, which works out its device attribute name,
 * an optional bean field and an optional table row (the row may be read from another property on
 * the device). An Entry can read the current value or build a set operation on a container object.
 * Reads return entries wrapped in GetResult, so values are fetched when asked for. setProperties
 * converts each string and registers it in a per-call SettersRegistry, which rejects two
 * properties that resolve to the same name; it then initializes setters, sends them in one
 * setAttributes call and reports every outcome as a SetResult carrying a numeric code.
 */
package com.samsung.dpd.sirius.batchconfig;

import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigProperty;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigSopapiMapping;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigVerificationResult;
import com.samsung.dpd.sopapi.device.DeviceLocator;
import com.samsung.dpd.sopapi.device.DeviceSession;
import com.samsung.dpd.sopapi.device.SetOperationResult;
import com.samsung.dpd.sopapi.device.SetOperationValue;

import java.lang.reflect.InvocationTargetException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.sasl.AuthenticationException;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * The class creates Operations and generates properties from them.
 */
public class SopapiDecoder {

    /**
     * the result of set operation.
     */
    public static class SetResult {
        private BatchConfigProperty batchConfigProperty;
        /**
         * Status code chosen by setProperties for this property, for example 12012 after a
         * successful send or 12009 when the value could not be built.
         */
        private int errorCode;
        /**
         * Stays 0 unless the constructor taking a device error code is used, which only happens
         * for a failed send.
         */
        private int snmpErrorCode;
        /**
         * Stays null unless the conflict constructor is used; it then names the other property
         * that resolved to the same entry name.
         */
        private BatchConfigProperty conflictingProperty;

        @SuppressWarnings("javadoc")
        public SetResult(final BatchConfigProperty property, final int errorCode) {
            batchConfigProperty = property;
            this.errorCode = errorCode;
            logger.finer("Created SetResult. Property: " + property + " errorCode: " + errorCode);
        }

        /**
         * Chains to the two-argument constructor, so two log lines are written: the base one
         * first, then this one with the device error code.
         */
        @SuppressWarnings("javadoc")
        public SetResult(final BatchConfigProperty property, final int errorCode, final int snmpErrorCode) {
            this(property, errorCode);
            this.snmpErrorCode = snmpErrorCode;
            logger.finer("Created SetResult. Property: " + property + " errorCode: " + errorCode + " snmpErrorCode: " + snmpErrorCode );
        }

        /**
         * Used in pairs for a conflict: each of the two clashing properties gets a result pointing
         * at the other.
         */
        @SuppressWarnings("javadoc")
        public SetResult(final BatchConfigProperty property, final int errorCode, final BatchConfigProperty conflictingProperty) {
            this(property, errorCode);
            this.conflictingProperty = conflictingProperty;
            logger.finer("Created SetResult. Property: " + property + " conflictsWith: " + conflictingProperty );
        }

        @SuppressWarnings("javadoc")
        public BatchConfigProperty getConflictingProperty() {
            return conflictingProperty;
        }

        @SuppressWarnings("javadoc")
        public void setConflictingProperty(final BatchConfigProperty conflictingProperty) {
            this.conflictingProperty = conflictingProperty;
        }

        @SuppressWarnings("javadoc")
        public int getSnmpErrorCode() {
            return snmpErrorCode;
        }

        @SuppressWarnings("javadoc")
        public void setSnmpErrorCode(final int snmpErrorCode) {
            this.snmpErrorCode = snmpErrorCode;
        }

        @SuppressWarnings("javadoc")
        public BatchConfigProperty getProperty() {
            return batchConfigProperty;
        }

        @SuppressWarnings("javadoc")
        public void setBatchConfigProperty(final BatchConfigProperty property) {
            batchConfigProperty = property;
        }

        @SuppressWarnings("javadoc")
        public int getErrorCode() {
            return errorCode;
        }

        @SuppressWarnings("javadoc")
        public void setErrorCode(final int errorCode) {
            this.errorCode = errorCode;
        }
    }

    /**
     * Class created for clearer code
     */
    public static class GetResult {
        /**
         * The constructor does not set this, so it stays null until setBatchConfigProperty is
         * called.
         */
        private BatchConfigProperty batchConfigProperty;
        private final Entry entry;

        @SuppressWarnings("javadoc")
        public GetResult(final Entry entry) {
            this.entry = entry;
        }

        @SuppressWarnings("javadoc")
        public BatchConfigProperty getBatchConfigProperty() {
            return batchConfigProperty;
        }

        @SuppressWarnings("javadoc")
        public void setBatchConfigProperty(final BatchConfigProperty batchConfigProperty) {
            this.batchConfigProperty = batchConfigProperty;
        }

        /**
         * Delegates to the wrapped Entry, so each call makes a fresh device read and nothing is
         * cached here.
         */
        @SuppressWarnings("javadoc")
        public Object getValue() throws InterruptedException, SopapiDecoder.ValueCorruptedException,
            SopapiDecoder.DeviceInaccessibleException, ConnectException,
            AuthenticationException {
            return entry.getValue();
        }
    }

    /**
     * 
     * This class is dedicated to mark cohesion in the code in the 
     * setProperties method  
     */
    private static class SettersRegistry {

        private final DeviceSession deviceSession;
        private final DeviceLocator deviceLocator;
        /**
         * Keyed by the full entry name, such as "attr[2].field", so two properties that resolve to
         * the same row and field collide here.
         */
        private final Map<String, Entry> entryMap = new HashMap<>();
        /**
         * Keyed by the device attribute name only, so every entry on the same attribute shares one
         * set operation and the last one initialized replaces the earlier ones.
         */
        private final Map<String, SetOperationValue> settersMap = new HashMap<>();
        /**
         * Holds the converted value to write, under the same full-name key as entryMap; the two
         * maps are always added to and removed from together.
         */
        private final Map<String, Object> valuesMap = new HashMap<>();
        /**
         * One container object per attribute name, read from the device once and then reused, so
         * setters on different fields or rows of the same attribute all change the same object.
         */
        private final Map<String, Object> valuesCache = new HashMap<>();
        /**
         * Maps an attribute name back to the last property initialized for it; send results are
         * matched back through this map.
         */
        private final Map<String, BatchConfigProperty> propertiesBySetterName = new HashMap<>();

        @SuppressWarnings("javadoc")
        public SettersRegistry(final DeviceSession deviceSession, final DeviceLocator deviceLocator) {
            this.deviceSession = deviceSession;
            this.deviceLocator = deviceLocator;
        }

        /**
         * Builds an Entry for the property, which may read a row-number reference from the device,
         * and then stores it with its value. If an entry with the same full name is already
         * stored, that earlier entry is removed and the call throws with the earlier property
         * first and the new one second. Neither of the two is then sent. A connection failure is
         * turned into DeviceInaccessibleException.
         */
        @SuppressWarnings("javadoc")
        public String registerPropertyValuePair(final BatchConfigProperty property,
                                               final Object value) throws
                                                                   AuthenticationException,
                                                                   ValueCorruptedException,
                                               DeviceInaccessibleException,
                                                                   InterruptedException,
                                                                   BatchConfigConflictException {
            logger.fine("Registering setter for " + property + " value:" + value);
            try {
                Entry entry = new Entry(property, deviceSession, deviceLocator);

                BatchConfigProperty conflictingEntry = findAnyConflictingProperty(entry);
                if (conflictingEntry != null) {
                    logger.fine("Found conflict between "+ property + " and " + conflictingEntry);
                    // The rollback gets a fresh Entry only so it can look up the full name; it
                    // builds that Entry again from the earlier property, which can mean another
                    // device read.
                    rollbackEntry(new Entry(conflictingEntry, deviceSession, deviceLocator));
                    throw new BatchConfigConflictException(conflictingEntry, property);
                } else {
                    String name = registerEntry(entry, value);
                    logger.fine("Setter for " + property + " created");
                    return name;
                }
            } catch (ConnectException e) {
                logger.log(Level.WARNING, "Connection exception", e);
                throw new DeviceInaccessibleException("Connection exception", e);
            }
        }

        /**
         * Returns the full entry name, which the caller keeps so it can hand it to
         * initializeSetter later.
         */
        private String registerEntry(final Entry entry, final Object value) throws
                                                                           AuthenticationException,
                                                                           ConnectException,
                                                                           InterruptedException,
                                                                           ValueCorruptedException,
                                           DeviceInaccessibleException {
            entryMap.put(entry.getPropertyName(), entry);
            valuesMap.put(entry.getPropertyName(), value);
            return entry.getPropertyName();
        }

        /**
         * Removes both the entry and its value. A name the caller already recorded stays in the
         * caller's list, but initializeSetter then finds no entry for it and returns null.
         */
        private void rollbackEntry(final Entry entry) throws ConnectException,
                                                             AuthenticationException,
                                                             ValueCorruptedException,
                                                             DeviceInaccessibleException,
                                                             InterruptedException {
            entryMap.remove(entry.getPropertyName());
            valuesMap.remove(entry.getPropertyName());
        }

        /**
         * A conflict means exactly the same full name, so two different fields or rows of one
         * attribute do not conflict.
         */
        private BatchConfigProperty findAnyConflictingProperty(final Entry entry) {
            Entry foundStartEntry = entryMap.get(entry.getPropertyName());
            if (foundStartEntry == null){
                return null;
            } else {
                return foundStartEntry.getProperty();
            }
        }

        /**
         * Detects if the instance contains any setter 
         * @return <code>true</code> if the instance has at least one setter
         */
        public boolean hasSetters() {
            // Is true only once initializeSetter has stored at least one setter; registration
            // alone does not add one.
            return settersMap.size() > 0 ;
        }

        /**
         * The first request for an attribute reads it from the device and caches it, and later
         * requests get the same object back. For example, "attr[0].a" and "attr[1].b" both change
         * the one cached list for "attr".
         */
        private Object getSettersContainer(final String propertyName)
                throws ConnectException, AuthenticationException {
            Object container = valuesCache.get(propertyName);
            if (container == null) {
                container = deviceSession.getAttribute(deviceLocator, propertyName).getValue();
                valuesCache.put(propertyName, container);
            }
            return container;
        }

        /**
         * Looks up the entry by full name and builds its set operation from the stored value and
         * the shared container. It then records the setter and the property under the attribute
         * name. Returns null if the name was rolled back after a conflict. Failures from
         * createSetter, including a ValueCorruptedException when the device reports no current
         * value, are passed on.
         */
        @SuppressWarnings("javadoc")
        public SetOperationValue initializeSetter(final String sopapiName) throws
                                                                        AuthenticationException,
                                                                        ConnectException,
                                                                        InterruptedException,
                                                                        ValueCorruptedException,
                                               DeviceInaccessibleException {

            Entry entry = entryMap.get(sopapiName);
            if (entry != null) {
                SetOperationValue sov = entry.createSetter(valuesMap.get(entry.getPropertyName()),
                        getSettersContainer(entry.getMapping().getPropertyName()));
                settersMap.put(entry.getMapping().getPropertyName(), sov);
                propertiesBySetterName.put(entry.getMapping().getPropertyName(), entry.getProperty());
                return sov;
            }
            return null;
        }

        /**
         * Expects the attribute name that a set result reports, not the full entry name.
         */
        @SuppressWarnings("javadoc")
        public BatchConfigProperty findPropertyBySopapiName(final String sopapiName) {
            return propertiesBySetterName.get(sopapiName);
        }

        /**
         * Returns setters prepared, i.e. after {@link #initializeSetter(String)}
         * @return the prepared setters
         */
        public List<SetOperationValue> getInitializedSetters() {
            // Copies the values into a new list; because they come from a HashMap, the order is
            // not defined.
            return new ArrayList<SetOperationValue>(settersMap.values());
        }
    }

    /**
     * Exception describes the device is inaccessible
     */
    public static class DeviceInaccessibleException extends Exception {

        private static final long serialVersionUID = -5541236336460893488L;

        /**
         * Create exception
         * 
         * @param msg
         *            the message
         */
        public DeviceInaccessibleException(final String msg) {
            super(msg);
        }

        /**
         * Create exception
         * 
         * @param msg
         *            the message
         * @param cause
         *            the cause
         */
        public DeviceInaccessibleException(final String msg, final Throwable cause) {
            super(msg, cause);
        }
    }

    /**
     * Exception describes the value is corrupted
     */
    public static class ValueCorruptedException extends Exception {

        private static final long serialVersionUID = 908882565053673408L;
        /**
         * The property whose value failed, so callers can build a result for it even when the
         * failure happens away from the loop that knows the property.
         */
        private final BatchConfigProperty batchConfigProperty;

        /**
         * Create exception
         * 
         * @param msg
         *            the message
         * @param batchConfigProperty the property that is bad
         */
        public ValueCorruptedException(final String msg, final BatchConfigProperty batchConfigProperty) {
            super(msg);
            this.batchConfigProperty = batchConfigProperty;
        }

        /**
         * Create exception
         * 
         * @param msg
         *            the message
         * @param cause
         *            the cause
         * @param batchConfigProperty the property that is bad
         */
        public ValueCorruptedException(final String msg, final Throwable cause, final BatchConfigProperty batchConfigProperty) {
            super(msg, cause);
            this.batchConfigProperty = batchConfigProperty;
        }

        @SuppressWarnings("javadoc")
        public BatchConfigProperty getBatchConfigProperty() {
            return batchConfigProperty;
        }
    }

    /**
     * Conflict exception between properties
     */
    public static class BatchConfigConflictException extends Exception {
        private static final long serialVersionUID = -2254473529232579046L;

        /**
         * The property being registered when the clash was found.
         */
        private final BatchConfigProperty second;
        /**
         * The property registered earlier under the same full entry name.
         */
        private final BatchConfigProperty first;

        @SuppressWarnings("javadoc")
        public BatchConfigConflictException(final BatchConfigProperty first,
                final BatchConfigProperty second) {
            this.first = first;
            this.second = second;
        }

        @SuppressWarnings("javadoc")
        public BatchConfigProperty getFirst() {
            return first;
        }

        @SuppressWarnings("javadoc")
        public BatchConfigProperty getSecond() {
            return second;
        }
    }

    /**
     * The class represents an Entry from {@link SopapiDecoder}'s perspective.
     */
    public static class Entry {
        /**
         * Taken from the property; it supplies the attribute name, an optional field name, an
         * optional fixed row and an optional property that holds the row number.
         */
        private final BatchConfigSopapiMapping mapping;
        /**
         * Zero-based table row, or null when the attribute is not a table; worked out once in the
         * constructor.
         */
        private final Integer lineNumber;
        /**
         * Full name built from attribute, row and field; it is the key SettersRegistry uses to
         * find conflicts.
         */
        private final String name;

        private final DeviceSession deviceSession;
        private final DeviceLocator deviceLocator;
        private final BatchConfigProperty property;

        /**
         * A null property is rejected. mapping must be set before computeLineNumber, and
         * lineNumber before computeName, because each step reads the one before it. Working out
         * the row can build a nested Entry and read the device, so the constructor can throw
         * device and connection exceptions.
         */
        Entry(final BatchConfigProperty property, final DeviceSession deviceSession,
                final DeviceLocator deviceLocator) throws ValueCorruptedException,
                                                          DeviceInaccessibleException,
                                                          InterruptedException,
                                                          ConnectException,
                                                          AuthenticationException {
            super();
            if (property == null) {
                throw new IllegalArgumentException("The constructor doesn't accept null");
            }
            this.property = property;

            mapping = property.getSopapiMapping();
            this.deviceLocator = deviceLocator;
            this.deviceSession = deviceSession;
            lineNumber = computeLineNumber(mapping.getLineNumberReference());
            name = computeName();
            logger.finer("The entry for " + property + " created. PropertyName=" + name);
        }

        @SuppressWarnings("javadoc")
        public BatchConfigProperty getProperty() {
            return property;
        }

        /**
         * For example, attribute "t", row 2 and field "f" give "t[2].f". With no row it gives
         * "t.f", and with neither row nor field it gives "t". A row without a field would give
         * "t[2].null".
         */
        private String computeName() {
            if (lineNumber != null) {
                return mapping.getPropertyName() + "[" + lineNumber + "]." + mapping.getFieldName();
            } else if (mapping.getFieldName() != null) {
                return mapping.getPropertyName() + "." + mapping.getFieldName();
            } else {
                return mapping.getPropertyName();
            }
        }

        @SuppressWarnings("javadoc")
        public BatchConfigSopapiMapping getMapping() {
            return mapping;
        }

        /**
         * Starts from the fixed row in the mapping, if there is one. With no reference property
         * that fixed row is returned as it is. With a reference, its device value replaces the
         * fixed row and is read as 1-based. For example, a reference reading "3" gives row 2.
         */
        private Integer computeLineNumber(final BatchConfigProperty lineNumberReference) throws
                                                                              ValueCorruptedException,
                                                                              InterruptedException,
                                                                              DeviceInaccessibleException,
                                                                              ConnectException,
                                                                              AuthenticationException {
            Integer result = null;
            if (mapping.getLineNumber() != null && result == null) {
                result = mapping.getLineNumber();
            }
            if (lineNumberReference != null) {
                // The reference is itself an Entry, so it may point at a table cell or at another
                // reference, and it is resolved the same way.
                Entry entry = new Entry(lineNumberReference, deviceSession, deviceLocator);
                try {
                    Object obj = entry.getValue();
                    // A null reference value falls back to the fixed row without decrementing it.
                    // With no fixed row the property cannot be addressed, so it is rejected.
                    if (obj == null) {
                        if (result == null) {
                            throw new ValueCorruptedException(
                                                              "This kind of property not supported (table line number is null)",
                                                              this.property);
                        } else {
                            return result;
                        }
                    }
                    // Parses through toString, so a String "3" and an Integer 3 both work;
                    // non-numeric text is caught below as a corrupted value.
                    result = Integer.valueOf(obj.toString());
                } catch (NumberFormatException e) {
                    throw new ValueCorruptedException("Can't read the value line number", e, this.property);
                }
                // Zero is rejected as well as negative values, since a 1-based row must be at
                // least 1.
                if (result != null && result <= 0) {
                    throw new ValueCorruptedException("Line Number Reference returns negative value", this.property);
                }

                // the reference holds a 1-based line number
                if (result != null) {
                    result--;
                }

                return result;

            }
            return result;
        }

        @SuppressWarnings("javadoc")
        public Integer getLineNumber() {
            return lineNumber;
        }

        /**
         * Reads the whole attribute and then narrows it. For a table it casts the value to a List
         * and reads the field of the chosen row. For a bean it reads the field. Otherwise it
         * returns the raw value. Field reads go through BeanUtils, so the result is a String. A
         * connection failure becomes DeviceInaccessibleException, and every reflection failure
         * becomes ValueCorruptedException.
         */
        @SuppressWarnings("javadoc")
        public Object getValue() throws InterruptedException,
                                SopapiDecoder.ValueCorruptedException,
                                                DeviceInaccessibleException,
                                                AuthenticationException {
            try {
                logger.fine(name + " GetValue Called");
                Object obj = deviceSession.getAttribute(deviceLocator, mapping.getPropertyName()).getValue();
                if (lineNumber != null) {
                    List<?> bean = (List<?>) obj;
                    if (bean != null && !bean.isEmpty()) {
                        // The row must exist: row 2 needs at least 3 items. A shorter, non-empty
                        // table is reported as corrupted rather than returning null.
                        if (bean.size() > lineNumber) {
                            String result = BeanUtils.getSimpleProperty(bean.get(lineNumber),
                                                                        mapping.getFieldName());
                            logger.fine(name + " Table returns " + result);
                            return result;
                        } else {
                            throw new ValueCorruptedException(
                                                              "This kind of property not supported (table line number is biger than supported)",
                                                              this.property);
                        }
                    } else {
                        // A null or empty table gives null, which createSetter treats as a value
                        // the device does not support.
                        logger.fine(name + " GetValue return null because returned table is null or empty");
                        return null;
                    }
                } else if (mapping.getFieldName() != null) {
                    String result = BeanUtils.getSimpleProperty(obj, mapping.getFieldName());
                    logger.fine(name + " Bean returns " + result);
                    return result;
                } else {
                    Object result = obj;
                    logger.fine(name + " Simple returns " + result);
                    return result;
                }
            } catch (NoSuchMethodException e) {
                throw new ValueCorruptedException("Can't read the value", e, this.property);
            } catch (IllegalArgumentException e) {
                throw new ValueCorruptedException("Can't read the value", e, this.property);
            } catch (IllegalAccessException e) {
                throw new ValueCorruptedException("Can't read the value", e, this.property);
            } catch (InvocationTargetException e) {
                throw new ValueCorruptedException("Can't read the value", e, this.property);
            } catch (ConnectException e) {
                throw new DeviceInaccessibleException("Connect Exception", e);
            }
        }

        /**
         * Creates new update operation with value set by parameter
         * 
         * @param value
         *            the value to set
         * @param container
         *            the container in which the property stands
         * @return the new update operation
         * @throws InterruptedException
         *             when the task is interrupted
         * @throws SopapiDecoder.ValueCorruptedException
         *             when the format is not recognized
         * @throws SopapiDecoder.DeviceInaccessibleException
         *             when the device is unavailable
         * @throws AuthenticationException
         *             when the device returns authentication exception
         */
        @SuppressWarnings("javadoc")
        public SetOperationValue createSetter(final Object value, final Object container) throws
                                                                                         InterruptedException,
                                                                                         ValueCorruptedException,
                                               DeviceInaccessibleException,
                                                                                             AuthenticationException {
            // Calls getValue first, a separate device read from the container. This rejects
            // properties whose current value is null and also fails early when a table row is
            // missing.
            try {
                logger.fine(name + " SetValue Called");
                if (getValue() == null) {
                    logger.fine("Value not Supported by Device");
                    throw new ValueCorruptedException("Value not Supported by Device", this.property);
                }

                if (lineNumber != null) {
                    List<Object> bean = (List<Object>) container;
                    // Only a row past the end is caught here. A row equal to the size, for example
                    // row 3 in a 3-item table, passes this check, and bean.get then throws
                    // IndexOutOfBoundsException, which is reported below as "Table smaller than
                    // expected".
                    if (lineNumber > bean.size()) {
                        logger.fine("Table Size is bigger than needed");
                        throw new ValueCorruptedException("Table Size is bigger than needed", this.property);
                    }
                    // Null goes through PropertyUtils, which sets it without conversion. Other
                    // values go through BeanUtils, which converts them to the field's type, for
                    // example the String "5" to an int field.
                    if (value == null) {
                        PropertyUtils.setProperty(bean.get(lineNumber), mapping.getFieldName(), null);
                    } else {
                        BeanUtils.setProperty(bean.get(lineNumber), mapping.getFieldName(), value);
                    }
                    logger.fine(name + " SetValue set to table" + value);
                    // The whole list is sent, not just the changed row, so other rows already
                    // changed in the same shared container are sent along with it.
                    return new SetOperationValue(mapping.getPropertyName(), bean);
                } else if (mapping.getFieldName() != null) {
                    Object bean = container;
                    if (value == null) {
                        PropertyUtils.setProperty(bean, mapping.getFieldName(), null);
                    } else {
                        BeanUtils.setProperty(bean, mapping.getFieldName(), value);
                    }
                    logger.fine(name + " SetValue set to bean" + value);
                    return new SetOperationValue(mapping.getPropertyName(), bean);
                } else {
                    // A plain attribute has no container to change; the converted value itself
                    // becomes the new attribute value.
                    Object bean = value;
                    logger.fine(name + " SetValue set to simple" + value);
                    return new SetOperationValue(mapping.getPropertyName(), bean);
                }
            } catch (IndexOutOfBoundsException e) {
                logger.log(Level.FINE, "Couldn't create trhe setter", e);
                throw new ValueCorruptedException("Table smaller than expected", e, this.property);
            } catch (SecurityException e) {
                logger.log(Level.FINE, "Couldn't create trhe setter", e);
                throw new ValueCorruptedException("Can't read the value", e, this.property);
            } catch (IllegalArgumentException e) {
                logger.log(Level.FINE, "Couldn't create trhe setter", e);
                throw new ValueCorruptedException("Can't read the value", e, this.property);
            } catch (IllegalAccessException e) {
                logger.log(Level.FINE, "Couldn't create trhe setter", e);
                throw new ValueCorruptedException("Can't read the value", e, this.property);
            } catch (InvocationTargetException e) {
                logger.log(Level.FINE, "Couldn't create trhe setter", e);
                throw new ValueCorruptedException("Can't read the value", e, this.property);
            } catch (NoSuchMethodException e) {
                logger.log(Level.FINE, "Couldn't create trhe setter", e);
                throw new ValueCorruptedException("Can't read the value", e, this.property);
            }
        }

        /**
         * The name for createSetter
         * 
         * @return the name
         */
        public String getPropertyName() {
            return name;
        }

    }

    /**
     * Shared by the outer class and all nested classes, including the SetResult constructors.
     */
    final static Logger logger = Logger.getLogger(SopapiDecoder.class.getName());

    private final DeviceLocator deviceLocator;
    private final DeviceSession deviceSession;

    /**
     * Create object
     * 
     * @param deviceSession
     *            the deviceSession created by caller
     * @param deviceLocator
     *            the deviceLocator created by caller
     */
    public SopapiDecoder(final DeviceSession deviceSession, final DeviceLocator deviceLocator) {
        // Only the locator is checked; the session is stored as given.
        super();
        if (deviceLocator == null) {
            throw new IllegalArgumentException("The constructor doesn't accept null");
        }
        this.deviceLocator = deviceLocator;
        this.deviceSession = deviceSession;
    }

    /**
     * Returns list of property entries.
     * 
     * @param properties the properties requested
     * @return result list
     * @throws DeviceInaccessibleException if the device is inaccessible
     * @throws InterruptedException if interrupted
     */
    public Collection<GetResult> getProperties(final Collection<? extends BatchConfigProperty> properties)
                    throws DeviceInaccessibleException, InterruptedException {
        // Each Entry works out its row in its constructor, which may read the device, but the
        // values themselves are read later through GetResult. A property whose row cannot be
        // resolved is logged and left out, so the result can be shorter than the input. Connection
        // and authentication failures stop the whole call.
        Collection<GetResult> result = new ArrayList<>();
        for (BatchConfigProperty property : properties) {
            try {
                result.add(new GetResult(new Entry(property, deviceSession, deviceLocator)));
            } catch (ValueCorruptedException e) {
                logger.log(Level.WARNING, "Can't create entry", e);
            } catch (ConnectException e) {
                throw new DeviceInaccessibleException("Connection exception", e);
            } catch (AuthenticationException e) {
                throw new DeviceInaccessibleException("Connection exception", e);
            }
        }

        return result;
    }

    /**
     * Returns list of property entries. Values are mapped to their names.
     * 
     * @param properties the properties requested
     * @return result list
     * @throws DeviceInaccessibleException if the device is inaccessible
     * @throws InterruptedException if interrupted
     */
    public Map<String, GetResult> getMappedProperties(final Collection<? extends BatchConfigProperty> properties)
                    throws DeviceInaccessibleException, InterruptedException {
        Map<String, GetResult> result = new HashMap<>();
        for (BatchConfigProperty property : properties) {
            try {
                // Keyed by property id; a later property with the same id replaces the earlier
                // result.
                result.put(property.getId(), new GetResult(new Entry(property, deviceSession, deviceLocator)));
            } catch (ValueCorruptedException e) {
                logger.log(Level.WARNING, "Can't create entry", e);
            } catch (ConnectException e) {
                throw new DeviceInaccessibleException("Connection exception", e);
            } catch (AuthenticationException e) {
                throw new DeviceInaccessibleException("Connection exception", e);
            }
        }

        return result;
    }

    /**
     * Returns list of the operation results.
     * 
     * @param properties
     *            the properties desired
     * @return collection of SetResult objects
     * @throws DeviceInaccessibleException
     *             when the device is not accessible
     * @throws InterruptedException
     *             when interrupted
     * @throws AuthenticationException
     *             when the device returns authentication error
     */
    public Collection<SetResult> setProperties(final Map<? extends BatchConfigProperty, String> properties)
            throws DeviceInaccessibleException, InterruptedException, AuthenticationException {
        // Runs in three passes: convert and register every property, then initialize setters for
        // the names registered, then send all setters in one device call. Failures in the first
        // two passes become per-property results instead of stopping the call. Only connection
        // errors, interruption and authentication errors thrown out of the passes end it early.
        logger.finer("Initializing setting properties");
        List<SetResult> setResults = new ArrayList<>();

        List<String> registered = new ArrayList<>();
        SettersRegistry sopapiRegistry = new SettersRegistry(deviceSession, deviceLocator);
        for (Map.Entry<? extends BatchConfigProperty, String> property : properties
                .entrySet()) {

            // The property's value type parses the input string; a failed parse gives code 12010
            // and the property is never registered.
            BatchConfigVerificationResult bcv = property.getKey().getValueType().convertStringToValue(property.getValue());

            // check if verification in device configuration task item
            // succeeded
            if (bcv.getResult()) {

                try {

                    registered.add(sopapiRegistry.registerPropertyValuePair(
                            property.getKey(),
                            bcv.getValue()));

                } catch (ValueCorruptedException e) {
                    logger.log(Level.WARNING, "Value corrupted for " + e.getBatchConfigProperty(), e);
                    // Code 12009 is given when the Entry cannot be built, for example when its row
                    // reference cannot be read.
                    setResults.add(new SetResult(property.getKey(), 12009));
                } catch (BatchConfigConflictException e) {
                    // Both clashing properties get code 12014, each pointing at the other. The
                    // earlier one was already added to registered, but it was rolled back, so
                    // initializeSetter returns null for it.
                    setResults.add(new SetResult(e
                            .getFirst(), 12014, e.getSecond()));
                    setResults.add(new SetResult(e
                            .getSecond(), 12014, e.getFirst()));
                    logger.log(Level.WARNING, "Found conflict", e);
                }

            } else {
                logger.warning("Verification failed for " + property.getKey()
                        + " value: " + property.getValue());

                setResults.add(new SetResult(property.getKey(), 12010));
            }
        }

        // prepare property SoapiApi access for properties successfully verified
        for (String reg : registered) {
            // The return value is not used; the setter is kept inside the registry and collected
            // through getInitializedSetters.
            try {
                sopapiRegistry.initializeSetter(reg);
            } catch (ConnectException e) {
                throw new DeviceInaccessibleException("Connect Exception", e);
            } catch (ValueCorruptedException e) {
                logger.log(Level.WARNING, "Value corrupted for " + e.getBatchConfigProperty(), e);
                // The exception carries the property, because only the registered name is known in
                // this loop.
                setResults.add(new SetResult(e.getBatchConfigProperty(), 12009));
            }
        }
        
        if (sopapiRegistry.hasSetters()) {

            // send value to SoapIApi
            
            logger.finer("Invoking setters");

            // All setters go to the device in one call, one per attribute name. The raw cast
            // treats the returned list as SetOperationResult items.
            List<SetOperationResult> sopapiSetResults = (List<SetOperationResult>) (List) deviceSession
                    .setAttributes(deviceLocator, sopapiRegistry.getInitializedSetters());

            // prepare results
            for (SetOperationResult sopapiSetResult : sopapiSetResults) {

                // Matched by the attribute name the device reports. When several properties shared
                // that attribute, only the last one initialized is found and given the result.
                BatchConfigProperty batchConfigProperty = 
                        sopapiRegistry
                            .findPropertyBySopapiName(sopapiSetResult
                                    .getName());

                if (sopapiSetResult.isSuccess()) {
                    logger.info(batchConfigProperty + " Successfully sent");
                    setResults.add(new SetResult(batchConfigProperty, 12012));
                } else {
                    logger.warning(batchConfigProperty + " Failed to send");
                    // Code 12008 keeps the device's own error code next to it for the caller.
                    setResults.add(new SetResult(batchConfigProperty,
                            12008, sopapiSetResult.getErrorCode()));
                }
            }
        } else {
            logger.finer("No setters created");
        }
        logger.finer("Setting properties finished");
        return setResults;
    }

}
