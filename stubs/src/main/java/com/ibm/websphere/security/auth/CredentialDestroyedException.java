/* Stand-in for the app-server security API (com.ibm.websphere.security): the error of a destroyed credential. */
package com.ibm.websphere.security.auth;

public class CredentialDestroyedException extends Exception {
    public CredentialDestroyedException(String message) {
        super(message);
    }
}
