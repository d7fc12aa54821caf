/*
 * Stores user accounts, user groups and the security settings entry as whole objects in three JDBC
 * tables, through a connection handed in by the caller. prepareAllStatements must run once before
 * any other data call, since every statement field stays null until then. Each mutator binds its
 * parameters, runs the statement through executeUpdate and maps the affected row count to a
 * NISecurityResult code, 0 meaning success. Readers map rows back to objects and fall back to
 * null, 0 or an empty Vector when a query fails. All data methods are synchronized on this
 * instance, and field-level updates, the CIM agent account and bulk stores are not handled here.
 */
package com.ibm.storage.ess.ni.security;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.resource.NIUserAccount;
import com.ibm.storage.ess.ni.application.resource.NIUserGroup;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.security.common.NISecurityTableEntry;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;
import com.ibm.storage.ess.ni.application.results.security.NISecurityResult;

/****************************************************************************/
/*                                                                          */
/* NISecurityDatabaseImplementation.java                                    */
/*                                                                          */
/* This file is a JDBC-backed implementation of NISecurityDatabaseHelper.   */
/*                                                                          */
/****************************************************************************/


public class NISecurityDatabaseImplementation extends NISecurityDatabaseHelper
{
    private static final Logger logger = NILoggerFactory.getLogger(NISecurityDatabaseImplementation.class);
    /**
     * Table names are joined into the SQL text in prepareAllStatements, not bound as parameters.
     */
    private final String USERS_TABLE = "UserAccounts";
    private final String GROUPS_TABLE = "UserGroups";
    private final String SECURITY_TABLE = "SecuritySettings";

    /**
     * Each statement is prepared once and reused; a call only rebinds its parameters before
     * running it.
     */
    private PreparedStatement insertUser = null;
    private PreparedStatement deleteUser = null;
    private PreparedStatement updateUser = null;
    private PreparedStatement selectUser = null;
    private PreparedStatement selectAllUsers = null;
    private PreparedStatement selectNumUsers = null;

    private PreparedStatement insertGroup = null;
    private PreparedStatement deleteGroup = null;
    private PreparedStatement updateGroup = null;
    private PreparedStatement selectGroup = null;
    private PreparedStatement selectAllGroups = null;
    private PreparedStatement selectNumGroups = null;

    private PreparedStatement insertSecurityEntry = null;
    private PreparedStatement deleteSecurityEntry = null;
    private PreparedStatement updateSecurityEntry = null;
    private PreparedStatement selectSecurityEntry = null;

    /**
     * Compared against the row count from executeUpdate: -1 is what it returns when the statement
     * threw, 0 means no row matched, 1 means exactly one row changed. A larger count matches no
     * case in the switches below, so those methods return SECURITY_INTERNAL_ERROR_LOCAL.
     */
    private final short FAILED_UPDATE = -1;
    private final short NO_ACTION = 0;
    private final short SINGLE_UPDATE = 1;

    private Connection conn;

    /**
     * Only stores the connection; prepareAllStatements has to be called before any query or
     * update.
     */
    public NISecurityDatabaseImplementation(Connection co)
    {
        conn = co;
    }

    protected synchronized void prepareAllStatements()
    {
        // User and group statements match rows by calling getName() on the stored object column,
        // so the name held inside the object acts as the key.
        insertUser = prepareStatement("INSERT INTO " + USERS_TABLE + "(object) VALUES(?)");
        deleteUser = prepareStatement("DELETE FROM " + USERS_TABLE + " WHERE object.getName().equals(?)");
        updateUser = prepareStatement("UPDATE " + USERS_TABLE + " SET object=? WHERE object.getName().equals(?)");
        selectUser = prepareStatement("SELECT object FROM " + USERS_TABLE + " WHERE object.getName().equals(?)");
        selectAllUsers = prepareStatement("SELECT * FROM " + USERS_TABLE);
        selectNumUsers = prepareStatement("SELECT COUNT(*) FROM " + USERS_TABLE);

        insertGroup = prepareStatement("INSERT INTO " + GROUPS_TABLE + "(object) VALUES(?)");
        deleteGroup = prepareStatement("DELETE FROM " + GROUPS_TABLE + " WHERE object.getName().equals(?)");
        updateGroup = prepareStatement("UPDATE " + GROUPS_TABLE + " SET object=? WHERE object.getName().equals(?)");
        selectGroup = prepareStatement("SELECT object FROM " + GROUPS_TABLE + " WHERE object.getName().equals(?)");
        selectAllGroups = prepareStatement("SELECT * FROM " + GROUPS_TABLE);
        selectNumGroups = prepareStatement("SELECT COUNT(*) FROM " + GROUPS_TABLE);

        // Every caller binds setting_id to 1, which keeps the settings table to one row.
        insertSecurityEntry = prepareStatement("INSERT INTO " + SECURITY_TABLE + "(setting_id, object) VALUES(?,?)");
        deleteSecurityEntry = prepareStatement("DELETE FROM " + SECURITY_TABLE + " WHERE setting_id=?");
        updateSecurityEntry = prepareStatement("UPDATE " + SECURITY_TABLE + " SET object=? WHERE setting_id=?");
        selectSecurityEntry = prepareStatement("SELECT object FROM " + SECURITY_TABLE + " WHERE setting_id=?");
    }

    //==================================================================================================
    /**
     * Closes the database connection.
     */
    //==================================================================================================
    protected synchronized void close()
    {
        try
        {
            conn.close();
        }
        catch (Exception e)
        {
            // failures while closing are ignored
        }
        // The reference is cleared even when close throws, leaving this instance without a
        // connection.
        conn = null;
    }

    //==================================================================================================
    /**
     * Creates a <code>PreparedStatement</code> for the string of SQL.
     * <p>
     * The <code>PreparedStatement</code> object may then be executed, passing parameters if needed.
     *
     */
    //==================================================================================================
    private synchronized PreparedStatement prepareStatement(String sql)
    {
        PreparedStatement stmt = null;
        try
        {
            // On SQLException the error is logged and null is returned, leaving the matching
            // statement field null.
            stmt = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
        }
        catch (SQLException e)
        {
            logger.throwable(e);
        }
        return stmt;
    }

    //==================================================================================================
    /**
     * Runs a query; with a null <code>sql</code> the statement is run as a prepared statement.
     * A failed query throws to the caller, which logs it.
     *
     */
    //==================================================================================================
    private synchronized ResultSet executeQuery(Statement stmt, String sql) throws SQLException
    {
        ResultSet rs = null;
        // With a null sql the cast requires stmt to be a PreparedStatement.
        if (sql == null)
        {
            rs = ((PreparedStatement) stmt).executeQuery();
        }
        else
        {
            rs = stmt.executeQuery(sql);
        }
        return rs;
    }

    /**
     * Form used by every reader here: runs the already-bound prepared statement.
     */
    private synchronized ResultSet executeQuery(Statement stmt) throws SQLException
    {
        return executeQuery(stmt, null);
    }

    private synchronized int executeUpdate(Statement stmt, String sql)
    {
        int rc = 0;
        try
        {
            if (sql == null)
            {
                rc = ((PreparedStatement) stmt).executeUpdate();
            }
            else
            {
                rc = stmt.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);
            }
        }
        catch (SQLException e)
        {
            logger.throwable(e);
            // Errors become FAILED_UPDATE (-1) instead of an exception, so callers branch on the
            // return value alone.
            rc = FAILED_UPDATE;
        }
        return rc;
    }


    private synchronized int executeUpdate(Statement stmt)
    {
        return executeUpdate(stmt, null);
    }

    protected synchronized int insertUserAccount(NIUserAccount accountObj)
    {
        int rc = NISecurityResult.SECURITY_INTERNAL_ERROR_LOCAL;
        try
        {
            // Two checks come before the insert: a cap of 100 stored accounts, then a name lookup.
            // With 100 rows the result is MAXIMUM_ACCOUNTS_REACHED_LOCAL; with 99 rows and an
            // unused name the insert runs. Because getNumUserAccounts returns 0 when its query
            // fails, such a failure does not trip the cap.
            int numEntries = getNumUserAccounts();
            if (numEntries < 100)
            {
                // Both helper calls are synchronized on this same object and Java monitors are
                // reentrant, so the count, lookup and insert all run under one lock.
                NIUserAccount user = getUserAccount(accountObj.getName());
                if (user == null)
                {
                    insertUser.setObject(1, accountObj);
                    int rv = executeUpdate(insertUser);
                    // One inserted row gives 0; zero rows or a thrown statement give
                    // REPOSITORY_NOT_ACCESSIBLE_LOCAL.
                    switch (rv)
                    {
                        case SINGLE_UPDATE:
                            rc = 0;
                            break;
                        case FAILED_UPDATE:
                        case NO_ACTION:
                            rc = NISecurityResult.REPOSITORY_NOT_ACCESSIBLE_LOCAL;
                            break;
                        // FIXME: Cover all the possible cases.
                    }
                }
                else
                {
                    rc = NISecurityResult.DUPLICATE_USER_NAME_LOCAL;
                }
            }
            else
            {
                rc = NISecurityResult.MAXIMUM_ACCOUNTS_REACHED_LOCAL;
            }
        }
        catch (SQLException e)
        {
            // Only setObject can throw here, since the helpers catch their own errors; rc then
            // stays SECURITY_INTERNAL_ERROR_LOCAL.
            logger.throwable(e);
        }
        return rc;
    }

    protected synchronized int deleteUserAccount(String name)
    {
        int rc = NISecurityResult.SECURITY_INTERNAL_ERROR_LOCAL;
        try
        {
            deleteUser.setObject(1, name);
            int rv = executeUpdate(deleteUser);
            // Zero deleted rows means no stored account carried that name.
            switch (rv)
            {
                case NO_ACTION:
                    rc = NISecurityResult.USER_NOT_FOUND_LOCAL;
                    break;
                case SINGLE_UPDATE:
                    rc = 0;
                    break;
                case FAILED_UPDATE:
                    rc = NISecurityResult.REPOSITORY_NOT_ACCESSIBLE_LOCAL;
                    break;
                // FIXME: Cover all the possible cases.
            }
        }
        catch (SQLException e)
        {
            logger.throwable(e);
        }
        return rc;
    }

    /**
     * name picks the row to replace and accountObj is written in full, so the stored account may
     * end up with a different name than the one used to find it.
     */
    protected synchronized int updateUserAccount(String name, NIUserAccount accountObj)
    {
        int rc = NISecurityResult.SECURITY_INTERNAL_ERROR_LOCAL;
        try
        {
            updateUser.setObject(1, accountObj);
            updateUser.setObject(2, name);
            int numEntries = executeUpdate(updateUser);
            switch (numEntries)
            {
                case NO_ACTION:
                    rc = NISecurityResult.USER_NOT_FOUND_LOCAL;
                    break;
                case SINGLE_UPDATE:
                    rc = 0;
                    break;
                case FAILED_UPDATE:
                    rc = NISecurityResult.REPOSITORY_NOT_ACCESSIBLE_LOCAL;
                    break;
                // FIXME: Cover all the possible cases.
            }
        }
        catch (SQLException e)
        {
            logger.throwable(e);
        }
        return rc;
    }

    /**
     * Reads only the first matching row; returns null when none matches or the query fails.
     */
    public synchronized NIUserAccount getUserAccount(String name)
    {
        NIUserAccount retObj = null;
        try
        {
            selectUser.setObject(1, name);
            ResultSet rs = executeQuery(selectUser);
            if (rs.next() == true)
            {
                retObj = (NIUserAccount) rs.getObject(1);
            }
            rs.close();
        }
        catch (SQLException e)
        {
            logger.throwable(e);
        }
        return retObj;
    }

    public synchronized Vector getAllUserAccounts()
    {
        // The initial capacity comes from a separate COUNT query; it only sizes the Vector and
        // does not limit how many rows are read.
        Vector accounts = new Vector(getNumUserAccounts());
        try
        {
            ResultSet rs = executeQuery(selectAllUsers);
            while (rs.next() == true)
            {
                // Takes the second column of SELECT * for each row; getAllUserAccountNames casts
                // each element to NIUserAccount.
                accounts.add(rs.getObject(2));
            }
            rs.close();
        }
        catch (SQLException e)
        {
            // On a failed query the returned Vector holds whatever rows were read before the
            // error, possibly none.
            logger.throwable(e);
        }
        return accounts;

    }

    public synchronized Vector getAllUserAccountNames()
    {
        Vector accounts = getAllUserAccounts();
        Vector names = new Vector(accounts.size());
        for (int i = 0; i < accounts.size(); i++)
        {
            names.add(((NIUserAccount) accounts.elementAt(i)).getName());
        }
        return names;
    }

    /**
     * Returns 0 both for an empty table and for a failed query, so callers cannot tell the two
     * apart.
     */
    public synchronized int getNumUserAccounts()
    {
        int retValue = 0;
        try
        {
            ResultSet rs = executeQuery(selectNumUsers);
            if (rs.next() == true)
            {
                retValue = rs.getInt(1);
            }
            rs.close();
        }
        catch (SQLException e)
        {
            logger.throwable(e);
        }
        return retValue;
    }

    /**
     * Unlike insertUserAccount there is no count limit and no name check before inserting.
     */
    protected synchronized int insertUserGroup(NIUserGroup groupObj)
    {
        int rc = NISecurityResult.SECURITY_INTERNAL_ERROR_LOCAL;
        try
        {
            insertGroup.setObject(1, groupObj);
            int numEntries = executeUpdate(insertGroup);
            switch (numEntries)
            {
                case SINGLE_UPDATE:
                    rc = 0;
                    break;
                case FAILED_UPDATE:
                case NO_ACTION:
                    rc = NISecurityResult.REPOSITORY_NOT_ACCESSIBLE_LOCAL;
                    break;
                // FIXME: Cover all the possible cases.
            }
        }
        catch (SQLException e)
        {
            logger.throwable(e);
        }
        return rc;
    }

    protected synchronized int deleteUserGroup(String name)
    {
        int rc = NISecurityResult.SECURITY_INTERNAL_ERROR_LOCAL;
        try
        {
            deleteGroup.setObject(1, name);
            int rv = executeUpdate(deleteGroup);
            switch (rv)
            {
                case SINGLE_UPDATE:
                    rc = 0;
                    break;
                case FAILED_UPDATE:
                    rc = NISecurityResult.REPOSITORY_NOT_ACCESSIBLE_LOCAL;
                    break;
                case NO_ACTION:
                    rc = NISecurityResult.GROUP_NOT_FOUND_LOCAL;
                    break;
                // FIXME: Cover all the possible cases.
            }
        }
        catch (SQLException e)
        {
            logger.throwable(e);
        }
        return rc;
    }

    protected synchronized int updateUserGroup(NIUserGroup groupObj)
    {
        int rc = NISecurityResult.SECURITY_INTERNAL_ERROR_LOCAL;
        try
        {
            updateGroup.setObject(1, groupObj);
            // Matches on the group's own name, so unlike accounts a group cannot be renamed
            // through this call.
            updateGroup.setObject(2, groupObj.getName());
            int numEntries = executeUpdate(updateGroup);
            switch (numEntries)
            {
                case SINGLE_UPDATE:
                    rc = 0;
                    break;
                case FAILED_UPDATE:
                    rc = NISecurityResult.REPOSITORY_NOT_ACCESSIBLE_LOCAL;
                    break;
                case NO_ACTION:
                    rc = NISecurityResult.GROUP_NOT_FOUND_LOCAL;
                    break;
                // FIXME: Cover all the possible cases.
            }
        }
        catch (SQLException e)
        {
            logger.throwable(e);
        }
        return rc;
    }

    /**
     * Same rule as getUserAccount: first matching row only, null when absent or on error.
     */
    public synchronized NIUserGroup getUserGroup(String name)
    {
        NIUserGroup retObj = null;
        try
        {
            selectGroup.setObject(1, name);
            ResultSet rs = executeQuery(selectGroup);
            if (rs.next() == true)
            {
                retObj = (NIUserGroup) rs.getObject(1);
            }
            rs.close();
        }
        catch (SQLException e)
        {
            logger.throwable(e);
        }
        return retObj;
    }

    public synchronized Vector getAllUserGroups()
    {
        Vector groups = new Vector(getNumUserGroups());
        try
        {
            ResultSet rs = executeQuery(selectAllGroups);
            while (rs.next() == true)
            {
                // Second column of each row, as with accounts.
                groups.add(rs.getObject(2));
            }
            rs.close();
        }
        catch (SQLException e)
        {
            logger.throwable(e);
        }
        return groups;

    }

    public synchronized Vector getAllUserGroupNames()
    {
        Vector groups = getAllUserGroups();
        Vector names = new Vector(groups.size());
        for (int i = 0; i < groups.size(); i++)
        {
            names.add(((NIUserGroup) groups.elementAt(i)).getName());
        }
        return names;
    }

    public synchronized int getNumUserGroups()
    {
        int retValue = 0;
        try
        {
            ResultSet rs = executeQuery(selectNumGroups);
            if (rs.next() == true)
            {
                retValue = rs.getInt(1);
            }
            rs.close();
        }
        catch (SQLException e)
        {
            logger.throwable(e);
        }
        return retValue;
    }

    protected synchronized int insertSecurityEntry(NISecurityTableEntry entryObj)
    {
        int rc = NISecurityResult.SECURITY_INTERNAL_ERROR_LOCAL;
        try
        {
            // The single settings row is keyed by setting_id 1, the same id bound by the delete,
            // update and select methods.
            insertSecurityEntry.setInt(1, 1);
            insertSecurityEntry.setObject(2, entryObj);

            int numEntries = executeUpdate(insertSecurityEntry);
            switch (numEntries)
            {
                case SINGLE_UPDATE:
                    rc = 0;
                    break;
                case FAILED_UPDATE:
                case NO_ACTION:
                    rc = NISecurityResult.REPOSITORY_NOT_ACCESSIBLE_LOCAL;
                    break;
                // FIXME: Cover all the possible cases.
            }
        }
        catch (SQLException e)
        {
            logger.throwable(e);
        }
        return rc;
    }

    protected synchronized int deleteSecurityEntry()
    {
        int rc = NISecurityResult.SECURITY_INTERNAL_ERROR_LOCAL;
        try
        {
            deleteSecurityEntry.setInt(1, 1);

            int rv = executeUpdate(deleteSecurityEntry);
            switch (rv)
            {
                case SINGLE_UPDATE:
                    rc = 0;
                    break;
                case FAILED_UPDATE:
                    rc = NISecurityResult.REPOSITORY_NOT_ACCESSIBLE_LOCAL;
                    break;
                case NO_ACTION:
                    // Zero deleted rows means no settings row existed.
                    rc = NISecurityResult.SETTINGS_ENTRY_NOT_FOUND_LOCAL;
                    break;
                // FIXME: Cover all the possible cases.
            }
        }
        catch (SQLException e)
        {
            logger.throwable(e);
        }
        return rc;
    }

    protected synchronized int updateSecurityEntry(NISecurityTableEntry entryObj)
    {
        int rc = NISecurityResult.SECURITY_INTERNAL_ERROR_LOCAL;
        try
        {
            updateSecurityEntry.setObject(1, entryObj);
            updateSecurityEntry.setInt(2, 1);

            int numEntries = executeUpdate(updateSecurityEntry);
            switch (numEntries)
            {
                case NO_ACTION:
                    rc = NISecurityResult.SETTINGS_ENTRY_NOT_FOUND_LOCAL;
                    break;
                case SINGLE_UPDATE:
                    rc = 0;
                    break;
                case FAILED_UPDATE:
                    rc = NISecurityResult.REPOSITORY_NOT_ACCESSIBLE_LOCAL;
                    break;
                // FIXME: Cover all the possible cases.
            }
        }
        catch (SQLException e)
        {
            logger.throwable(e);
        }
        return rc;
    }

    /**
     * Both field updaters return SECURITY_INTERNAL_ERROR_LOCAL without touching the table; with
     * this helper a background request logs its settings update error yet still finishes.
     */
    protected synchronized int updateOutOfSyncHMCsField(boolean value)
    {
        logger.error("Not supported for database implementation");
        return NISecurityResult.SECURITY_INTERNAL_ERROR_LOCAL;
    }

    protected synchronized int udpatePasswordsHashedField(boolean value)
    {
        logger.error("Not supported for database implementation");
        return NISecurityResult.SECURITY_INTERNAL_ERROR_LOCAL;
    }

    public int createCIMAgentUserAccount()
    {
        logger.error("Not supported for database implementation");
        return NISecurityResult.SECURITY_INTERNAL_ERROR_LOCAL;
    }

    public void deleteCIMAgentUserAccountFile()
    {
        logger.error("Not supported for database implementation");
    }

    /**
     * Returns false for every name, as this helper creates no CIM agent account.
     */
    public boolean isCIMAgentUserAccount(String userName)
    {
        return false;
    }

    public synchronized NISecurityTableEntry getSecurityEntry()
    {
        NISecurityTableEntry retObj = null;
        try
        {
            selectSecurityEntry.setInt(1, 1);
            ResultSet rs = executeQuery(selectSecurityEntry);
            // Same first-row rule as the account and group lookups; null when no settings row
            // exists.
            if (rs.next() == true)
            {
                retObj = (NISecurityTableEntry) rs.getObject(1);
            }
            rs.close();
        }
        catch (SQLException e)
        {
            logger.throwable(e);
        }
        return retObj;
    }

    /**
     * Bulk stores are not handled; false tells the caller nothing was stored.
     */
    protected boolean storeAccounts(Vector userAccountObjs)
    {
        logger.error("Not supported for database implementation");
        return false;
    }

    protected boolean storeGroups(Vector userGroupObjs)
    {
        logger.error("Not supported for database implementation");
        return false;
    }

}
