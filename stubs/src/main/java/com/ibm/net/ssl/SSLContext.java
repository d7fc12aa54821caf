/* Stand-in for the legacy SSL API (com.ibm.net.ssl): a TLS context over javax.net.ssl.SSLContext. */
package com.ibm.net.ssl;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.TrustManager;

public class SSLContext {
    private final javax.net.ssl.SSLContext delegate;

    private SSLContext(javax.net.ssl.SSLContext delegate) {
        this.delegate = delegate;
    }

    public static SSLContext getInstance(String protocol) throws NoSuchAlgorithmException {
        return new SSLContext(javax.net.ssl.SSLContext.getInstance(protocol));
    }

    public void init(KeyManager[] keyManagers, TrustManager[] trustManagers, SecureRandom random)
            throws KeyManagementException {
        javax.net.ssl.KeyManager[] kms = null;
        if (keyManagers != null) {
            kms = new javax.net.ssl.KeyManager[keyManagers.length];
            for (int i = 0; i < kms.length; i++) {
                kms[i] = keyManagers[i].unwrap();
            }
        }
        delegate.init(kms, trustManagers, random);
    }

    public SSLServerSocketFactory getServerSocketFactory() {
        return delegate.getServerSocketFactory();
    }

}
