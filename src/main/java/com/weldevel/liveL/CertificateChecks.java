/*
 * Decides whether a server's certificate is accepted in two independent checks. checkServerTrusted
 * passes the chain to the platform's default X509 trust manager, which is looked up once and kept
 * in a static field. verify matches the requested host, lower-cased, against the subject
 * alternative names of the first peer certificate.
 */
package com.weldevel.liveL;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The platform's certificate chain check and a host name check against the server certificate,
 * for the trust managers and host name verifiers the screens install for all HTTPS connections.
 */
public class CertificateChecks {

    /**
     * Set on the first checkServerTrusted call and reused after that; the method is synchronized,
     * so two threads never build it at once.
     */
    private static X509TrustManager platformTrust;

    public static synchronized void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (platformTrust == null) {
            // A null KeyStore makes the factory use the platform's installed CA certificates, and
            // if several X509 managers come back the last one wins. A failure leaves the field
            // null, so the next call tries again.
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) platformTrust = (X509TrustManager) manager;
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            if (platformTrust == null) throw new CertificateException("No X509 trust manager");
        }
        platformTrust.checkServerTrusted(chain, authType);
    }

    /** True when a DNS or IP subject alternative name of the server certificate names the host (a "*." name covers one label). */
    public static boolean verify(String hostname, SSLSession session) {
        String host = hostname.toLowerCase(Locale.ROOT);
        try {
            Collection<List<?>> names = ((X509Certificate) session.getPeerCertificates()[0]).getSubjectAlternativeNames();
            if (names == null) return false;
            for (List<?> name : names) {
                String value = String.valueOf(name.get(1)).toLowerCase(Locale.ROOT);
                if (value.equals(host)) return true;
                // Wildcard case: "*.example.com" against "a.example.com" (13 chars) finds the
                // first dot at 1 = 13 - 13 + 1, so it is true; for "b.a.example.com" the dot is at
                // 1 but 15 - 13 + 1 = 3, so it is false.
                if (value.startsWith("*.") && host.endsWith(value.substring(1))
                        && host.indexOf('.') == host.length() - value.length() + 1) return true;
            }
        } catch (SSLPeerUnverifiedException | CertificateParsingException e) {
            return false;
        }
        return false;
    }
}
