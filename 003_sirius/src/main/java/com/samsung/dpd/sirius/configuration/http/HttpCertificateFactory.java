/*
 * Builds the key material for the web server's HTTPS. An RSA pair from generateKeyPair feeds
 * either createSelfSignedCertificate or createPEMCertificateRequest; both take the subject from an
 * HttpCertificate and sign with SHA256withRSA. The private key can be kept as PEM and read back
 * with loadPEMPrivateKey. A certificate, self-signed or read from PEM, is then wrapped with that
 * key by storeCertificate, or an uploaded PFX is re-wrapped by storePKCS12Certificate. Each
 * written store holds one key entry under ALIAS, which loadCertificate reads back.
 */
package com.samsung.dpd.sirius.configuration.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collections;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

/**
 * Key pairs, self-signed certificates and certificate requests (PEM) for the web server's HTTPS, and the PKCS#12
 * store of the certificate and its key that the web server is given, with the password STORE_PASSWORD (the web
 * server takes an empty password for none, and then cannot read the store's certificate).
 */
public final class HttpCertificateFactory {

    /**
     * Protects both the store and its key entry; ConfigurationManager passes it to the web server
     * along with the decoded store.
     */
    public static final String STORE_PASSWORD = "sirius";

    private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";
    /**
     * Every store written here uses this one alias, so loadCertificate finds the certificate only
     * in such stores.
     */
    private static final String ALIAS = "sirius";
    /**
     * Used when an uploaded PFX comes with a null password.
     */
    private static final char[] NO_PASSWORD = new char[0];

    private HttpCertificateFactory() {
    }

    public static KeyPair generateKeyPair() throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    public static X509Certificate createSelfSignedCertificate(HttpCertificate httpCertificate, PrivateKey privateKey,
            PublicKey publicKey) throws GeneralSecurityException, OperatorCreationException {
        X500Name subject = subject(httpCertificate);
        // Issuer equals subject, which makes the certificate self-signed; the serial is the
        // current time in milliseconds, and validity runs from validFrom to validTo.
        X509CertificateHolder holder = new JcaX509v3CertificateBuilder(subject,
                BigInteger.valueOf(System.currentTimeMillis()), httpCertificate.getValidFrom(),
                httpCertificate.getValidTo(), subject, publicKey).build(signer(privateKey));
        return new JcaX509CertificateConverter().getCertificate(holder);
    }

    public static String createPEMCertificateRequest(HttpCertificate httpCertificate, PrivateKey privateKey,
            PublicKey publicKey) throws IOException, OperatorCreationException {
        StringWriter pem = new StringWriter();
        // The PKCS#10 request carries only the subject and public key and is signed with the
        // private key; the dates of HttpCertificate are not used.
        writePEM(new JcaPKCS10CertificationRequestBuilder(subject(httpCertificate), publicKey)
                .build(signer(privateKey)), pem);
        return pem.toString();
    }

    public static void storePEMKeyPair(KeyPair keyPair, Writer writer) throws IOException {
        // Only the private key is written; for RSA its PEM form also holds the public values,
        // which is why loadPEMPrivateKey can return a whole KeyPair.
        writePEM(keyPair.getPrivate(), writer);
    }

    public static KeyPair loadPEMPrivateKey(Reader reader) throws IOException {
        // The first PEM object must be a key pair, or the cast throws ClassCastException.
        return new JcaPEMKeyConverter().getKeyPair((PEMKeyPair) new PEMParser(reader).readObject());
    }

    public static X509Certificate loadPEMCertificate(Reader reader) throws IOException, GeneralSecurityException {
        // Likewise, the first PEM object must be a certificate.
        return new JcaX509CertificateConverter().getCertificate(
                (X509CertificateHolder) new PEMParser(reader).readObject());
    }

    /** Writes the PKCS#12 store of the certificate and its key to the stream and closes it. */
    public static void storeCertificate(X509Certificate certificate, PrivateKey privateKey, OutputStream out)
            throws IOException, GeneralSecurityException {
        store(privateKey, new Certificate[] {certificate}, out);
    }

    /** Writes the key and certificates of a PKCS#12 file opened with its password to the stream and closes it. */
    public static void storePKCS12Certificate(InputStream pfx, String password, OutputStream out)
            throws IOException, GeneralSecurityException {
        char[] pfxPassword = password == null ? NO_PASSWORD : password.toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(pfx, pfxPassword);
        // The first alias holding a key wins and its whole chain is copied; certificate-only
        // entries are skipped.
        for (String alias : Collections.list(keyStore.aliases())) {
            if (keyStore.isKeyEntry(alias)) {
                // The key is read with the PFX password, so a key protected by a different
                // password fails here.
                store((PrivateKey) keyStore.getKey(alias, pfxPassword), keyStore.getCertificateChain(alias), out);
                return;
            }
        }
        throw new GeneralSecurityException("No private key in the PKCS#12 file");
    }

    /** @return the certificate of a PKCS#12 store written by this class */
    public static X509Certificate loadCertificate(InputStream in) throws IOException, GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // Opening needs STORE_PASSWORD; an absent alias gives null.
        keyStore.load(in, STORE_PASSWORD.toCharArray());
        return (X509Certificate) keyStore.getCertificate(ALIAS);
    }

    private static void store(PrivateKey privateKey, Certificate[] chain, OutputStream out)
            throws IOException, GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // Loading with null creates an empty store; a KeyStore must be loaded before entries are
        // set.
        keyStore.load(null, null);
        keyStore.setKeyEntry(ALIAS, privateKey, STORE_PASSWORD.toCharArray(), chain);
        try {
            keyStore.store(out, STORE_PASSWORD.toCharArray());
        } finally {
            // The stream is closed even when writing fails, so callers must not use it afterwards.
            out.close();
        }
    }

    /** the subject in the usual order, the country first and the common name last */
    private static X500Name subject(HttpCertificate httpCertificate) {
        X500NameBuilder name = new X500NameBuilder(BCStyle.INSTANCE);
        addPart(name, BCStyle.C, httpCertificate.getCountry());
        addPart(name, BCStyle.ST, httpCertificate.getState());
        addPart(name, BCStyle.L, httpCertificate.getLocality());
        addPart(name, BCStyle.O, httpCertificate.getOrganization());
        addPart(name, BCStyle.OU, httpCertificate.getOrganizationalUnit());
        addPart(name, BCStyle.CN, httpCertificate.getCommonName());
        // The email, when given, follows the common name.
        addPart(name, BCStyle.EmailAddress, httpCertificate.getEmail());
        return name.build();
    }

    private static void addPart(X500NameBuilder name, ASN1ObjectIdentifier type, String value) {
        // Null or empty values add no part: with no state, no ST appears in the subject.
        if (value != null && value.length() > 0) {
            name.addRDN(type, value);
        }
    }

    private static ContentSigner signer(PrivateKey privateKey) throws OperatorCreationException {
        return new JcaContentSignerBuilder(SIGNATURE_ALGORITHM).build(privateKey);
    }

    private static void writePEM(Object object, Writer writer) throws IOException {
        JcaPEMWriter pem = new JcaPEMWriter(writer);
        pem.writeObject(object);
        // JcaPEMWriter buffers, so flushing moves the text to the caller's writer, which stays
        // open; createPEMCertificateRequest reads its StringWriter right after.
        pem.flush();
    }
}
