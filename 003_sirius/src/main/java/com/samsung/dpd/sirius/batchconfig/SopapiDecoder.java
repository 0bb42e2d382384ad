/*
 * Translates batch configuration properties into reads and writes of device attributes through a
 * DeviceSession. Each property's sopapi mapping names a device attribute, and may add a bean field
 * and a table row; the row is either fixed or taken from another property's current value. Entry
 * resolves all of this into a path name such as "attr[2].field" and reads the value or edits it in
 * place. All attribute reads go through one DeviceAttributeCache per decoder. setProperties works
 * in three passes: it converts and registers each string value in a SettersRegistry, builds one
 * SetOperationValue per container attribute, and sends them all in one setAttributes call, turning
 * each outcome into a SetResult with a numeric status. getProperties and getMappedProperties only
 * resolve entries; values are read later, through GetResult.getValue.
 */
package com.samsung.dpd.sirius.batchconfig;

import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigProperty;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigSopapiMapping;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigVerificationResult;
import com.samsung.dpd.sopapi.device.Attribute;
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
 * Facade object encapsulating the SopApi stuff.
 * Decodes BatchConfigProperty into ValueContainers or Entries and vice versa.<br/>
 */
public class SopapiDecoder {
    
    /**
     * Outcome for one property of setProperties. The status codes used there are: 12012 for a
     * value the device accepted, 12008 for one it rejected, 12009 when the value could not be read
     * or applied, 12014 for a path conflict, and 12010 or a converter-supplied code for a failed
     * conversion.
     */
    public static class SetResult {
        
        private BatchConfigProperty batchConfigProperty;
        private int errorCode;
        /**
         * Device-side error code taken from SetOperationResult.getErrorCode for a rejected set; it
         * stays 0 when the two-argument or conflict constructor is used.
         */
        private int snmpErrorCode;
        /**
         * Set only for conflict results, pointing at the other property that resolved to the same
         * path.
         */
        private BatchConfigProperty conflictingProperty;
        /**
         * Filled only for accepted sets, with the name reported in the device's
         * SetOperationResult.
         */
        private String sopapiValue;

        public SetResult(BatchConfigProperty batchConfigProperty, int errorCode) {
            this.batchConfigProperty = batchConfigProperty;
            this.errorCode = errorCode;
            logger.finer("Created SetResult. Property: "+batchConfigProperty+ " errorCode: "+errorCode);
        }

        public SetResult(BatchConfigProperty property, int errorCode, int snmpErrorCode) {
            this(property, errorCode);
            this.snmpErrorCode = snmpErrorCode;
            logger.finer("Created SetResult. Property: "+property+ 
                    " errorCode: "+errorCode+" snmpErrorCode: "+ snmpErrorCode);
        }

        public SetResult(BatchConfigProperty property, int errorCode, BatchConfigProperty secondProperty) {
            this(property, errorCode);
            this.conflictingProperty = secondProperty;
            logger.finer("Created SetResult. Property: "+property+
                    " conflictsWith: "+ secondProperty);
        }

        public BatchConfigProperty getConflictingProperty() {
            return conflictingProperty;
        }

        public void setConflictingProperty(BatchConfigProperty conflictingProperty) {
            this.conflictingProperty = conflictingProperty;
        }

        public int getSnmpErrorCode() {
            return snmpErrorCode;
        }

        public void setSnmpErrorCode(int snmpErrorCode) {
            this.snmpErrorCode = snmpErrorCode;
        }

        public BatchConfigProperty getProperty() {
            return batchConfigProperty;
        }

        public void setBatchConfigProperty(BatchConfigProperty batchConfigProperty) {
            this.batchConfigProperty = batchConfigProperty;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }
        
        public String getSopapiValue() {
            return sopapiValue;
        }

        public void setSopapiValue(String sopapiValue) {
            this.sopapiValue = sopapiValue;
        }
        
    }
    
    /**
     * Lazy read handle. The Entry, with its row already resolved, is built by getProperties, but
     * the device value is only read when getValue is called, so device errors surface there.
     * batchConfigProperty is not set by the constructor and stays null unless the setter is used.
     */
    public static class GetResult {
        private BatchConfigProperty batchConfigProperty;
        
        private final Entry entry;
        
        public GetResult(Entry entry) {
            this.entry = entry;
        }
        
        public BatchConfigProperty getBatchConfigProperty() {
            return batchConfigProperty;
        }
        public void setBatchConfigProperty(BatchConfigProperty batchConfigProperty) {
            this.batchConfigProperty = batchConfigProperty;
        }
        /**
         * Each call re-runs Entry.getValue; the attribute itself comes from the decoder's cache,
         * so repeated calls do not go back to the device for an attribute already fetched.
         */
        public Object getValue() throws InterruptedException, ValueCorruptedException, DeviceInaccessibleException, ConnectException, AuthenticationException {
            return entry.getValue();
        }
        
    }

    /**
     * Binds a device locator to a session and remembers each attribute fetched by id, so several
     * entries that touch one attribute share a single fetch and the same Attribute object.
     */
    public static class DeviceAttributeCache {
        private final DeviceLocator deviceLocator;
        private final DeviceSession deviceSession;

        private Map<String, Attribute> attributes = new HashMap<String, Attribute>();

        public DeviceAttributeCache(DeviceLocator deviceLorator, DeviceSession deviceSession) {
            this.deviceLocator = deviceLorator;
            this.deviceSession = deviceSession;
        }

        /**
         * On a miss the attribute is fetched from the session and stored. A null result is stored
         * too, but because null looks like a miss, the next call for that id fetches again.
         */
        public Attribute getAttribute(String attributeId) {
            Attribute result = attributes.get(attributeId);
            if (result == null) {
                result = deviceSession.getAttribute(deviceLocator, attributeId);
                attributes.put(attributeId, result);
            }
            return result;
        }

        /**
         * Passes straight through with no caching. Attributes cached earlier are not refreshed
         * after a set, so later reads through this cache still see the values fetched before it.
         */
        public List<SetOperationResult> setAttributes(List<SetOperationValue> list) {
            return deviceSession.setAttributes(deviceLocator, list);
        }
    }

    /**
     * Registry of setters to be executed at once.
     */
    private static class SettersRegistry {
        /**
         * The registry reads container values through the decoder's own cache, so the edits it
         * makes land in objects that other entries of the same decoder also see.
         */
        private final DeviceAttributeCache deviceAttributeCache;
        /**
         * Keyed by Entry path name (for example "attr[0].field"); two properties that resolve to
         * the same path are treated as a conflict.
         */
        private final Map<String, Entry> entryMap = new HashMap<String, Entry>();
        /**
         * Keyed by container attribute name, not path, so all entries inside one attribute
         * collapse into a single setter.
         */
        private final Map<String, SetOperationValue> settersMap = new HashMap<String, SetOperationValue>();
        /**
         * Converted value per path name, read back when the setter for that path is initialized.
         */
        private final Map<String, Object> valuesMap = new HashMap<String, Object>();
        /**
         * Container value per attribute name, so every entry of one attribute edits the same
         * object and the final setter carries all of their edits.
         */
        private final Map<String, Object> valuesCache = new HashMap<String, Object>();

        public SettersRegistry(DeviceAttributeCache deviceAttributeCache) {
            this.deviceAttributeCache = deviceAttributeCache;
        }

        /**
         * Adds a property and its value to the list of setters to be initialized.
         * 
         * @param handledConfigProperty
         *            property to be stored.
         * @param value
         *            value of the property to be stored.
         * @return soapi property name
         * @throws AuthenticationException
         * @throws ValueCorruptedException
         * @throws DeviceInaccessibleException
         * @throws InterruptedException
         * @throws BatchConfigConflictException
         */
        public String registerPropertyValuePair(BatchConfigProperty handledConfigProperty, Object value)
                throws AuthenticationException, ValueCorruptedException, DeviceInaccessibleException,
                InterruptedException, BatchConfigConflictException {
            logger.fine("Registering setter for " + handledConfigProperty + " value:" + value);
            try {
                // Building the Entry may read the device to resolve a row reference, which is why
                // registration can fail with connection or value errors.
                Entry createdEntry = new Entry(handledConfigProperty, deviceAttributeCache);

                // Worked case: A and B both resolve to "net.ip". A registers first. When B
                // arrives, A is found and removed and the exception is thrown, so neither is sent.
                // A later C on the same path would register normally, because the map is empty
                // again.
                BatchConfigProperty existingConflictingProperty = findAnyConflictingProperty(createdEntry);
                if (existingConflictingProperty != null) {
                    logger.fine("Found conflict between " + handledConfigProperty + " and " + existingConflictingProperty);
                    // A fresh Entry is built for the earlier property only to recompute its path
                    // name for removal; this can read the device again.
                    Entry conflict = new Entry(existingConflictingProperty, deviceAttributeCache);

                    rollbackEntry(conflict);
                    // The already registered property goes first and the incoming one second;
                    // setProperties reports both with code 12014.
                    throw new BatchConfigConflictException(existingConflictingProperty, handledConfigProperty);
                }
                String name = registerEntry(createdEntry, value);
                logger.fine("Setter for " + handledConfigProperty + " created");
                return name;
            } catch (ConnectException e) {
                logger.log(Level.WARNING, "Connection exception", e);
                throw new DeviceInaccessibleException("Connection exception", e);
            }
        }

        private String registerEntry(Entry createdEntry, Object value) throws AuthenticationException, ConnectException,
                InterruptedException, ValueCorruptedException, DeviceInaccessibleException {
            // A later registration under the same path never reaches here, because
            // findAnyConflictingProperty intercepts it first.
            entryMap.put(createdEntry.getPropertyName(), createdEntry);
            valuesMap.put(createdEntry.getPropertyName(), value);
            return createdEntry.getPropertyName();
        }

        private void rollbackEntry(Entry conflict) throws ConnectException, AuthenticationException,
                ValueCorruptedException, DeviceInaccessibleException, InterruptedException {
            // The conflicting entry's path equals the new entry's path, since that is how the
            // conflict was found, so this clears the one slot both share.
            entryMap.remove(conflict.getPropertyName());
            valuesMap.remove(conflict.getPropertyName());
            return;
        }

        /**
         * Conflicts are detected by exact path-name equality only; different rows or fields of one
         * attribute do not conflict.
         */
        private BatchConfigProperty findAnyConflictingProperty(Entry createdEntry) {
            Entry existingEntry = entryMap.get(createdEntry.getPropertyName());
            if (existingEntry == null) {
                return null;
            } else {
                return existingEntry.getProperty();
            }
        }

        /**
         * Tests if setters has been created.
         * 
         * @return true if any setter has been created.
         */
        public boolean hasSetters() {
            // Counts initialized setters, not registrations, so it stays false until
            // initializeSetter has succeeded at least once.
            return settersMap.size() > 0;
        }

        /**
         * Retrieves container of a property involved in the setter
         * 
         * @param propertyName
         *            name of the property.
         * @return the retrieved container.
         * @throws ConnectException
         * @throws AuthenticationException
         */
        private Object getSettersContainer(String propertyName) throws ConnectException, AuthenticationException {
            // Cached by container attribute name; the object returned here is edited in place by
            // Entry.createSetter and later sent as the setter's value.
            Object value = valuesCache.get(propertyName);
            if (value == null) {
                Attribute sopApiAttribute = deviceAttributeCache.getAttribute(propertyName);
                valuesCache.put(propertyName, value = sopApiAttribute.getValue());
            }
            return value;
        }

        /**
         * Method initializing the setter for single property.
         *
         * @param propertyName
         * @throws AuthenticationException
         * @throws ConnectException
         * @throws InterruptedException
         * @throws ValueCorruptedException
         * @throws DeviceInaccessibleException
         */
        public SetOperationValue initializeSetter(String propertyName) throws AuthenticationException, ConnectException,
                InterruptedException, ValueCorruptedException, DeviceInaccessibleException {
            // A name with no entry, such as one removed by a conflict rollback, yields null and
            // adds no setter.
            Entry entry = entryMap.get(propertyName);
            if (entry != null) {
                // The setter is stored under the attribute name. A second entry of the same
                // attribute replaces the first setter with one wrapping the same, further edited
                // container.
                String container = entry.getMapping().getPropertyName();
                SetOperationValue setter;
                setter = entry.createSetter(valuesMap.get(entry.getPropertyName()), getSettersContainer(container));
                settersMap.put(container, setter);
                return setter;
            }
            return null;
        }

        /**
         * Find property by soapi name.
         * 
         * @param propertyName
         * @return
         */
        public BatchConfigProperty findPropertyBySopapiName(String propertyName) {
            // Looks up the registered entry whose path name equals the given name and returns its
            // property.
            return entryMap.get(propertyName).getProperty();
        }

        /**
         * Returns list of prepared setters.
         * 
         * @return
         */
        public List<SetOperationValue> getInitializedSetters() {
            // Returns a new list, ordered by HashMap iteration rather than by registration.
            return new ArrayList<SetOperationValue>(settersMap.values());
        }
    }

    /**
     * Signals that the device could not be reached; the decoder uses it to wrap connection and
     * authentication failures.
     */
    public static class DeviceInaccessibleException extends Exception {
        private static final long serialVersionUID = -5541236336460893488L;

        public DeviceInaccessibleException(String message) {
            super(message);
        }

        public DeviceInaccessibleException(String message, Throwable thr) {
            super(message, thr);
        }
    }

    /**
     * Carries the property whose value could not be read, converted or written, so callers can
     * report it per property.
     */
    public static class ValueCorruptedException extends Exception {
        private static final long serialVersionUID = 908882565053673408L;

        public ValueCorruptedException(String message, BatchConfigProperty handledConfigProperty) {
            super(message);
            this.batchConfigProperty = handledConfigProperty;
        }

        public ValueCorruptedException(String message, Throwable thr, BatchConfigProperty handledConfigProperty) {
            super(message, thr);
            this.batchConfigProperty = handledConfigProperty;
        }

        private final BatchConfigProperty batchConfigProperty;

        public BatchConfigProperty getBatchConfigProperty() {
            return batchConfigProperty;
        }
    }

    /**
     * Thrown if the property is conflicting with other property.
     */
    public static class BatchConfigConflictException extends Exception {
        private static final long serialVersionUID = -2254473529232579046L;
        /**
         * second is the property being registered when the clash was found, first the one already
         * holding the same path.
         */
        private final BatchConfigProperty second;
        private final BatchConfigProperty first;

        public BatchConfigConflictException(BatchConfigProperty first, BatchConfigProperty second) {
            this.first = first;
            this.second = second;
        }

        public BatchConfigProperty getFirst() {
            return first;
        }

        public BatchConfigProperty getSecond() {
            return second;
        }

    }

    /**
     * Configuration property entry. This explains how to read/set the value for single field/table record.
     */
    public static class Entry {

        /**
         * Shared with the decoder, so the row-reference lookup and value reads reuse attributes
         * already fetched.
         */
        private final DeviceAttributeCache deviceAttributeCache;

        private final BatchConfigSopapiMapping mapping;

        /**
         * 0-based row index, or null for a non-table value; -1 marks a row that could not be
         * determined, for which getValue returns null.
         */
        private final Integer lineNumber;

        /**
         * Path name built by computeName; used as the registry key and in log lines.
         */
        private final String name;

        private final BatchConfigProperty property;

        /**
         * Constructor.
         * 
         * @param batchConfigProperty
         * @param deviceAttributeCache
         * @throws ValueCorruptedException
         * @throws DeviceInaccessibleException
         * @throws InterruptedException
         * @throws ConnectException
         * @throws AuthenticationException
         */
        Entry(BatchConfigProperty batchConfigProperty, DeviceAttributeCache deviceAttributeCache)
                throws ValueCorruptedException, DeviceInaccessibleException, InterruptedException, ConnectException,
                AuthenticationException {
            // A null property is rejected before getSopapiMapping would be called on it.
            if (batchConfigProperty == null) {
                throw new IllegalArgumentException("The constructor doesn't accept null");
            }
            this.property = batchConfigProperty;
            // The order matters: mapping must be set before computeLineNumber reads it, and
            // lineNumber before computeName uses it.
            this.mapping = batchConfigProperty.getSopapiMapping();

            this.deviceAttributeCache = deviceAttributeCache;

            this.lineNumber = computeLineNumber(mapping.getLineNumberReference());
            this.name = computeName();

            logger.finer("The entry for " + batchConfigProperty + " created. PropertyName=" + name);
        }

        public BatchConfigProperty getProperty() {
            return property;
        }

        /**
         * For attribute "a" and field "f": row 2 gives "a[2].f", no row gives "a.f", and no row
         * and no field gives "a". An undetermined row gives "a[-1].f".
         */
        private String computeName() {
            if (this.lineNumber != null) {
                return mapping.getPropertyName() + "[" + this.lineNumber + "]." + mapping.getFieldName();
            } else if (mapping.getFieldName() != null) {
                return mapping.getPropertyName() + "." + mapping.getFieldName();
            } else {
                return mapping.getPropertyName();
            }
        }

        public BatchConfigSopapiMapping getMapping() {
            return mapping;
        }

        /**
         * Calculates the line number for the list.
         * 
         * @param lineNumberReference
         *            the reference to fetch the line number indirectly.
         * @return calculated line number.
         * @throws ValueCorruptedException
         * @throws InterruptedException
         * @throws DeviceInaccessibleException
         * @throws ConnectException
         * @throws AuthenticationException
         */
        private Integer computeLineNumber(BatchConfigProperty lineNumberReference) throws ValueCorruptedException,
                InterruptedException, DeviceInaccessibleException, ConnectException, AuthenticationException {
            // Without a reference, the mapping's fixed row is returned unchanged, with no
            // validation or 1-based conversion. With a reference it becomes the fallback below.
            Integer lineNumber = null;

            if (mapping.getLineNumber() != null && lineNumber == null) {
                lineNumber = mapping.getLineNumber();
            }

            // The referenced property gets its own Entry, which may itself follow a reference, and
            // its current device value supplies the row.
            if (lineNumberReference != null) {
                Entry referencedEntry = new Entry(lineNumberReference, deviceAttributeCache);
                try {
                    Object value = referencedEntry.getValue();
                    if (value != null) {
                        // The referenced value is parsed as a 1-based row. A 0 keeps the fixed
                        // fallback; text that is not a number raises NumberFormatException, which
                        // becomes ValueCorruptedException.
                        Integer lineNumberFromReference = Integer.valueOf(value.toString());
                        if (lineNumberFromReference != 0) {
                            lineNumber = lineNumberFromReference;
                        }
                    } else {
                        // For the scan default indices, fall back to the scan setting of the "service" attribute
                        if (lineNumberReference.getId().equals("scanToSmbScanDefaultIndex")
                                || lineNumberReference.getId().equals("scmSvcScan2FTPScanDefaultIndex")) {
                            Object service = deviceAttributeCache.getAttribute("service").getValue();
                            if (service != null) {
                                try {
                                    Object scanIndex = BeanUtils.getSimpleProperty(service,
                                            "scanToServerScanDefaultIndex");
                                    if (scanIndex != null) {
                                        // Returning -1 here skips the range check and the 1-based
                                        // conversion below.
                                        return -1;
                                    }
                                } catch (IllegalAccessException e) {
                                } catch (InvocationTargetException e) {
                                } catch (NoSuchMethodException e) {
                                }
                            }
                        } else if (lineNumber == null) {
                            // Any other reference that reads null, with no fixed fallback, marks
                            // the row as undetermined.
                            return -1;
                        }
                    }
                } catch (NumberFormatException e) {
                    throw new ValueCorruptedException("Can't read the value line number", e, property);
                }
                // Rejects a negative row from the reference, for example "-2"; a 0 never reaches
                // here because it was not copied.
                if (lineNumber != null && lineNumber <= 0) {
                    throw new ValueCorruptedException("Line Number Reference returns negative value", property);
                }
                if (lineNumber != null) {
                    // Worked example: fixed row 3 and reference "5" gives 4; reference "0" gives
                    // the fallback 3 minus 1, so 2; reference "0" with no fixed row leaves null,
                    // so the entry is treated as non-table.
                    lineNumber = lineNumber - 1; // Convert the 1-based index to a 0-based one.
                }
            }
            return lineNumber;
        }

        /**
         * @return line number within the list
         */
        public Integer getLineNumber() {
            return this.lineNumber;
        }

        /**
         * Gets the value of the entry/list entry.
         * 
         * @return read value.
         * @throws InterruptedException
         * @throws ValueCorruptedException
         * @throws DeviceInaccessibleException
         * @throws AuthenticationException
         */
        public Object getValue() throws InterruptedException, ValueCorruptedException,
                DeviceInaccessibleException, AuthenticationException {
            try {
                logger.fine(this.name+" GetValue Called");
                // The whole attribute is read through the cache; the row and field are picked out
                // of its value below.
                Attribute sopApiAttribute = deviceAttributeCache.getAttribute(mapping.getPropertyName());

                Object value = sopApiAttribute.getValue();
                if (lineNumber != null) {
                    List<?> listValue = (List<?>) value;
                    // An empty or missing table and an undetermined row both read as null, which
                    // createSetter treats as unsupported.
                    if (listValue == null || listValue.isEmpty()) {
                        logger.fine(this.name+" GetValue return null because returned table is null or empty");
                        return null;
                    } else if (lineNumber==-1){
                        return null;
                    } else if (listValue.size() > lineNumber) {
                        // BeanUtils.getSimpleProperty returns the field converted to a String, so
                        // table and bean reads yield strings.
                        String result = BeanUtils.getSimpleProperty(listValue.get(lineNumber), mapping.getFieldName());
                        logger.fine(this.name+" Table returns " + result);
                        return result;
                    } else {
                        String result = BeanUtils.getSimpleProperty(listValue.get(0), mapping.getFieldName());
                        logger.fine(this.name + " Table returns " + result);
                        return result;
                    }
                } else {
                    if (mapping.getFieldName() != null) {
                        if (value != null) {
                            String result = BeanUtils.getSimpleProperty(value, mapping.getFieldName());
                            logger.fine(this.name + " Bean returns " + result);
                            return result;
                        } else {
                            return null;
                        }
                    } else {
                        // Simple attributes return the raw value object without string conversion.
                        logger.fine(this.name + " Simple returns " + value);
                        return value;
                    }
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

        public SetOperationValue createSetter(Object value, Object container) throws InterruptedException,
                ValueCorruptedException, DeviceInaccessibleException, AuthenticationException {

            try {
                logger.fine(this.name+" SetValue Called");
                // Reads the current value first; null, which covers an unsupported attribute, an
                // empty table, an undetermined row or a null bean, refuses the set.
                if (getValue() == null) {
                    logger.fine("Value not Supported by Device");
                    throw new ValueCorruptedException("Value not Supported by Device", property);
                }

                /*
                 * Sets value to a list.
                 */
                if (this.lineNumber != null) {

                    List<?> listContainer = (List<?>) container;
                    // A row equal to the size passes this check, but get then throws
                    // IndexOutOfBoundsException, reported as "Table smaller than expected". For
                    // size 3, row 3 takes that path and row 4 is stopped here.
                    if (this.lineNumber > listContainer.size()) {
                        logger.fine("Table Size is bigger than needed");
                        throw new ValueCorruptedException("Table Size is bigger than needed", property);
                    }
                    // A null is set directly through PropertyUtils, while a non-null value goes
                    // through BeanUtils, which converts it to the field's type.
                    if (value == null) {
                        PropertyUtils.setProperty(listContainer.get(this.lineNumber), mapping.getFieldName(), null);
                    } else {
                        BeanUtils.setProperty(listContainer.get(this.lineNumber), mapping.getFieldName(), value);
                    }

                    logger.fine(this.name+ " SetValue set to table"+value);
                    // The whole edited list is sent under the attribute name, and it is the same
                    // cached container the registry keeps.
                    return new SetOperationValue(mapping.getPropertyName(), listContainer);

                    /*
                     * Sets value to a bean.
                     */
                } else if (mapping.getFieldName() != null) {
                    Object beanContainer = container;
                    if (value == null) {
                        PropertyUtils.setProperty(beanContainer, mapping.getFieldName(), null);
                    } else {
                        BeanUtils.setProperty(beanContainer, mapping.getFieldName(), value);
                    }
                    logger.fine(this.name+ " SetValue set to bean"+value);
                    // The bean is the cached container, edited in place and sent whole.
                    return new SetOperationValue(mapping.getPropertyName(), beanContainer);
                    /*
                     * Sets value to a simple property.
                     */
                } else {
                    logger.fine(this.name+ " SetValue set to simple"+value);
                    // A simple attribute is replaced by the value itself; the container argument
                    // is not used.
                    return new SetOperationValue(mapping.getPropertyName(), value);
                }
            } catch (IndexOutOfBoundsException e) {
                logger.log(Level.FINE, "Couldn't create trhe setter",e);
                throw new ValueCorruptedException("Table smaller than expected", e, property);
            } catch (SecurityException e) {
                logger.log(Level.FINE, "Couldn't create trhe setter",e);
                throw new ValueCorruptedException("Can't read the value", e, property);
            } catch (IllegalArgumentException e) {
                logger.log(Level.FINE, "Couldn't create trhe setter",e);
                throw new ValueCorruptedException("Can't read the value", e, property);
            } catch (IllegalAccessException e) {
                logger.log(Level.FINE, "Couldn't create trhe setter",e);
                throw new ValueCorruptedException("Can't read the value", e, property);
            } catch (InvocationTargetException e) {
                logger.log(Level.FINE, "Couldn't create trhe setter",e);
                throw new ValueCorruptedException("Can't read the value", e, property);
            } catch (NoSuchMethodException e) {
                logger.log(Level.FINE, "Couldn't create trhe setter",e);
                throw new ValueCorruptedException("Can't read the value", e, property);
            }
        }

        public String getPropertyName() {
            return name;
        }

    }

	/**
	 * One logger, shared by the decoder and all nested classes, including SetResult's
	 * constructors.
	 */
	final static Logger logger = Logger.getLogger(SopapiDecoder.class.getName());

    /**
     * One cache per decoder: every read and set goes through it, so values read before
     * setProperties are not refetched afterwards.
     */
    private final DeviceAttributeCache deviceAttributeCache;

    /**
     * Only the locator is checked for null; the session is stored as given.
     */
    public SopapiDecoder(DeviceSession deviceSession, DeviceLocator deviceLocator) {
        if (deviceLocator == null) {
            throw new IllegalArgumentException("The constructor doesn't accept null");
        }

        this.deviceAttributeCache = new DeviceAttributeCache(deviceLocator, deviceSession);
    }

    /**
     * Gets the values of configuration properties from the device.
     * 
     * @param list
     *            list of BatchConfigProperty to read.
     * @return mapped values.
     * @throws InterruptedException
     * @throws DeviceInaccessibleException
     */
    public Collection<GetResult> getProperties(Collection<? extends BatchConfigProperty> list)
            throws DeviceInaccessibleException, InterruptedException {
        // Entries are built eagerly, resolving row references now. A property with a corrupted
        // value is skipped with a warning, so the result can be shorter than the input; connection
        // or authentication errors abort the whole call.
        Collection<GetResult> result = new ArrayList<GetResult>();
        for (BatchConfigProperty handledConfigProperty : list) {
            try {
                Entry entry = new Entry(handledConfigProperty, deviceAttributeCache);
                result.add(new GetResult(entry));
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
     * Gets the values of configuration properties from the device.
     * 
     * @param list
     *            list of BatchConfigProperty to read.
     * @return mapped values.
     * @throws InterruptedException
     * @throws DeviceInaccessibleException
     */
    public Map<String, GetResult> getMappedProperties(Collection<? extends BatchConfigProperty> list)
            throws DeviceInaccessibleException, InterruptedException {
        // Same as getProperties, but keyed by property id, so a later property with the same id
        // replaces the earlier result.
        Map<String, GetResult> result = new HashMap<String, GetResult>();
        for (BatchConfigProperty handledConfigProperty : list) {
            try {
                Entry entry = new Entry(handledConfigProperty, deviceAttributeCache);
                result.put(handledConfigProperty.getId(), new GetResult(entry));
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
     * Sets the values of configuration properties, given as s String, to the device.
     * 
     * @param map
     *            Map of BatchConfigProperty and values.
     * @return collection giving information about the status of the set process for every property.
     * @throws AuthenticationException
     *             when authentication with the device fails. This may interrupt the set process prematurely,
     *             leaving the result incomplete.
     */
    public Collection<SetResult> setProperties(Map<? extends BatchConfigProperty, String> map)
            throws DeviceInaccessibleException, InterruptedException, AuthenticationException {
        logger.finer("Initializing setting properties");
        List<SetResult> result = new ArrayList<SetResult>();
        List<String> propertyNameList = new ArrayList<String>();
        SettersRegistry settersRegistry = new SettersRegistry(this.deviceAttributeCache);

        for (Map.Entry<? extends BatchConfigProperty, String> e : map.entrySet()) {
            BatchConfigProperty p = e.getKey();
            // Each string is converted by the property's value type; a failed conversion may carry
            // an Integer error code in place of the value.
            BatchConfigVerificationResult verificationResult = p.getValueType().convertStringToValue(e.getValue());
            if (verificationResult.getResult()) {
                try {
                    // propertyNameList keeps path names in registration order. A property later
                    // rolled back by a conflict stays in the list, but initializeSetter finds no
                    // entry for it.
                    String propertyName = settersRegistry.registerPropertyValuePair(p, verificationResult.getValue());
                    propertyNameList.add(propertyName);
                } catch (ValueCorruptedException ex) {
                    logger.log(Level.WARNING, "Value corrupted for " + ex.getBatchConfigProperty(), ex);
                    result.add(new SetResult(p, 12009));
                } catch (BatchConfigConflictException ex) {
                    // Both sides of a conflict are reported with 12014, each pointing at the
                    // other.
                    result.add(new SetResult(ex.getFirst(), 12014, ex.getSecond()));
                    result.add(new SetResult(ex.getSecond(), 12014, ex.getFirst()));
                    logger.log(Level.WARNING, "Found conflict", ex);
                }
            } else {
                logger.warning("Verification failed for " + p + " value: " + e.getValue());
                // An Integer from a failed conversion is passed on as the property's status code;
                // anything else gets 12010.
                if (verificationResult.getValue()!=null && verificationResult.getValue() instanceof Integer){
                    int errorCode = ((Integer) verificationResult.getValue()).intValue();
                    result.add(new SetResult(p, errorCode));
                } else {
                    result.add(new SetResult(p, 12010));
                }
            }

        }
        // Second pass. A connection failure aborts the whole call, and the per-property results
        // gathered so far are lost; a corrupted value adds 12009 and the loop continues.
        for (String s : propertyNameList) {
            try {
                settersRegistry.initializeSetter(s);
            } catch (ConnectException e) {
                throw new DeviceInaccessibleException("Connect Exception", e);
            } catch (ValueCorruptedException e) {
                logger.log(Level.WARNING, "Value corrupted for " + e.getBatchConfigProperty(), e);
                result.add(new SetResult(e.getBatchConfigProperty(), 12009));
            }
        }

        // The device is contacted only when at least one setter was built, and then only once,
        // with all setters in a single call.
        if (settersRegistry.hasSetters()) {
            logger.finer("Invoking setters");
            for (SetOperationResult sopApiSetOperationResult : deviceAttributeCache.setAttributes(settersRegistry
                    .getInitializedSetters())) {
                // The name reported by the device is mapped back to a registered property through
                // the registry.
                BatchConfigProperty prop = settersRegistry.findPropertyBySopapiName(sopApiSetOperationResult.getName());
                if (sopApiSetOperationResult.isSuccess()) {
                    logger.info(prop + " Successfully sent");
                    // Accepted: 12012, with the reported name kept as the sopapi value.
                    SetResult properytSetResult = new SetResult(prop, 12012);
                    properytSetResult.setSopapiValue(sopApiSetOperationResult.getName());
                    result.add(properytSetResult);
                } else {
                    logger.warning(prop + " Failed to send");
                    // Rejected: 12008, with the device's own error code kept as the SNMP error
                    // code.
                    result.add(new SetResult(prop, 12008, sopApiSetOperationResult
                            .getErrorCode()));
                }

            }
        } else {
            logger.finer("No setters created");
        }
        logger.finer("Setting properties finished");
        // Results come in pass order: conversion failures and conflicts first, then setter
        // failures, then device outcomes.
        return result;
    }

}
