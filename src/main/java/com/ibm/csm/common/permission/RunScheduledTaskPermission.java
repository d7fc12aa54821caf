package com.ibm.csm.common.permission;

/**
 * Permission to run scheduled tasks.
 */
public class RunScheduledTaskPermission extends RMBasicPermission {

    public RunScheduledTaskPermission() {
        // The name passed to the base permission is its only distinguishing value.
        super("RunScheduledTask");
    }
}
