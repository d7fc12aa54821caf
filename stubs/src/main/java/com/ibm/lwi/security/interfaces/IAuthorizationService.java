/* Stand-in for the runtime platform's security interfaces (com.ibm.lwi.security.interfaces): the users and groups
 * service the platform registers in OSGi. */
package com.ibm.lwi.security.interfaces;

public interface IAuthorizationService {
    String[] getUsers();

    String[] getGroups();

    String[] getGroupsByUser(String user);
}
