/*
 * JAXB root binding for the device-configuration document. Unmarshalling it yields the tree of
 * categories, sections and properties, with each child linked to its parent by afterUnmarshal
 * callbacks.
 */
package com.samsung.dpd.sirius.batchconfig.configurationprovider;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(
        name = "device-configuration",
        namespace = "http://www.samsung.com/dpd/batchconfigproperies")
public class BatchConfigDescriptor {

    @XmlElement(name = "category",
            namespace = "http://www.samsung.com/dpd/batchconfigproperies")
    List<BatchConfigCategory> categories;

    public List<BatchConfigCategory> getCategories() {
        return categories;
    }

    public void setCategories(List<BatchConfigCategory> categories) {
        this.categories = categories;
    }
}
