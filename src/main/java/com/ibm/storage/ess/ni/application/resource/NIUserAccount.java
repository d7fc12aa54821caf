package com.ibm.storage.ess.ni.application.resource;

import java.io.Serializable;
import java.util.Date;

/**
 * This interface represents a User Account.
*/
public interface NIUserAccount extends Serializable {
    /**
     * @return the Date this account was last authenticated
     */
    public Date getLastAuthenticatedDate();

    /**
     * @return the name of the account
     */
    public String getName();

    /**
     * @return the number of failed logins for this account
     */
    public int getNumFailedLogins();

    /**
     * @return the Date the account password was last changed
     */
    public Date getPasswordChangedDate();

    /**
     * @return the groups this user is authorized for
     */
    public String[] getUserGroups();

    /**
     * @return true if locked
     */
    public boolean isAccountLocked();
}
