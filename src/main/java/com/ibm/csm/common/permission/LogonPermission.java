package com.ibm.csm.common.permission;

import java.security.Permission;

/**
 * Permission required to Logon to RouteManager
 * 
 * 
 */
public class LogonPermission extends RMBasicPermission {
    public static final LogonPermission permission = new LogonPermission();

    /** Creates a permission */
    public LogonPermission() {
        super("Logon");
    }

    /** Creates a logon permission of the given name, for the kinds of logon that extend this one */
    protected LogonPermission(String name) {
        super(name);
    }
    
    /** Tests to see if this Permission instance implies another, (eg. this to that) */
    public boolean implies(Permission that) {
        // Any two LogonPermissions imply each other regardless of name.
        return that instanceof LogonPermission;
    }

    /**
     * Returns a string describing this Permission in the format
     * 'LogonPermission.resource = name'.
     *
     * @return information about this Permission.
     */
    public String toString() {
        // Overrides the generic format so the class name appears in the output.
        StringBuffer sb = new StringBuffer("LogonPermission.resource = ");
        sb.append(getName());
        return sb.toString();
    }
}
