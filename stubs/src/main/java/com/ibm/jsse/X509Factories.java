/* Stand-in for the vendor TLS provider (com.ibm.jsse): the "IbmX509" key and trust manager factories, handed to
 * the JDK's SunX509 key manager factory and PKIX trust manager factory. */
package com.ibm.jsse;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.KeyManagerFactorySpi;
import javax.net.ssl.ManagerFactoryParameters;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.TrustManagerFactorySpi;

final class X509Factories {
    private X509Factories() {
    }

    static void register(java.security.Provider p) {
        p.put("KeyManagerFactory.IbmX509", KeyFactory.class.getName());
        p.put("TrustManagerFactory.IbmX509", TrustFactory.class.getName());
    }

    public static final class KeyFactory extends KeyManagerFactorySpi {
        private final KeyManagerFactory jdk;

        public KeyFactory() throws NoSuchAlgorithmException {
            jdk = KeyManagerFactory.getInstance("SunX509");
        }

        protected void engineInit(KeyStore ks, char[] password)
                throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
            jdk.init(ks, password);
        }

        protected void engineInit(ManagerFactoryParameters spec) throws InvalidAlgorithmParameterException {
            jdk.init(spec);
        }

        protected KeyManager[] engineGetKeyManagers() {
            return jdk.getKeyManagers();
        }
    }

    public static final class TrustFactory extends TrustManagerFactorySpi {
        private final TrustManagerFactory jdk;

        public TrustFactory() throws NoSuchAlgorithmException {
            jdk = TrustManagerFactory.getInstance("PKIX");
        }

        protected void engineInit(KeyStore ks) throws KeyStoreException {
            jdk.init(ks);
        }

        protected void engineInit(ManagerFactoryParameters spec) throws InvalidAlgorithmParameterException {
            jdk.init(spec);
        }

        protected TrustManager[] engineGetTrustManagers() {
            return jdk.getTrustManagers();
        }
    }
}
