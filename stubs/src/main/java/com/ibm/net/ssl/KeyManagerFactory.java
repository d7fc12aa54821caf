/* Stand-in for the legacy SSL API (com.ibm.net.ssl): a key manager factory over javax.net.ssl.KeyManagerFactory. */
package com.ibm.net.ssl;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

public class KeyManagerFactory {
    private final javax.net.ssl.KeyManagerFactory delegate;

    private KeyManagerFactory(javax.net.ssl.KeyManagerFactory delegate) {
        this.delegate = delegate;
    }

    public static String getDefaultAlgorithm() {
        return javax.net.ssl.KeyManagerFactory.getDefaultAlgorithm();
    }

    public static KeyManagerFactory getInstance(String algorithm) throws NoSuchAlgorithmException {
        return new KeyManagerFactory(javax.net.ssl.KeyManagerFactory.getInstance(algorithm));
    }

    public void init(KeyStore keyStore, char[] password)
            throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        delegate.init(keyStore, password);
    }

    public KeyManager[] getKeyManagers() {
        javax.net.ssl.KeyManager[] kms = delegate.getKeyManagers();
        KeyManager[] out = new KeyManager[kms.length];
        for (int i = 0; i < kms.length; i++) {
            out[i] = new KeyManager(kms[i]);
        }
        return out;
    }
}
