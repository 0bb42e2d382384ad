/*
 * Builds a map from property name to PropertyInfo by unmarshalling XML mapping resources, each
 * validated against a schema on the classpath. One unmarshaller reads the listed resources in
 * order and adds to the existing map, so a repeated name replaces the earlier entry. Lookups
 * return null for unknown names.
 */
package com.samsung.dpd.sopapi.snmp.plugin.legacy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

public final class PropertyInfoDb {
    private final Map<String,PropertyInfo> propertyDescriptions = new HashMap<String,PropertyInfo>();

    /**
     * Root wrapper for each mapping file; JAXB fills the list directly through the field.
     */
    @XmlRootElement(name = "properties", namespace = "http://www.samsung.com/dpd/snmpproperties")
    public static class XmlPropertyDescriptions {
        @XmlElement(namespace = "http://www.samsung.com/dpd/snmpproperties")
        List<PropertyInfo> property = new ArrayList<PropertyInfo>();
    }

    public PropertyInfoDb(List<String> mappingLocations) {
        setMappingLocations(mappingLocations);
    }

    public PropertyInfo getPropertyInfo(String attributeKey) {
        return propertyDescriptions.get(attributeKey);
    }

    public void setMappingLocations(List<String> mappingLocations) {
        Unmarshaller unmarshaller;
        try {
            // Because the context comes from a package name, JAXB needs an ObjectFactory or
            // jaxb.index in that package to find the bound classes.
            JAXBContext jaxbContext = JAXBContext.newInstance("com.samsung.dpd.sopapi.snmp.plugin.legacy", PropertyInfoDb.class.getClassLoader());
            unmarshaller = jaxbContext.createUnmarshaller();
            SchemaFactory sf = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
            // With this schema set, any mapping file that fails validation makes unmarshal throw.
            unmarshaller.setSchema(sf.newSchema(getClass().getResource("/schema/properties.xsd")));
        } catch (JAXBException e) {
            throw new RuntimeException(e);
        } catch (SAXException e) {
            throw new RuntimeException(e);
        }

        try {
            for (String mappingLocation : mappingLocations) {
                // Paths are resolved relative to this class, so absolute paths such as /snmp/...
                // are read from the classpath root.
                XmlPropertyDescriptions xmlPropertyDescriptions = (XmlPropertyDescriptions) unmarshaller.unmarshal(getClass().getResource(mappingLocation));
                for (PropertyInfo property : xmlPropertyDescriptions.property) {
                    propertyDescriptions.put(property.getName(), property);
                }
            }
        } catch (JAXBException e) {
            throw new RuntimeException(e);
        }
    }
}
