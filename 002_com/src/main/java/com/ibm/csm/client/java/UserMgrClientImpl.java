/*
 * Forwards user, group and permission management to the server. Each query or change method builds
 * a CommandParcel naming UserMgrInterface and the method, sends it with the connection's blocking
 * syncCmd, and casts the reply where the interface declares a narrower result. The listener
 * methods take a different path: they send no command and instead register or unregister an
 * AccessControlListListener on the connection for AccessControlListEvent. No state is held apart
 * from the connection, so the methods may be called in any order.
 */
package com.ibm.csm.client.java;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CSMUserRole;
import com.ibm.csm.common.communication.AccessControlListEvent;
import com.ibm.csm.common.communication.AccessControlListListener;
import com.ibm.csm.common.communication.AuthenticationParcel;
import com.ibm.csm.common.communication.CommandParameter;
import com.ibm.csm.common.communication.CommandParcel;
import com.ibm.csm.common.iface.UserMgrInterface;
import com.ibm.csm.common.permission.RMPermission;
import com.ibm.csm.common.results.AuthenticationResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.security.AccessControlListResult;
import com.ibm.csm.common.security.CSMPrincipal;
import com.ibm.csm.common.security.UserListResult;

/**
 * Client-side implementation of the user manager interface that forwards each call to the server.
 *
 */
public final class UserMgrClientImpl implements UserMgrInterface
{
    /**
     * Shared by every command and by the listener registration. It is supplied once in the
     * constructor and never replaced.
     */
    private final CSMJavaClient rmconn;

    /**
     * Constructor.
     *
     * @param conn The remote connection to use
     */
    public UserMgrClientImpl(CSMJavaClient conn)
    {
        this.rmconn = conn;
    }

    public AuthenticationResult authenticate(AuthenticationParcel authParcel)
                    throws CSMException
    {
        // The authentication parcel travels as a single parameter, and the reply is cast from the
        // generic CmdResult to AuthenticationResult.
        CommandParcel cmd = new CommandParcel(UserMgrInterface.class, "authenticate",
                        new CommandParameter(AuthenticationParcel.class, authParcel));
        return (AuthenticationResult) rmconn.syncCmd(cmd);
    }

    public UserListResult getGroupNames(String filter, int max) throws CSMException
    {
        // The filter and the limit are sent in that order. max is boxed into an Integer but
        // declared as int.class, so the parcel records the primitive type used by the signature.
        CommandParcel cmd = new CommandParcel(UserMgrInterface.class, "getGroupNames",
                        new CommandParameter(String.class, filter),
                        new CommandParameter(int.class, new Integer(max)));
        return (UserListResult) rmconn.syncCmd(cmd);
    }

    public UserListResult getUserIDs(String filter, int max) throws CSMException
    {
        // Sends the same parameter shape as getGroupNames; only the command name differs, and both
        // replies are cast to UserListResult.
        CommandParcel cmd = new CommandParcel(UserMgrInterface.class, "getUserIDs",
                        new CommandParameter(String.class, filter),
                        new CommandParameter(int.class, new Integer(max)));
        return (UserListResult) rmconn.syncCmd(cmd);
    }

    public AccessControlListResult getAccessControlList() throws CSMException
    {
        // Sent without parameters. getCurrentUsersPermissions below has the same shape and result
        // type but a different command name.
        CommandParcel cmd = new CommandParcel(UserMgrInterface.class, "getAccessControlList");
        return (AccessControlListResult) rmconn.syncCmd(cmd);
    }

    public CmdResult grantPermission(CSMPrincipal id, RMPermission permission)
                    throws CSMException
    {
        // Both grantPermission overloads send the same command name. They are told apart only by
        // the declared type of the second parameter: RMPermission here and RMPermission[] in the
        // next method.
        CommandParcel cmd = new CommandParcel(UserMgrInterface.class, "grantPermission",
                        new CommandParameter(CSMPrincipal.class, id),
                        new CommandParameter(RMPermission.class, permission));
        // The change commands return the CmdResult as received, without a cast.
        return rmconn.syncCmd(cmd);
    }

    public CmdResult grantPermission(CSMPrincipal id, RMPermission[] permissions)
                    throws CSMException
    {
        CommandParcel cmd = new CommandParcel(UserMgrInterface.class, "grantPermission",
                        new CommandParameter(CSMPrincipal.class, id),
                        new CommandParameter(RMPermission[].class, permissions));
        return rmconn.syncCmd(cmd);
    }

    public CmdResult grantRole(CSMPrincipal id, CSMUserRole role) throws CSMException
    {
        CommandParcel cmd = new CommandParcel(UserMgrInterface.class, "grantRole",
                        new CommandParameter(CSMPrincipal.class, id),
                        new CommandParameter(CSMUserRole.class, role));
        return rmconn.syncCmd(cmd);
    }

    public CmdResult revokePermission(CSMPrincipal id, RMPermission permission)
                    throws CSMException
    {
        CommandParcel cmd = new CommandParcel(UserMgrInterface.class, "revokePermission",
                        new CommandParameter(CSMPrincipal.class, id),
                        new CommandParameter(RMPermission.class, permission));
        return rmconn.syncCmd(cmd);
    }

    public CmdResult revokeRole(CSMPrincipal id, CSMUserRole role) throws CSMException
    {
        CommandParcel cmd = new CommandParcel(UserMgrInterface.class, "revokeRole",
                        new CommandParameter(CSMPrincipal.class, id),
                        new CommandParameter(CSMUserRole.class, role));
        return rmconn.syncCmd(cmd);
    }

    /**
     * setRole, grantRole and revokeRole send identical principal and role parameter pairs; only
     * the command name sent to the server distinguishes them.
     */
    public CmdResult setRole(CSMPrincipal id, CSMUserRole role) throws CSMException
    {
        CommandParcel cmd = new CommandParcel(UserMgrInterface.class, "setRole",
                        new CommandParameter(CSMPrincipal.class, id),
                        new CommandParameter(CSMUserRole.class, role));
        return rmconn.syncCmd(cmd);
    }

    public CmdResult revokeAccess(CSMPrincipal id) throws CSMException
    {
        CommandParcel cmd = new CommandParcel(UserMgrInterface.class, "revokeAccess",
                        new CommandParameter(CSMPrincipal.class, id));
        return rmconn.syncCmd(cmd);
    }

    public AccessControlListResult getCurrentUsersPermissions() throws CSMException
    {
        CommandParcel cmd = new CommandParcel(UserMgrInterface.class, "getCurrentUsersPermissions");
        return (AccessControlListResult) rmconn.syncCmd(cmd);
    }

    public void addAccessControlListListener(AccessControlListListener listener)
                    throws CSMException
    {
        // No command is sent here. The listener is added on the connection under
        // AccessControlListEvent, with null as the middle argument.
        rmconn.addListener(AccessControlListEvent.class, null, listener);
    }

    public void removeAccessControlListListener(AccessControlListListener listener)
                    throws CSMException
    {
        // Uses the same event class and null argument as addAccessControlListListener, so the two
        // calls pair up for the same listener.
        rmconn.removeListener(AccessControlListEvent.class, null, listener);
    }
}
