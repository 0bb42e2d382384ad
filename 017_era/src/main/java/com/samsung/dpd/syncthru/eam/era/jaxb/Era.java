package com.samsung.dpd.syncthru.eam.era.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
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
 *         &lt;element ref="{}applications" minOccurs="0"/>
 *         &lt;element ref="{}application" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="version" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"error", "applications", "application"})
@XmlRootElement(name = "era")
public class Era {

    // With FIELD access, JAXB reads and writes these fields directly and the accessors are
    // bypassed. All three children are optional, so any of them may be null after unmarshalling.
    // They are written in propOrder order: error, applications, application.
    protected EraError error;
    // The list of applications is wrapped in its own element, which can carry its own error.
    protected EraApplications applications;
    // A single application may appear here instead of, or beside, the list. Callers must check
    // which one is set.
    protected EraApplication application;
    // This is an optional attribute and stays null when the root element has no version.
    @XmlAttribute
    protected String version;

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
     * Gets the value of the applications property.
     *
     * @return possible object is {@link EraApplications }
     */
    public EraApplications getApplications() {
        return applications;
    }

    /**
     * Sets the value of the applications property.
     *
     * @param value allowed object is {@link EraApplications }
     */
    public void setApplications(EraApplications value) {
        this.applications = value;
    }

    /**
     * Gets the value of the application property.
     *
     * @return possible object is {@link EraApplication }
     */
    public EraApplication getApplication() {
        return application;
    }

    /**
     * Sets the value of the application property.
     *
     * @param value allowed object is {@link EraApplication }
     */
    public void setApplication(EraApplication value) {
        this.application = value;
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

}
