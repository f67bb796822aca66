package com.syveria.analytics.sdk;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Custom trust manager which contains set of allowed certificates and public keys
 */

public final class CertificateTrustManager implements X509TrustManager {

    /**
     * List of allowed public keys in encoded form
     */
    private final List<byte[]> keys;

    /**
     * List of allowed certificates in encoded form
     */
    private final List<byte[]> certificates;

    /**
     * Creates server trust manager with pinned special public keys and certificates
     * Both parameters can't be null in the same time
     * If you decide to specify only keys or only certificates, specify second parameter array as empty or null
     *
     * @param base64Keys         List of base64-encoded public keys
     * @param base64Certificates List of base64-encoded certificates
     * @throws CertificateException
     */
    public CertificateTrustManager(String[] base64Keys, String[] base64Certificates) throws CertificateException {
        // At least one list must be non-empty; null and empty are treated alike.
        if ((base64Keys == null || base64Keys.length == 0) && (base64Certificates == null || base64Certificates.length == 0)) {
            throw new IllegalArgumentException("You must specify non-empty keys list or certs list");
        }

        keys = new ArrayList<>();
        if (base64Keys != null) {
            for (final String base64Key : base64Keys) {
                // Each "key" entry must be a full base64 X.509 certificate; only its encoded
                // public key is kept, so a renewed certificate with the same key still matches.
                byte[] data = Base64.decode(base64Key, Base64.DEFAULT);
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                InputStream stream = new ByteArrayInputStream(data);
                X509Certificate certificate = (X509Certificate)factory.generateCertificate(stream);
                keys.add(certificate.getPublicKey().getEncoded());
            }
        }

        certificates = new ArrayList<>();
        if (base64Certificates != null) {
            for (final String base64Certificate : base64Certificates) {
                byte[] data = Base64.decode(base64Certificate, Base64.DEFAULT);
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                InputStream stream = new ByteArrayInputStream(data);
                X509Certificate certificate = (X509Certificate)factory.generateCertificate(stream);
                // Whole certificate bytes are stored, so only this exact certificate matches.
                certificates.add(certificate.getEncoded());
            }
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s) {
        throw new UnsupportedOperationException("checkClientTrusted: Not supported yet.");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (chain == null) {
            throw new IllegalArgumentException("PublicKeyManager: X509Certificate array is null");
        } else if (chain.length <= 0) {
            throw new IllegalArgumentException("PublicKeyManager: X509Certificate is empty");
        }

        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
            // Null loads the platform default trust store; the cast selects the KeyStore overload.
            trustManagerFactory.init((KeyStore) null);

            for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                ((X509TrustManager)trustManager).checkServerTrusted(chain, authType);
            }
        } catch (Exception e) {
            // Any failure, including a rejected chain, surfaces as CertificateException.
            throw new CertificateException(e);
        }

        // Only the leaf certificate, chain[0], is compared against the pins; intermediates are
        // ignored.
        byte[] publicKey = chain[0].getPublicKey().getEncoded();
        byte[] certificateKey = chain[0].getEncoded();
        for (byte[] key : keys) {
            if (Arrays.equals(key, publicKey)) {
                return;
            }
        }

        // Checked only when no pinned public key matched; either kind of match is enough.
        for (byte[] certificate : certificates) {
            if (Arrays.equals(certificate, certificateKey)) {
                return;
            }
        }

        throw new CertificateException("Public keys didn't pass checks");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
