/* Stand-in for the CIM client library (org.sblim.wbem): the password of a CIM server login. */
package org.sblim.wbem.client;

public class PasswordCredential {
    private final char[] password;

    public PasswordCredential(char[] password) {
        this.password = password == null ? new char[0] : password.clone();
    }
}
