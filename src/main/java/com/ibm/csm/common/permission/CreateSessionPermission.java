package com.ibm.csm.common.permission;

import java.security.Permission;

/**
 * Permission to allow user to create CopySessions
 * 
 *
 */
public class CreateSessionPermission extends RMBasicPermission {
    public static final CreateSessionPermission permission = new CreateSessionPermission();

    /** Creates a permission */ 
    public CreateSessionPermission() {
        super("CreateSession");
    }
    
    /** Tests to see if this Permission instance implies another, (eg. this to that) */
    public boolean implies(Permission that) {
        // Only CreateSessionPermission and its subclasses are implied, since the class is not
        // final.
        return that instanceof CreateSessionPermission;
    }
}
