package com.samsung.dpd.syncthru.eam.era.jaxb;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface in this package.
 * <p/>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _ActivationKeyRequest_QNAME = new QName("",
            "activationKeyRequest");
    private final static QName _Type_QNAME = new QName("", "type");
    private final static QName _Release_QNAME = new QName("", "release");
    private final static QName _VendorRegId_QNAME = new QName("", "vendorRegId");
    private final static QName _AppRegId_QNAME = new QName("", "appRegId");
    private final static QName _Description_QNAME = new QName("", "description");
    private final static QName _Status_QNAME = new QName("", "status");
    private final static QName _Provider_QNAME = new QName("", "provider");
    private final static QName _Name_QNAME = new QName("", "name");
    private final static QName _ReturnKey_QNAME = new QName("", "returnKey");
    private final static QName _Version_QNAME = new QName("", "version");

    public ObjectFactory() {
    }

    /**
     * Create a new EraApplications.
     *
     * @return EraApplications
     */
    public EraApplications createEraApplications() {
        // These plain factories return new, empty instances. Every reference field starts null and
        // every primitive starts at 0.
        return new EraApplications();
    }

    /**
     * Create a new EraApplication.
     *
     * @return EraApplication
     */
    public EraApplication createEraApplication() {
        return new EraApplication();
    }

    /**
     * Create a new Era.
     *
     * @return Era
     */
    public Era createEra() {
        return new Era();
    }

    /**
     * Create a new EraError.
     *
     * @return EraError
     */
    public EraError createEraError() {
        return new EraError();
    }

    /**
     * Create a new EraApplicationInfo.
     *
     * @return EraApplicationInfo
     */
    public EraApplicationInfo createEraApplicationInfo() {
        return new EraApplicationInfo();
    }

    /**
     * Create a new EraLicenseInfo.
     *
     * @return EraLicenseInfo
     */
    public EraLicenseInfo createEraLicenseInfo() {
        return new EraLicenseInfo();
    }

    /**
     * Create a new activationKeyRequest element.
     *
     * @return JAXBElement of String
     */
    @XmlElementDecl(namespace = "", name = "activationKeyRequest")
    public JAXBElement<String> createActivationKeyRequest(String value) {
        // The scope argument is null, which marks this as a global element declaration rather than
        // one local to a particular class.
        return new JAXBElement<String>(_ActivationKeyRequest_QNAME,
                String.class, null, value);
    }

    /**
     * Create a new type element.
     *
     * @return JAXBElement of ApplicationType
     */
    @XmlElementDecl(namespace = "", name = "type")
    public JAXBElement<ApplicationType> createType(ApplicationType value) {
        return new JAXBElement<ApplicationType>(_Type_QNAME,
                ApplicationType.class, null, value);
    }

    /**
     * Create a new release element.
     *
     * @return JAXBElement of String
     */
    @XmlElementDecl(namespace = "", name = "release")
    public JAXBElement<String> createRelease(String value) {
        return new JAXBElement<String>(_Release_QNAME, String.class, null,
                value);
    }

    /**
     * Create a new vendorRegId element.
     *
     * @return JAXBElement of Short
     */
    @XmlElementDecl(namespace = "", name = "vendorRegId")
    public JAXBElement<Short> createVendorRegId(Short value) {
        // The value is a boxed Short, so it may be null here, unlike the primitive field in
        // EraApplicationInfo.
        return new JAXBElement<Short>(_VendorRegId_QNAME, Short.class, null,
                value);
    }

    /**
     * Create a new appRegId element.
     *
     * @return JAXBElement of Short
     */
    @XmlElementDecl(namespace = "", name = "appRegId")
    public JAXBElement<Short> createAppRegId(Short value) {
        // The same boxed Short rule as vendorRegId applies. The QName must stay "appRegId" to
        // match the field in EraApplicationInfo.
        return new JAXBElement<Short>(_AppRegId_QNAME, Short.class, null, value);
    }

    /**
     * Create a new description element.
     *
     * @return JAXBElement of String
     */
    @XmlElementDecl(namespace = "", name = "description")
    public JAXBElement<String> createDescription(String value) {
        return new JAXBElement<String>(_Description_QNAME, String.class, null,
                value);
    }

    /**
     * Create a new status element.
     *
     * @return JAXBElement of ApplicationStatus
     */
    @XmlElementDecl(namespace = "", name = "status")
    public JAXBElement<ApplicationStatus> createStatus(ApplicationStatus value) {
        return new JAXBElement<ApplicationStatus>(_Status_QNAME,
                ApplicationStatus.class, null, value);
    }

    /**
     * Create a new provider element.
     *
     * @return JAXBElement of String
     */
    @XmlElementDecl(namespace = "", name = "provider")
    public JAXBElement<String> createProvider(String value) {
        return new JAXBElement<String>(_Provider_QNAME, String.class, null,
                value);
    }

    /**
     * Create a new name element.
     *
     * @return JAXBElement of String
     */
    @XmlElementDecl(namespace = "", name = "name")
    public JAXBElement<String> createName(String value) {
        return new JAXBElement<String>(_Name_QNAME, String.class, null, value);
    }

    /**
     * Create a new returnKey element.
     *
     * @return JAXBElement of String
     */
    @XmlElementDecl(namespace = "", name = "returnKey")
    public JAXBElement<String> createReturnKey(String value) {
        return new JAXBElement<String>(_ReturnKey_QNAME, String.class, null,
                value);
    }

    /**
     * Create a new version element.
     *
     * @return JAXBElement of String
     */
    @XmlElementDecl(namespace = "", name = "version")
    public JAXBElement<String> createVersion(String value) {
        // The "version" element is the one inside applicationInfo. The version on the root era
        // element is an attribute and does not use this declaration.
        return new JAXBElement<String>(_Version_QNAME, String.class, null,
                value);
    }

}
