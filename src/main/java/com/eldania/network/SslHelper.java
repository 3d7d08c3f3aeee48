/*
 * Builds an SSLSocketFactory that trusts one certificate read from an app asset. The asset name,
 * certificate type and protocol are Base64-decoded from values supplied by ConfigStrings. The
 * certificate is placed in an empty in-memory KeyStore, which backs a TrustManagerFactory used to
 * initialise the SSLContext. Any failure is printed and null is returned, which ClientFactory
 * treats as keeping its defaults.
 */
package com.eldania.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import com.cymenia.ConfigStrings;

public class SslHelper {


    private static final String certAssetName = ConfigStrings.getString("");
    private static final String sslProtocol = ConfigStrings.getString("");
    ;
    private static final String certificateType = ConfigStrings.getString("");
    ;

    public static SSLSocketFactory createSslSocketFactory(Context context) {

        try {
            // Load CAs from an InputStream
            InputStream caInput = context.getAssets().open(decodeBase64(certAssetName));
            CertificateFactory cf = CertificateFactory.getInstance(decodeBase64(certificateType));

// Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // load(null) creates an empty store; without it setCertificateEntry throws
            // KeyStoreException.
            keyStore.load(null);
            Certificate ca = cf.generateCertificate(caInput);
            // The store holds only this one entry, under the alias "0".
            keyStore.setCertificateEntry(Integer.toString(0), ca);

            SSLContext sslContext = SSLContext.getInstance(decodeBase64(sslProtocol));

// Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

// Create an SSLContext that uses our TrustManager
            sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());

            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;


    }

    /**
     * Returns null for null or "" input and for text Base64.decode rejects, which throws
     * IllegalArgumentException and is caught; otherwise decodes the bytes as UTF-8.
     */
    public static String decodeBase64(String input) {
        try {
            if (TextUtils.isEmpty(input))
                return null;
            byte[] decodedBytes = Base64.decode(input.getBytes(), Base64.DEFAULT);

            return new String(decodedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }
}
