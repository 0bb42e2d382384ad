package com.samsung.dpd.syncthru.eam.era.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * <p/>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p/>
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}error" minOccurs="0"/>
 *         &lt;element ref="{}application" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"error", "application"})
@XmlRootElement(name = "applications")
public class EraApplications {

    // This error belongs to the list request as a whole; per-application errors sit inside each
    // EraApplication.
    protected EraError error;
    // The field is created lazily and there is no setter. Callers add and remove through
    // getApplication(), which hands out the live list.
    protected List<EraApplication> application;

    /**
     * Gets the value of the error property.
     *
     * @return possible object is {@link EraError }
     */
    public EraError getError() {
        return error;
    }

    /**
     * Sets the value of the error property.
     *
     * @param value allowed object is {@link EraError }
     */
    public void setError(EraError value) {
        this.error = value;
    }

    /**
     * Gets the value of the application property.
     * <p/>
     * <p/>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the application property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getApplication().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list
     * {@link EraApplication }
     */
    public List<EraApplication> getApplication() {
        // Zero application elements leave the field null. This makes the getter return an empty
        // list instead, never null.
        if (application == null) {
            application = new ArrayList<EraApplication>();
        }
        return application;
    }

}
