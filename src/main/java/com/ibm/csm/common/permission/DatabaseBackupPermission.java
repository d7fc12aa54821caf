package com.ibm.csm.common.permission;

/**
 * DatabaseBackupPermission permits backup and restore operations on
 * the RM database;
 * 
 *
 */
public class DatabaseBackupPermission extends RMPermission {

    /** Creates default permission to perform all database backup
     * and restore operations
     *
     */
    public DatabaseBackupPermission() {
        // Uses the one-argument RMPermission constructor, so all actions ("*") are allowed.
        super("DatabaseBackup");
    }
}
