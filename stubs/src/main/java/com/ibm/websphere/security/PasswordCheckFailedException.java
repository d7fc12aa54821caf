/* Stand-in for the app-server security API (com.ibm.websphere.security): a refused password. */
package com.ibm.websphere.security;

public class PasswordCheckFailedException extends Exception {
    public PasswordCheckFailedException(String message) {
        super(message);
    }
}
