/*
 * Holds the descriptors unmarshalled from XML and turns devices into flat maps of column values
 * for display. A lookup map from id to descriptor is built lazily from the collection on first use
 * and then cached, so the collection must be in place before that first use. Values are read from
 * devices by bean property path and can pass through a ServerRenderer chosen by the descriptor's
 * type. The repository also turns a column id and an order into a DeviceSorter.
 */
package com.samsung.dpd.sirius.device.propertydescriptor;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.sort.DeviceSorter;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.beanutils.PropertyUtils;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "descriptors", namespace = "http://www.samsung.com/dpd/syncthru50/propertydescriptors")
public class PropertyDescriptorsRepository {

    private static final Logger logger = Logger.getLogger(PropertyDescriptorsRepository.class.getName());
    @XmlElement(name = "descriptor", namespace = "http://www.samsung.com/dpd/syncthru50/propertydescriptors")
    Collection<PropertyDescriptor> descriptorsCollection;
    /**
     * Keyed by descriptor id. getDescriptorsMap builds it on demand unless it was set directly.
     */
    Map<String, PropertyDescriptor> descriptorsMap;

    public Collection<PropertyDescriptor> getDescriptorsCollection() {
        return descriptorsCollection;
    }

    public void setDescriptorsCollection(Collection<PropertyDescriptor> descriptorsCollection) {
        this.descriptorsCollection = descriptorsCollection;
    }

    public void setDescriptorsMap(Map<String, PropertyDescriptor> descriptorsMap) {
        this.descriptorsMap = descriptorsMap;
    }

    /**
     * Resolves a column id and an "ASC" or "DESC" order into a sorter. An unknown column or a null
     * order yields the empty sorter, and any other order string throws. The descriptor's sort
     * property takes precedence over its data property.
     */
    public DeviceSorter getDeviceSorter(final String columnId, final String order, final String cartridgeColor) {
        final PropertyDescriptor propertyDescriptor = getDescriptorsMap().get(columnId);
        String dataProperty;
        boolean isAsc;
        if (propertyDescriptor != null && order != null) {
            if ("ASC".equals(order)) {
                isAsc = true;
            } else {
                if (!"DESC".equals(order)) {
                    throw new RuntimeException("Wrong parameter");
                }
                isAsc = false;
            }
        } else {
            return DeviceSorter.EMPTY_SORTER;
       }
        dataProperty = propertyDescriptor.getSortProperty();
        if (dataProperty == null) {
            dataProperty = propertyDescriptor.getDataProperty();
        }
        // For the cartridge column the chosen color encodes the direction in the property name.
        // For example, cyan with DESC gives "c_desc".
        if ("cartridge".equalsIgnoreCase(columnId)) {
            if ("black".equals(cartridgeColor)) {
                dataProperty = "k_" + (isAsc ? "asc" : "desc");
            }
            if ("cyan".equals(cartridgeColor)) {
                dataProperty = "c_" + (isAsc ? "asc" : "desc");
            }
            if ("magenta".equals(cartridgeColor)) {
                dataProperty = "m_" + (isAsc ? "asc" : "desc");
            }
            if ("yellow".equals(cartridgeColor)) {
                dataProperty = "y_" + (isAsc ? "asc" : "desc");
            }
            // The direction already lives in the suffix, so the sorter itself is ascending. A
            // color other than the four listed keeps the descriptor's property, and it is sorted
            // ascending whatever order was asked for.
            isAsc = true;
        }
        return new DeviceSorter(dataProperty, isAsc);
    }

    /**
     * Caches the map on first success. While the collection is still null this returns null, and
     * the next call tries to build the map again.
     */
    public Map<String, PropertyDescriptor> getDescriptorsMap() {
        if (descriptorsMap == null) {
            descriptorsMap = generateDescriptorsMap();
        }
        return descriptorsMap;
    }

    private Map<String, PropertyDescriptor> generateDescriptorsMap() {
        if (descriptorsCollection != null) {
            final Map<String, PropertyDescriptor> descriptorsMap = new HashMap<String, PropertyDescriptor>();
            for (PropertyDescriptor descriptor : descriptorsCollection) {
                // With duplicate ids the last descriptor in the collection wins.
                descriptorsMap.put(descriptor.getId(), descriptor);
            }
            return descriptorsMap;
        }
        return null;
    }

    public List<Map<String, Object>> computeDevicesModel(final Collection<Device> devices, final Collection<PropertyDescriptor> propertyDescriptorCollection) {
        return computeDevicesModel(devices, propertyDescriptorCollection, null);
    }   

    /**
     * Produces one map per device, in the iteration order of the input. Null renderers give raw
     * values.
     */
    public List<Map<String, Object>> computeDevicesModel(final Collection<Device> devices, final Collection<PropertyDescriptor> propertyDescriptorCollection, final Map<Type, ServerRenderer> serverRendererMap) {
        final List<Map<String, Object>> ret = new ArrayList<Map<String, Object>>();
        for (Device device : devices) {
            ret.add(computeDeviceModelMap(device, propertyDescriptorCollection, serverRendererMap));
        }
        return ret;
    }

    public Map<String, Object> computeDeviceModel(final Device device, final Collection<PropertyDescriptor> propertyDescriptorCollection) {
        return computeDeviceModelMap(device, propertyDescriptorCollection);
    }

    private Map<String, Object> computeDeviceModelMap(final Device device, final Collection<PropertyDescriptor> propertyDescriptorCollection) {
        return computeDeviceModelMap(device, propertyDescriptorCollection, null);
    }

    public Map<String, Object> computeDeviceModel(final Device device, final Collection<PropertyDescriptor> propertyDescriptorCollection, final Map<Type, ServerRenderer> serverRendererMap) {
        return computeDeviceModelMap(device, propertyDescriptorCollection, serverRendererMap);
    }

    private Map<String, Object> computeDeviceModelMap(final Device device, final Collection<PropertyDescriptor> propertyDescriptorCollection, final Map<Type, ServerRenderer> serverRendererMap) {

        // Every model carries id, state and the duplicate-IP flag regardless of the requested
        // columns. A descriptor whose id equals one of these keys overwrites that entry.
        final HashMap<String, Object> localStore = new HashMap<String, Object>();
        localStore.put("id", device.getId());
        localStore.put("state", device.getState());
        localStore.put("isIpAddressDuplicated", device.isIpAddressDuplicated());

        if (serverRendererMap != null) {
            for (PropertyDescriptor descriptor : propertyDescriptorCollection) {
                // A type with no entry in the renderer map gets a null renderer, which falls back
                // to the raw value.
                localStore.put(descriptor.getId(), getDeviceProperty(device, descriptor, serverRendererMap.get(descriptor.getType())));
            }
        } else {
            for (PropertyDescriptor descriptor : propertyDescriptorCollection) {
                localStore.put(descriptor.getId(), getDeviceProperty(device, descriptor));
            }
        }
        return localStore;
    }

    /**
     * An unknown id gives a null descriptor, which the overload below logs and answers with null.
     */
    public Object getDeviceProperty(final Device device, final String id) {
        return getDeviceProperty(device, getDescriptorsMap().get(id));
    }

    /**
     * Reads the value with commons-beanutils PropertyUtils, using the descriptor's data property.
     * A null value becomes the empty string, an isnew Date becomes epoch milliseconds, and other
     * values pass through unchanged. A missing descriptor, a missing or failing getter, or a null
     * device is logged and yields null. Callers must therefore handle both null and the empty
     * string.
     */
    public Object getDeviceProperty(final Device device, final PropertyDescriptor propertyDescriptor) {
        try {
            if (propertyDescriptor != null) {
                final Object value = PropertyUtils.getProperty(device, propertyDescriptor.getDataProperty());
                if (value == null) {
                    return "";
                }
                switch (propertyDescriptor.getType()) {
                    case isnew:
                        return ((Date) value).getTime();
                    default:
                        return value;
                }
            } else {
                logger.warning("propertyDescriptor missed");
                return null;
            }
        } catch (NoSuchMethodException ex) {
            logger.log(Level.WARNING, null, ex);
        } catch (IllegalAccessException ex) {
            logger.log(Level.WARNING, null, ex);
        } catch (InvocationTargetException ex) {
            logger.log(Level.WARNING, null, ex);
        } catch (NullPointerException ex) {
            // e.g. when a null device is passed
            logger.log(Level.WARNING, null, ex);
        }
        return null;
    }

    public Object getDeviceProperty(final Device device, final String id, final ServerRenderer serverRenderer) {
        return getDeviceProperty(device, getDescriptorsMap().get(id), serverRenderer);
    }

    public Object getDeviceProperty(final Device device, final PropertyDescriptor propertyDescriptor, final ServerRenderer serverRenderer) {
        if (serverRenderer != null) {
            // The renderer receives the normalized value from the overload above. That value can
            // be the empty string for a null property, a Long for an isnew date, or null when the
            // lookup failed.
            return serverRenderer.render(getDeviceProperty(device, propertyDescriptor));
        } else {
            return getDeviceProperty(device, propertyDescriptor);
        }
    }

    /**
     * Keeps the order of cols and silently drops ids with no descriptor. A null list logs a
     * warning and yields an empty list.
     */
    public List<PropertyDescriptor> getDescriptors(final List<String> cols) {
        final List<PropertyDescriptor> descriptors = new ArrayList<PropertyDescriptor>();
        if (cols == null) {
            logger.warning("cols missed");
            return descriptors;
        }
        for (String col : cols) {
            final PropertyDescriptor retPd = getDescriptorsMap().get(col);
            if (retPd != null) {
                descriptors.add(retPd);
            }
        }
        return descriptors;
    }

    public PropertyDescriptor getDescriptor(final String colName) {
        return getDescriptorsMap().get(colName);
    }
}
