package com.samsung.dpd.sirius.configuration.http;

import com.samsung.dpd.sirius.configuration.SerializableProperty;

/**
 * The HTTPS certificate: the base64 PKCS#12 store of the configured certificate and its key, or the private key
 * (PEM) of a pending certificate request.
 */
public class HttpCertificateSettings {

    public enum CertificateState {
        NO_CONFIGURED, REQUESTED, CONFIGURED
    }

    @SerializableProperty(name = "http.certificate")
    private String certificate;

    @SerializableProperty(name = "http.certificate.privatekey")
    private String privateKey;

    @SerializableProperty(name = "http.certificate.state")
    private CertificateState certificateState = CertificateState.NO_CONFIGURED;

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public CertificateState getCertificateState() {
        return certificateState;
    }

    public void setCertificateState(CertificateState certificateState) {
        this.certificateState = certificateState;
    }
}
