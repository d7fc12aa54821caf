package com.ibm.csm.common.permission;

/**
 * Diagnostic permission allows users to create and delete diagnostic queries;
 * 
 * 
 */
public class DiagnosticPermission extends RMBasicPermission {

    /** Creates permission to create and delete diagnostic queries
     */
    public DiagnosticPermission() {
        // Equality and hashing come from RMBasicPermission, by class.
        super("Diagnostics");
    }
}
