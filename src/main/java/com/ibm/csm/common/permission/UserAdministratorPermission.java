package com.ibm.csm.common.permission;

/**
 * Permission to administer users and user groups.
 */
public class UserAdministratorPermission extends RMBasicPermission {

    public UserAdministratorPermission() {
        // The name passed to the base permission is its only distinguishing value.
        super("UserAdministrator");
    }
}
