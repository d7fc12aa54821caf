/*
 * Declares the storage contract for user accounts, user groups and one security settings entry,
 * which the JDBC subclass in this document implements. Mutators are protected and return an int
 * code; the JDBC subclass returns 0 for success and a NISecurityResult code otherwise, while
 * readers return stored objects or counts. The background request calls the two settings field
 * updaters after a successful peer request.
 */
package com.ibm.storage.ess.ni.security;

import com.ibm.storage.ess.ni.application.resource.NIUserAccount;
import com.ibm.storage.ess.ni.application.resource.NIUserGroup;
import com.ibm.storage.ess.ni.security.common.NISecurityTableEntry;

import java.util.Vector;

/****************************************************************************/
/*                                                                          */
/* NISecurityDatabaseHelper.java                                            */
/*                                                                          */
/* This file is the abstract base class for NISecurityDatabaseHelper classes*/
/*                                                                          */
/****************************************************************************/


public abstract class NISecurityDatabaseHelper
{
    /**
     * Bulk stores that report only success or failure as a boolean.
     */
    protected abstract boolean storeAccounts(Vector userAccountObjs);
    protected abstract boolean storeGroups(Vector userGroupObjs);

    protected abstract int insertUserAccount(NIUserAccount accountObj);
    protected abstract int deleteUserAccount(String name);
    /**
     * oldName selects the stored account to replace; in the JDBC subclass accountObj is then
     * written in its place.
     */
    protected abstract int updateUserAccount(String oldName, NIUserAccount accountObj);
    public abstract NIUserAccount getUserAccount(String name);
    public abstract Vector getAllUserAccounts();
    public abstract Vector getAllUserAccountNames();
    public abstract int getNumUserAccounts();

    protected abstract int insertUserGroup(NIUserGroup groupObj);
    protected abstract int deleteUserGroup(String name);
    protected abstract int updateUserGroup(NIUserGroup groupObj);
    public abstract NIUserGroup getUserGroup(String name);
    public abstract Vector getAllUserGroups();
    public abstract Vector getAllUserGroupNames();
    public abstract int getNumUserGroups();

    /**
     * The settings entry takes no key: callers treat it as a single record, which the JDBC
     * subclass stores under setting_id 1.
     */
    protected abstract int insertSecurityEntry(NISecurityTableEntry entryObj);
    protected abstract int deleteSecurityEntry();
    protected abstract int updateSecurityEntry(NISecurityTableEntry entryObj);
    /**
     * Each sets one field of the settings entry; the background request clears the first after an
     * overwrite request and sets the second after any other request.
     */
    protected abstract int updateOutOfSyncHMCsField(boolean value);
    protected abstract int udpatePasswordsHashedField(boolean value);
    public abstract NISecurityTableEntry getSecurityEntry();

    /**
     * The account with a random name and password that only the CIM agent uses; it is made anew
     * at each start.
     */
    public abstract int createCIMAgentUserAccount();
    public abstract void deleteCIMAgentUserAccountFile();
    public abstract boolean isCIMAgentUserAccount(String userName);

}
