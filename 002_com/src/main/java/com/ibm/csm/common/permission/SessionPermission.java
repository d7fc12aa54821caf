package com.ibm.csm.common.permission;

import java.security.Permission;

/**
 * Permission for actions on a named session.
 *
 */
public final class SessionPermission extends RMPermission
{
    // reserve actions words for session
    public static final String ACTION_MODIFY_COPYSETS = "modifyCopySet";
    public static final String ACTION_MODIFY_DESCRIPTION = "modifyDescription";
    public static final String ACTION_SET_OPTIONS = "setOptions";
    public static final String ACTION_DESTROY_SESSION = "destroySession";
    public static final String ACTION_ALL_RUN_CMDS = "runCommand";
    
    /**
     * Creates a permission
     * 
     * @param target session name
     */
    public SessionPermission(String target) {
        this(target, "*");
    }

    /**
     * Creates a permission
     * 
     * @param target session name
     * @param actions comma delimited list of allowed actions
     */
    public SessionPermission(String target, String actions) {
        super(target, actions);
    }

    /**
     * Determines if this SessionPermission implies the permission passed in.
     * A SessionPermission implies another SessionPermission for the same session if:
     * <UL>
     *  <LI>the implied action is allowed by this permission; or
     *  <LI>the implied permission's action is not one of the reserved words
     *  and this permission allows running all commands.
     * </UL>
     *
     * @param p the Permission to check against.
     *
     * @return true if this permission implies the passed in permission, false otherwise.
     */
    public boolean implies(Permission p) {
        if (!(p instanceof SessionPermission))
            return false;
        // A permission for one session never implies one for another session, even with "*".
        if (!p.getName().equals(this.getName()))
            return false;
        // check whether named action is allowed
        if (super.implies(p))
            return true;
        // check for special keywords
        if (!hasReservedAction(p.getActions()) &&
                (allowedActions.getProperty(ACTION_ALL_RUN_CMDS) != null)) {
            return true;
        }
        return false;
    }

    private static boolean hasReservedAction(String actions) {
        String[] list = actions.split(",");
        for (int i = 0; i < list.length; i++) {
            String a = list[i].trim();
            if (a.equals("*") ||
                    a.equalsIgnoreCase(ACTION_MODIFY_COPYSETS) ||
                    a.equalsIgnoreCase(ACTION_MODIFY_DESCRIPTION) ||
                    a.equalsIgnoreCase(ACTION_SET_OPTIONS) ||
                    a.equalsIgnoreCase(ACTION_DESTROY_SESSION))
                return true;
        }
        return false;
    }

    /**
     * Tests if two SessionPermissions are for the same session
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof SessionPermission))
            return false;
        SessionPermission that = (SessionPermission) obj;
        // Equality ignores actions, so two permissions for the same session with different actions
        // are equal; hashCode uses the name alone to match.
        return (this.getName().equals(that.getName()));
    }
    
    /**
     * Returns a hash value for this object
     */
    public int hashCode() {
        return getName().hashCode();
    }
}
