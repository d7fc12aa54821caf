/* Stand-in for the SSH client library (com.ibm.net.ssh): a public-key login (user name and key pair). */
package com.ibm.net.ssh;

import java.security.KeyPair;

public class AuthPublicKey {
    private final String user;
    private final KeyPair keyPair;

    public AuthPublicKey(String user, KeyPair keyPair) {
        this.user = user;
        this.keyPair = keyPair;
    }

    public String getUser() {
        return user;
    }

    public KeyPair getKeyPair() {
        return keyPair;
    }
}
