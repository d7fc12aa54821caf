/* Stand-in for the CIM client library (org.sblim.wbem): the user name of a CIM server login. */
package org.sblim.wbem.client;

import java.security.Principal;

public class UserPrincipal implements Principal {
    private final String name;

    public UserPrincipal(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
