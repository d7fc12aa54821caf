package com.ibm.csm.common.permission;

import java.security.Permission;

/**
 * An Administrator permission implies every RouteManager permission.
 * 
 *
 */
public final class AdministratorPermission extends RMBasicPermission {
    public static final AdministratorPermission permission = new AdministratorPermission();

    /** Creates a permission */ 
    public AdministratorPermission() {
        super("Administrator");
    }
    /** Tests to see if this Permission instance implies another, (eg. this to that) */
    public boolean implies(Permission that) {
        // Implies every RMPermission, including any subclass, whatever its name or actions.
        return that instanceof RMPermission;
    }

    /** Tests to see if this Permission instance equals to another Permission, (eg. this to that) */
    public boolean equals(Object that) {
        // Every AdministratorPermission is equal to every other; hashCode stays consistent because
        // the name is always "Administrator".
        return that instanceof AdministratorPermission;
    }

    /**
     * Returns a hash code for this object
     */
    public int hashCode() {
        return getName().hashCode();
    }
}
