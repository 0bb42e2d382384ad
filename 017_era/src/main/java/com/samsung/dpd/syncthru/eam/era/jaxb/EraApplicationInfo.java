package com.samsung.dpd.syncthru.eam.era.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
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
 *         &lt;element ref="{}appRegId"/>
 *         &lt;element ref="{}vendorRegId"/>
 *         &lt;element ref="{}name" minOccurs="0"/>
 *         &lt;element ref="{}version"/>
 *         &lt;element ref="{}release" minOccurs="0"/>
 *         &lt;element ref="{}description" minOccurs="0"/>
 *         &lt;element ref="{}provider" minOccurs="0"/>
 *         &lt;element ref="{}type"/>
 *         &lt;element ref="{}status"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"appRegId", "vendorRegId", "name", "version",
        "release", "description", "provider", "type", "status"})
@XmlRootElement(name = "applicationInfo")
public class EraApplicationInfo {

    // The two ids are primitive shorts. A missing element leaves them 0, so "absent" and "0" look
    // the same. Text outside -32768..32767 cannot be held here.
    protected short appRegId;
    protected short vendorRegId;
    // The name, release, description and provider fields are optional in the schema and stay null
    // when their elements are absent.
    protected String name;
    // Version, type and status are required in the schema. The setters do not enforce this, so
    // code that builds an instance by hand must set all three before marshalling.
    @XmlElement(required = true)
    protected String version;
    protected String release;
    protected String description;
    protected String provider;
    @XmlElement(required = true)
    protected ApplicationType type;
    @XmlElement(required = true)
    protected ApplicationStatus status;

    /**
     * Gets the value of the appRegId property.
     */
    public short getAppRegId() {
        return appRegId;
    }

    /**
     * Sets the value of the appRegId property.
     */
    public void setAppRegId(short value) {
        this.appRegId = value;
    }

    /**
     * Gets the value of the vendorRegId property.
     */
    public short getVendorRegId() {
        return vendorRegId;
    }

    /**
     * Sets the value of the vendorRegId property.
     */
    public void setVendorRegId(short value) {
        this.vendorRegId = value;
    }

    /**
     * Gets the value of the name property.
     *
     * @return possible object is {@link String }
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is {@link String }
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the version property.
     *
     * @return possible object is {@link String }
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     *
     * @param value allowed object is {@link String }
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Gets the value of the release property.
     *
     * @return possible object is {@link String }
     */
    public String getRelease() {
        return release;
    }

    /**
     * Sets the value of the release property.
     *
     * @param value allowed object is {@link String }
     */
    public void setRelease(String value) {
        this.release = value;
    }

    /**
     * Gets the value of the description property.
     *
     * @return possible object is {@link String }
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     *
     * @param value allowed object is {@link String }
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the provider property.
     *
     * @return possible object is {@link String }
     */
    public String getProvider() {
        return provider;
    }

    /**
     * Sets the value of the provider property.
     *
     * @param value allowed object is {@link String }
     */
    public void setProvider(String value) {
        this.provider = value;
    }

    /**
     * Gets the value of the type property.
     *
     * @return possible object is {@link ApplicationType }
     */
    public ApplicationType getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     *
     * @param value allowed object is {@link ApplicationType }
     */
    public void setType(ApplicationType value) {
        this.type = value;
    }

    /**
     * Gets the value of the status property.
     *
     * @return possible object is {@link ApplicationStatus }
     */
    public ApplicationStatus getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     *
     * @param value allowed object is {@link ApplicationStatus }
     */
    public void setStatus(ApplicationStatus value) {
        this.status = value;
    }

}
