/* Stand-in for the app-server security API (com.ibm.websphere.security): a failure of the user registry. */
package com.ibm.websphere.security;

public class CustomRegistryException extends Exception {
    public CustomRegistryException(String message) {
        super(message);
    }
}
