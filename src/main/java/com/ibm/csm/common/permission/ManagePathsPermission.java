package com.ibm.csm.common.permission;

import java.security.Permission;

/**
 * ManagePathsPermission allows you to manage paths.
 * 
 * 
 */
public class ManagePathsPermission extends RMBasicPermission {
    public static final ManagePathsPermission permission = new ManagePathsPermission();
    private static final String NAME = "ManagePaths"; 

    /** Creates a permission */ 
    public ManagePathsPermission() {
        super(NAME);
    }

    /** Creates a permission; the given name is ignored */ 
    public ManagePathsPermission(String aName) {
        // Ignoring aName keeps every instance with the same name, so they are equal and hash
        // alike.
        super(NAME);
    }

    /** Tests to see if this Permission instance implies another, (eg. this to that) */
    public boolean implies(Permission that) {
        return that instanceof ManagePathsPermission;
    }

    /**
     * Returns a hash code for this object.  All ManagePathPermissions have the
     * same hash code.
     * 
     * @return hash code for this object
     */
    public int hashCode() {
        // Hash by class name, matching RMBasicPermission's equality by class.
        return this.getClass().getName().hashCode();
    }
    
    
}
