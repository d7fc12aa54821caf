/* Stand-in for the legacy SSL API (com.ibm.net.ssl): a key manager, wrapping a javax.net.ssl one. */
package com.ibm.net.ssl;

public class KeyManager {
    private final javax.net.ssl.KeyManager delegate;

    KeyManager(javax.net.ssl.KeyManager delegate) {
        this.delegate = delegate;
    }

    javax.net.ssl.KeyManager unwrap() {
        return delegate;
    }
}
