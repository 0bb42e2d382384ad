package com.samsung.dpd.syncthru.eam.era.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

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
 *         &lt;element ref="{}devices"/>
 *         &lt;element ref="{}users"/>
 *         &lt;element ref="{}licenseType"/>
 *         &lt;element ref="{}licenseState"/>
 *         &lt;element ref="{}activationDate" minOccurs="0"/>
 *         &lt;element ref="{}expirationDate" minOccurs="0"/>
 *         &lt;element ref="{}weeksRemained" minOccurs="0"/>
 *         &lt;element ref="{}customData" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"devices", "users", "licenseType",
        "licenseState", "activationDate", "expirationDate", "weeksRemained",
        "customData"})
@XmlRootElement(name = "licenseInfo")
public class EraLicenseInfo {

    // The schema type is unsignedByte (0..255). It is held in a short because Java's byte is
    // signed: 200 fits here, but would read as -56 in a byte. A missing element leaves 0.
    @XmlSchemaType(name = "unsignedByte")
    protected short devices;
    // This follows the same unsignedByte-in-short rule as devices, with the range 0..255.
    @XmlSchemaType(name = "unsignedByte")
    protected short users;
    // Both enums are required. Their element text must equal a constant name exactly.
    @XmlElement(required = true)
    protected LicenseType licenseType;
    @XmlElement(required = true)
    protected LicenseState licenseState;
    // These are xs:date values with no time of day. Both are optional and null when absent.
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar activationDate;
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar expirationDate;
    // This is a primitive int, so a missing element reads as 0 and cannot be told apart from a
    // real 0.
    protected int weeksRemained;
    // JAXB maps a byte[] to base64 text in the XML by default.
    protected byte[] customData;

    /**
     * Gets the value of the devices property.
     */
    public short getDevices() {
        return devices;
    }

    /**
     * Sets the value of the devices property.
     */
    public void setDevices(short value) {
        this.devices = value;
    }

    /**
     * Gets the value of the users property.
     */
    public short getUsers() {
        return users;
    }

    /**
     * Sets the value of the users property.
     */
    public void setUsers(short value) {
        this.users = value;
    }

    /**
     * Gets the value of the licenseType property.
     *
     * @return possible object is {@link LicenseType }
     */
    public LicenseType getLicenseType() {
        return licenseType;
    }

    /**
     * Sets the value of the licenseType property.
     *
     * @param value allowed object is {@link LicenseType }
     */
    public void setLicenseType(LicenseType value) {
        this.licenseType = value;
    }

    /**
     * Gets the value of the licenseState property.
     *
     * @return possible object is {@link LicenseState }
     */
    public LicenseState getLicenseState() {
        return licenseState;
    }

    /**
     * Sets the value of the licenseState property.
     *
     * @param value allowed object is {@link LicenseState }
     */
    public void setLicenseState(LicenseState value) {
        this.licenseState = value;
    }

    /**
     * Gets the value of the activationDate property.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     */
    public XMLGregorianCalendar getActivationDate() {
        return activationDate;
    }

    /**
     * Sets the value of the activationDate property.
     *
     * @param value allowed object is {@link XMLGregorianCalendar }
     */
    public void setActivationDate(XMLGregorianCalendar value) {
        this.activationDate = value;
    }

    /**
     * Gets the value of the expirationDate property.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     */
    public XMLGregorianCalendar getExpirationDate() {
        return expirationDate;
    }

    /**
     * Sets the value of the expirationDate property.
     *
     * @param value allowed object is {@link XMLGregorianCalendar }
     */
    public void setExpirationDate(XMLGregorianCalendar value) {
        this.expirationDate = value;
    }

    /**
     * Gets the value of the weeksRemained property.
     */
    public int getWeeksRemained() {
        return weeksRemained;
    }

    /**
     * Sets the value of the weeksRemained property.
     */
    public void setWeeksRemained(int value) {
        this.weeksRemained = value;
    }

    /**
     * Gets the value of the customData property.
     *
     * @return possible object is byte[]
     */
    public byte[] getCustomData() {
        // The stored array itself is returned, not a copy, so changes made by the caller show up
        // in this object.
        return customData;
    }

    /**
     * Sets the value of the customData property.
     *
     * @param value allowed object is byte[]
     */
    public void setCustomData(byte[] value) {
        // The reference is kept as given, without copying. The cast is a no-op.
        this.customData = ((byte[]) value);
    }

}
