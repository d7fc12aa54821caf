/*
 * Implements the security service contract for a storage model that offers none of its security
 * functions. Every public method throws NIUnsupportedException with the message "Unsupported for
 * this ESS Model." before doing any work, whether it adds, changes, locks, assigns, configures or
 * queries, or writes the audit log. As a result, no argument is examined and no result object is
 * ever returned. The other exceptions in each throws clause are not raised by these bodies, so
 * callers only meet the unsupported case. The constructor stores the communication client in a
 * field.
 */
package com.ibm.storage.ess.ni.client.services;

import com.ibm.storage.ess.ni.application.resource.NIUserAccount;
import com.ibm.storage.ess.ni.application.results.auditLog.NIAuditLogResult;
import com.ibm.storage.ess.ni.application.results.security.NIDaysToExpireQueryResult;
import com.ibm.storage.ess.ni.application.results.security.NIGroupsInUserAccountQueryResult;
import com.ibm.storage.ess.ni.application.results.security.NILDAPConfigQueryResult;
import com.ibm.storage.ess.ni.application.results.security.NIMaxFailedLoginsQueryResult;
import com.ibm.storage.ess.ni.application.results.security.NIRepositoryUsedQueryResult;
import com.ibm.storage.ess.ni.application.results.security.NISecurityResult;
import com.ibm.storage.ess.ni.application.results.security.NIUserAccountQueryResult;
import com.ibm.storage.ess.ni.application.results.security.NIUserAccountsInGroupQueryResult;
import com.ibm.storage.ess.ni.application.results.security.NIUserAccountsQueryResult;
import com.ibm.storage.ess.ni.application.results.security.NIUserGroupQueryResult;
import com.ibm.storage.ess.ni.application.results.security.NIUserGroupsQueryResult;
import com.ibm.storage.ess.ni.communication.client.NICommunicationClient;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.security.common.NILDAPConfiguration;
import com.ibm.storage.ess.ni.services.NISecurityService;

import java.io.File;

public class NISecurityServiceImpl implements NISecurityService
{
	/**
	 * Communication client supplied at construction and assigned only in the constructor.
	 */
	private NICommunicationClient transport;
	

  /**
   * Stores the client without a null check, so construction succeeds for any argument.
   */
  public NISecurityServiceImpl(NICommunicationClient client)
  {
		transport = client;
  }
	
	/*
	 * Stubbed methods: every operation is unsupported for this model
	 */

	public NISecurityResult addUserAccount(NIUserAccount userAccount)
		throws NIUnavailableServerException,
			NIServerException, 
			NIUnsupportedException,
			NIUnauthorizedServerException
	{
		// The exception is thrown before userAccount is read, so a null or incomplete account
		// fails the same way as a valid one.
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}


	/**
	 * No lookup of userName happens, so a name that does not exist is not told apart from one that
	 * does.
	 */
	public NISecurityResult deleteUserAccount(String userName)
		throws NIUnavailableServerException,
		NIServerException, 
		NIUnsupportedException,
	  NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	
	/**
	 * Neither name is checked; an empty or duplicate newName yields the same exception as a valid
	 * rename.
	 */
	public NISecurityResult modifyUserAccountName(String userName, String newName)
		throws NIUnavailableServerException,
		NIServerException, 
		NIUnsupportedException,
    NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}
	

	/**
	 * The new password is neither sent nor stored, and no password rule is applied to it.
	 */
	public NISecurityResult modifyUserAccountPassword(String userName, String newPassword)
		throws NIUnavailableServerException,
		NIServerException, 
		NIUnsupportedException,
	  NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * The call fails instead of returning a negative result, so a caller cannot mistake the
	 * unsupported case for a wrong password.
	 */
	public NISecurityResult verifyUserPassword(String userName, String password)
		throws NIUnavailableServerException,
		NIServerException, 
		NIUnsupportedException,
    NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * Lock and unlock both throw, so an account's lock state cannot be changed through this class
	 * in either direction.
	 */
	public NISecurityResult lockUserAccount(String userName)
		throws NIUnavailableServerException,
		NIServerException, 
		NIUnsupportedException,
    NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * Throws the same exception as lockUserAccount whatever state the account is in.
	 */
	public NISecurityResult unlockUserAccount(String userName)
		throws NIUnavailableServerException,
		NIServerException, 
		NIUnsupportedException,
		NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * Neither condition nor device is read; the exception is the only outcome whatever their
	 * values.
	 */
	public NISecurityResult assignUserAccount(String condition, String device)
		throws NIUnavailableServerException,
		NIServerException, 
		NIUnsupportedException,
  	NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * As with assignUserAccount, the pairing of userName and group is not validated before the
	 * exception.
	 */
	public NISecurityResult unassignUserAccount(String userName, String group)
		throws NIUnavailableServerException,
		NIServerException, 
		NIUnsupportedException,
    NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}
	
	/**
	 * Fails before groupName is resolved, so an unknown group gives no separate error.
	 */
	public NISecurityResult assignCustomerUserGroup(String userName, String groupName)
		throws NIUnavailableServerException,
		NIServerException, 
		NIUnsupportedException,
	  NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}
	
	/**
	 * Throws without reading either argument, mirroring assignCustomerUserGroup.
	 */
	public NISecurityResult unassignCustomerUserGroup(String userName, String groupName)
		throws NIUnavailableServerException,
		NIServerException, 
		NIUnsupportedException,
	  NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * numFailedLogins is not range-checked: zero, negative or very large counts all get the same
	 * exception.
	 */
	public NISecurityResult setMaxFailedLogins(int numFailedLogins)
		throws NIUnavailableServerException,
		NIServerException, 
		NIUnsupportedException,
    NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}
	
	

	
	/**
	 * numDays is likewise unchecked; for example, setDaysToExpire(0) and setDaysToExpire(90) both
	 * throw.
	 */
	public NISecurityResult setDaysToExpire(int numDays)
		throws NIUnavailableServerException,
		NIServerException, 
		NIUnsupportedException,
  	NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	
	/**
	 * Both true and false for bUseLDAP throw, so the repository choice cannot be switched either
	 * way.
	 */
	public NISecurityResult setRepositoryUsed(boolean bUseLDAP)
		throws NIUnavailableServerException,
		NIServerException, 
		NIUnsupportedException,
  	NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}
	
	/**
	 * The configuration object is not inspected, so a null config raises NIUnsupportedException
	 * rather than a NullPointerException.
	 */
	public NISecurityResult setLDAPconfig(NILDAPConfiguration config)
		throws NIUnavailableServerException,
		NIServerException, 
		NIUnsupportedException,
  	NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}
	
	/**
	 * Never returns a list, not even an empty one; a caller must catch the exception rather than
	 * test the result for null or zero entries.
	 */
	public NIUserAccountsQueryResult queryUserAccounts()
		throws NIUnavailableServerException,
		NIServerException, 
		NIUnsupportedException,
  	NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}
	
	/**
	 * A lookup throws for any userName, including null or empty.
	 */
	public NIUserAccountQueryResult queryUserAccount(String userName)
		throws NIUnavailableServerException,
		NIServerException, 
		NIUnsupportedException,
  	NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}
	
	/**
	 * Like queryUserAccounts, group listing yields no empty result, only the exception.
	 */
	public NIUserGroupsQueryResult queryUserGroups()
		throws NIUnavailableServerException,
		NIServerException, 
		NIUnsupportedException,
  	NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}
	
	/**
	 * groupName is not looked up, so a missing group is not reported differently from an existing
	 * one.
	 */
	public NIUserGroupQueryResult queryUserGroup(String groupName)
		throws NIUnavailableServerException,
		NIServerException, 
		NIUnsupportedException,
  	NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}
	
	
	/**
	 * No membership data is read for userName.
	 */
	public NIGroupsInUserAccountQueryResult queryGroupsInUserAccount(String userName)
		throws NIUnavailableServerException,
		NIServerException, 
		NIUnsupportedException,
  	NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}
	
	
	/**
	 * Callers get the exception instead of an empty membership list.
	 */
	public NIUserAccountsInGroupQueryResult queryUserAccountsInGroup(String groupName)
		throws NIUnavailableServerException,
		NIServerException, 
		NIUnsupportedException,
  	NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}
	
	
	/**
	 * The failed-login limit cannot be read back, just as setMaxFailedLogins cannot set it.
	 */
	public NIMaxFailedLoginsQueryResult queryMaxFailedLogins()
		throws NIUnavailableServerException,
		NIServerException, 
		NIUnsupportedException,
  	NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}
	
	/**
	 * Pairs with setDaysToExpire: the expiry setting can be neither read nor written.
	 */
	public NIDaysToExpireQueryResult queryDaysToExpire()
		throws NIUnavailableServerException,
		NIServerException, 
		NIUnsupportedException,
  	NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}
	
	
	/**
	 * Returns no repository choice; both this method and setRepositoryUsed throw.
	 */
	public NIRepositoryUsedQueryResult queryRepositoryUsed()
		throws NIUnavailableServerException,
		NIServerException, 
		NIUnsupportedException,
  	NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}
	
	
	public NILDAPConfigQueryResult queryLDAPconfig()
		throws NIUnavailableServerException,
		NIServerException, 
		NIUnsupportedException,
  	NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}
	
	
	
	/**
	 * Nothing is written to filePath: the file is neither checked for existence nor created, and
	 * logFile is not read.
	 */
	public NIAuditLogResult exportAuditLogFile(String logFile, File filePath)
		throws NIUnavailableServerException,
		NIServerException, 
		NIUnsupportedException,
  	NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}


  /**
   * No entry is recorded even though the method returns void, so a caller that treats audit
   * logging as optional must catch NIUnsupportedException to keep going.
   */
  public void logToAuditLogFile(String userName, String entrySummary, NIESSID essID, NIResourceID resId, String entryDetails, String finalInfo)
    throws NIUnavailableServerException, NIServerException,
    NIUnsupportedException, NIUnauthorizedServerException
  {
    throw new NIUnsupportedException("Unsupported for this ESS Model.");
  }
}
