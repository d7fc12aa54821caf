/* Stand-in for the runtime platform's security interfaces (com.ibm.lwi.security.interfaces): the login service the
 * platform registers in OSGi. The platform is a host that is not rebuilt; the program finds the service through
 * the OSGi registry. */
package com.ibm.lwi.security.interfaces;

public interface IAuthenticationService {
    boolean isValid(String user, String password);
}
