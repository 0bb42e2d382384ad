/*
 * Loads the device property descriptors from an XML resource packaged next to this class,
 * validates them against an XSD, and hands out the resulting repository. getInstance creates the
 * single instance lazily. The constructor first registers the instance with the OSGi bundle
 * context as a service under its class name, then unmarshals the descriptors. A JAXB or schema
 * failure propagates out of getInstance and leaves the static field null, so the next call tries
 * again.
 */
package com.samsung.dpd.sirius.device.propertydescriptor;

import com.samsung.dpd.sirius.Activator;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

public class DescriptorsProvider {

    private static final String ITEM_PATH = "/WEB-INF/db/propertydescriptor/device-property-descriptors.xml";
    /**
     * Classpath path of the XSD that validates the document at ITEM_PATH.
     */
    private static final String NAMESPACE = "/WEB-INF/db/propertydescriptor/device-property-descriptors.xsd";

    private static final String SCHEMA_NAMESPACE = "http://www.w3.org/2001/XMLSchema";


    private PropertyDescriptorsRepository descriptorsRepository;

    private static DescriptorsProvider descriptorsProvider;

    @Deprecated
    public static DescriptorsProvider getInstance() throws JAXBException, SAXException {
        if (descriptorsProvider == null) {
            descriptorsProvider = new DescriptorsProvider();
        }

        return descriptorsProvider;
    }

    private DescriptorsProvider() throws JAXBException, SAXException {
        Activator.getBundleContext().registerService(DescriptorsProvider.class.getName(), this, null);
        readDescriptors();
    }

    public PropertyDescriptorsRepository getDescriptorsRepository() {
        return descriptorsRepository;
    }

    private void readDescriptors() throws JAXBException, SAXException {
        JAXBContext jc = JAXBContext.newInstance(PropertyDescriptorsRepository.class);
        Unmarshaller um = jc.createUnmarshaller();

        SchemaFactory schemaFactory = SchemaFactory.newInstance(SCHEMA_NAMESPACE);
        // With a schema set, unmarshal throws on a document that fails validation instead of
        // returning a partly filled repository.
        um.setSchema(schemaFactory.newSchema(getClass().getResource(NAMESPACE)));

        descriptorsRepository = (PropertyDescriptorsRepository) um.unmarshal(getClass().getResource(ITEM_PATH));
    }

}
