/*
 * Holds device property descriptors bound from XML through JAXB field access and uses them to
 * build sorters and per-device value maps. Lookups by id go through getDescriptorsMap, which
 * builds the index from descriptorsCollection on first use. computeDevicesModel calls
 * computeDeviceModel for each device, which calls getDeviceProperty for each column.
 * getDeviceProperty reads the bean path in the descriptor's dataProperty with PropertyUtils,
 * converts it, and can pass it to a ServerRenderer chosen by descriptor type.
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
@XmlRootElement(name = "descriptors",namespace = "http://www.samsung.com/dpd/syncthru50/propertydescriptors")
public class PropertyDescriptorsRepository {
    private static final Logger logger = Logger.getLogger(PropertyDescriptorsRepository.class.getName());

    @XmlElement(name = "descriptor",namespace = "http://www.samsung.com/dpd/syncthru50/propertydescriptors")
    Collection<PropertyDescriptor> descriptorsCollection;

    /**
     * Index keyed by descriptor id. Changing descriptorsCollection later does not rebuild it, so
     * an index built earlier keeps the old entries.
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
     * Returns DeviceSorter.EMPTY_SORTER when sortType names no descriptor or order is null. Any
     * order other than exactly "ASC" or "DESC" throws a RuntimeException.
     */
    public DeviceSorter getDeviceSorter(String sortType, String order, String color) {
        PropertyDescriptor descr = getDescriptorsMap().get(sortType);
        DeviceSorter sorter;

        if ((descr != null) && (order != null)) {
            //let's compute order type from param
            boolean desc;
            if (order.equals("ASC")) {
                desc = true;
            } else if (order.equals("DESC")) {
                desc = false;
            } else {
                throw new RuntimeException("Wrong parameter");
            }

            // The descriptor's sortProperty wins, and dataProperty is used only when sortProperty
            // is null.
            String sortField = descr.getSortProperty();

            if (sortField == null) {
                sortField = descr.getDataProperty();
            }


            // For a cartridge sort, color replaces the field with a name that carries a colour
            // letter and direction. For example, "cyan" with "ASC" gives "c_asc". An unrecognised
            // or null colour keeps the descriptor's field.
            if ("cartridge".equalsIgnoreCase(sortType)) {

                if ("black".equals(color)) {
                    sortField = "k_" + (desc ? "asc" : "desc");
                }

                if ("cyan".equals(color)) {
                    sortField = "c_" + (desc ? "asc" : "desc");
                }

                if ("magenta".equals(color)) {
                    sortField = "m_" + (desc ? "asc" : "desc");
                }

                if ("yellow".equals(color)) {
                    sortField = "y_" + (desc ? "asc" : "desc");
                }

                // the direction is already encoded in the cartridge sort field name
                desc = true;
            }

            sorter = new DeviceSorter(sortField, desc);

        } else {
            sorter = DeviceSorter.EMPTY_SORTER;
        }

        return sorter;
    }

    public Map<String, PropertyDescriptor> getDescriptorsMap() {
        // While descriptorsCollection is null, the result is null and stays uncached, so the build
        // is retried on every call.
        if (descriptorsMap == null) {
            descriptorsMap = generateDescriptorsMap();
        }
        return descriptorsMap;
    }

    private Map<String, PropertyDescriptor> generateDescriptorsMap() {
        Map<String, PropertyDescriptor> result;
        if (descriptorsCollection != null) {
            result = new HashMap<String, PropertyDescriptor>();
            for (PropertyDescriptor descr : descriptorsCollection) {
                // A repeated id overwrites the earlier descriptor.
                result.put(descr.getId(), descr);
            }
        } else {
            result = null;
        }
        return result;
    }

    public List<Map<String, Object>> computeDevicesModel(Collection<Device> devices, Collection<PropertyDescriptor> cols) {
        return computeDevicesModel(devices, cols, null);
    }

    /**
     * Returns one map per device, in the collection's iteration order. A null renderer map means
     * raw values.
     */
    public List<Map<String, Object>> computeDevicesModel(Collection<Device> devices, Collection<PropertyDescriptor> cols, final Map<Type, ServerRenderer> serverRenderers) {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();

        for (Device device : devices) {
            result.add(computeDeviceModel(device, cols, serverRenderers));
        }

        return result;

    }

    public Map<String, Object> computeDeviceModel(Device device, Collection<PropertyDescriptor> cols) {
        return computeDeviceModel(device, cols, null);
    }

    public Map<String, Object> computeDeviceModel(Device device, Collection<PropertyDescriptor> cols, Map<Type, ServerRenderer> serverRenderers) {
        Map<String, Object> model = new HashMap<String, Object>();
        // "id" and "state" are written first, so a column whose descriptor id is "id" or "state"
        // replaces them.
        model.put("id", device.getId());
        model.put("state", device.getState());

        if (serverRenderers != null) {
            for (PropertyDescriptor propertyDescriptor : cols) {
                // A type with no renderer gets a null renderer, which yields the unrendered value.
                model.put(propertyDescriptor.getId(), getDeviceProperty(device, propertyDescriptor, serverRenderers.get(propertyDescriptor.getType())));
            }
        } else {
            for (PropertyDescriptor propertyDescriptor : cols) {
                model.put(propertyDescriptor.getId(), getDeviceProperty(device, propertyDescriptor));
            }
        }


        return model;
    }

    public Object getDeviceProperty(Device device, String propertyDescriptorId) {
        return getDeviceProperty(device, getDescriptorsMap().get(propertyDescriptorId));
    }

    /**
     * Null property values become "". An isnew value is cast to Date and returned as epoch
     * milliseconds, so a creation date becomes a sortable number. A missing descriptor or a caught
     * reflection or null-pointer exception is logged and yields null.
     */
    public Object getDeviceProperty(Device device, PropertyDescriptor propertyDescriptor) {
        try {
            if (propertyDescriptor != null) {
                Object property = PropertyUtils.getProperty(device, propertyDescriptor.getDataProperty());
                if (property == null) {
                    return "";
                }
                switch (propertyDescriptor.getType()) {
                    case isnew:
                        Date d = (Date) property;
                        return d.getTime();
                    default:
                        return property;
                }
            } else {
                logger.warning("propertyDescriptor missed");
            }
        } catch (NoSuchMethodException ex) {
            logger.log(Level.WARNING, null, ex);
        } catch (IllegalAccessException ex) {
            logger.log(Level.WARNING, null, ex);
        } catch (InvocationTargetException ex) {
            logger.log(Level.WARNING, null, ex);
        } catch (NullPointerException ex) {
            logger.log(Level.WARNING, null, ex);
        }

        return null;
    }

    public Object getDeviceProperty(Device device, String propertyDescriptorId, ServerRenderer serverRenderer) {
        return getDeviceProperty(device, getDescriptorsMap().get(propertyDescriptorId), serverRenderer);
    }

    public Object getDeviceProperty(Device device, PropertyDescriptor propertyDescriptor, ServerRenderer serverRenderer) {

        if (serverRenderer != null) {
            // The renderer receives the already converted value, including "" for null properties
            // and null after a failed read.
            return serverRenderer.render(getDeviceProperty(device, propertyDescriptor));
        } else {
            return getDeviceProperty(device, propertyDescriptor);
        }
    }

    /**
     * Ids with no descriptor are dropped silently, and the rest keep their order. A null list
     * gives an empty result and a warning.
     */
    public List<PropertyDescriptor> getDescriptors(List<String> cols) {
        List<PropertyDescriptor> cols2 = new ArrayList<PropertyDescriptor>();
        PropertyDescriptor propertyDescriptor;
        if (cols == null) {
            logger.warning("cols missed");
        } else {
            for (String col : cols) {
                propertyDescriptor = getDescriptorsMap().get(col);
                if (propertyDescriptor != null) {
                    cols2.add(propertyDescriptor);
                }
            }
        }
        return cols2;
    }

    public PropertyDescriptor getDescriptor(String col) {
        return getDescriptorsMap().get(col);
    }


}
