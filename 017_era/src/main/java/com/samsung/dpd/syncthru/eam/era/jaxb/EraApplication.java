package com.samsung.dpd.syncthru.eam.era.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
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
 *         &lt;element ref="{}applicationInfo" minOccurs="0"/>
 *         &lt;element ref="{}licenseInfo" minOccurs="0"/>
 *         &lt;element ref="{}error" minOccurs="0"/>
 *         &lt;element ref="{}activationKeyRequest" minOccurs="0"/>
 *         &lt;element ref="{}returnKey" minOccurs="0"/>
 *         &lt;element ref="{}eula" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}anyURI" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"applicationInfo", "licenseInfo", "error",
        "activationKeyRequest", "returnKey", "eula"})
@XmlRootElement(name = "application")
public class EraApplication {

    // Every child element is optional, so each reference field may be null. Output order follows
    // propOrder, and changing either list changes the element sequence produced.
    protected EraApplicationInfo applicationInfo;
    protected EraLicenseInfo licenseInfo;
    // An error can be reported per application as well as on the root and on the list element.
    protected EraError error;
    // These three are plain text elements with the same names. Absent elements leave the field
    // null, while an empty element yields an empty string.
    protected String activationKeyRequest;
    protected String returnKey;
    protected String eula;
    // The schema requires id and types it as anyURI. The field is a plain String, and neither the
    // setter nor the type checks URI syntax or null.
    @XmlAttribute(required = true)
    @XmlSchemaType(name = "anyURI")
    protected String id;

    /**
     * Gets the value of the applicationInfo property.
     *
     * @return possible object is {@link EraApplicationInfo }
     */
    public EraApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    /**
     * Sets the value of the applicationInfo property.
     *
     * @param value allowed object is {@link EraApplicationInfo }
     */
    public void setApplicationInfo(EraApplicationInfo value) {
        this.applicationInfo = value;
    }

    /**
     * Gets the value of the licenseInfo property.
     *
     * @return possible object is {@link EraLicenseInfo }
     */
    public EraLicenseInfo getLicenseInfo() {
        return licenseInfo;
    }

    /**
     * Sets the value of the licenseInfo property.
     *
     * @param value allowed object is {@link EraLicenseInfo }
     */
    public void setLicenseInfo(EraLicenseInfo value) {
        this.licenseInfo = value;
    }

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
     * Gets the value of the activationKeyRequest property.
     *
     * @return possible object is {@link String }
     */
    public String getActivationKeyRequest() {
        return activationKeyRequest;
    }

    /**
     * Sets the value of the activationKeyRequest property.
     *
     * @param value allowed object is {@link String }
     */
    public void setActivationKeyRequest(String value) {
        this.activationKeyRequest = value;
    }

    /**
     * Gets the value of the returnKey property.
     *
     * @return possible object is {@link String }
     */
    public String getReturnKey() {
        return returnKey;
    }

    /**
     * Sets the value of the returnKey property.
     *
     * @param value allowed object is {@link String }
     */
    public void setReturnKey(String value) {
        this.returnKey = value;
    }

    /**
     * Gets the value of the eula property.
     *
     * @return possible object is {@link String }
     */
    public String getEula() {
        return eula;
    }

    /**
     * Sets the value of the eula property.
     *
     * @param value allowed object is {@link String }
     */
    public void setEula(String value) {
        this.eula = value;
    }

    /**
     * Gets the value of the id property.
     *
     * @return possible object is {@link String }
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value allowed object is {@link String }
     */
    public void setId(String value) {
        this.id = value;
    }

}
