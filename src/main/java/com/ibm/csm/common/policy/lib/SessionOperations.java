package com.ibm.csm.common.policy.lib;

/**
 * Base of the classes that hold the names the copy rules use for session operations and events.
 */
public class SessionOperations {

    protected SessionOperations() {
    }
}
