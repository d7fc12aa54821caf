/* Stand-in for the app-server security API (com.ibm.websphere.security): the app server's user registry. The app
 * server is a host that is not rebuilt; the program looks the registry up through JNDI, which finds none here
 * unless FileRegistryContextFactory is the initial context factory. The server's user commands add, change and
 * remove users through it. */
package com.ibm.websphere.security;

import java.rmi.RemoteException;
import java.util.List;

public interface UserRegistry {
    String checkPassword(String user, String password)
            throws PasswordCheckFailedException, CustomRegistryException, RemoteException;

    List getGroupsForUser(String user) throws CustomRegistryException, RemoteException;

    Result getGroups(String pattern, int limit) throws CustomRegistryException, RemoteException;

    Result getUsers(String pattern, int limit) throws CustomRegistryException, RemoteException;

    /** Adds the user; false when the user is already there. */
    boolean createUser(String user, String password) throws CustomRegistryException, RemoteException;

    /** Sets the user's password; false when there is no such user. */
    boolean setPassword(String user, String password) throws CustomRegistryException, RemoteException;

    /** Removes the user; false when there is no such user. */
    boolean removeUser(String user) throws CustomRegistryException, RemoteException;
}
