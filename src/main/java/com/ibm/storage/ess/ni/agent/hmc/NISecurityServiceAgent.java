package com.ibm.storage.ess.ni.agent.hmc;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.resource.NIUserAccount;
import com.ibm.storage.ess.ni.application.resource.NIUserGroup;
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
import com.ibm.storage.ess.ni.auditLog.NIAuditLogCommandInfo;
import com.ibm.storage.ess.ni.auditLog.NIAuditLogEntryImpl;
import com.ibm.storage.ess.ni.auditLog.NIAuditLogExportServer;
import com.ibm.storage.ess.ni.auditLog.NIAuditLogFileHandler;
import com.ibm.storage.ess.ni.auditLog.NIAuditLogTable;
import com.ibm.storage.ess.ni.auditLog.NIAuditLogTableEntry;
import com.ibm.storage.ess.ni.auditLog.NIAuditLogUtil;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.resource.NIUserAccountImpl;
import com.ibm.storage.ess.ni.resource.NIUserGroupImpl;
import com.ibm.storage.ess.ni.results.NIAuditLogResultImpl;
import com.ibm.storage.ess.ni.results.NIDaysToExpireQueryResultImpl;
import com.ibm.storage.ess.ni.results.NIGroupsInUserAccountQueryResultImpl;
import com.ibm.storage.ess.ni.results.NILDAPConfigQueryResultImpl;
import com.ibm.storage.ess.ni.results.NIMaxFailedLoginsQueryResultImpl;
import com.ibm.storage.ess.ni.results.NIRepositoryUsedQueryResultImpl;
import com.ibm.storage.ess.ni.results.NISecurityResultImpl;
import com.ibm.storage.ess.ni.results.NIUserAccountQueryResultImpl;
import com.ibm.storage.ess.ni.results.NIUserAccountsInGroupQueryResultImpl;
import com.ibm.storage.ess.ni.results.NIUserAccountsQueryResultImpl;
import com.ibm.storage.ess.ni.results.NIUserGroupQueryResultImpl;
import com.ibm.storage.ess.ni.results.NIUserGroupsQueryResultImpl;
import com.ibm.storage.ess.ni.security.NISecurityDatabaseHelper;
import com.ibm.storage.ess.ni.security.NISecurityDatabaseManager;
import com.ibm.storage.ess.ni.security.NISecuritySynchronizer;
import com.ibm.storage.ess.ni.security.common.NILDAPConfiguration;
import com.ibm.storage.ess.ni.security.common.NIPasswordRules;
import com.ibm.storage.ess.ni.security.common.NISecurityTableEntry;
import com.ibm.storage.ess.ni.security.common.NISynchronizationData;
import com.ibm.storage.ess.ni.services.NISecurityService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;

/**
 * The ESS HMC implementation of the security service.
 */
public class NISecurityServiceAgent implements NISecurityService {
	private final static Logger logger = NILoggerFactory.getLogger( NISecurityServiceAgent.class );
	private NISecuritySynchronizer syncObject;
	private NISecurityDatabaseHelper databaseHelper = null;
	private boolean localRepositoryUsed;

	/**
	 * This creates the security-service agent.
	 */
	public NISecurityServiceAgent() {
		// The repository choice is read once here and cached; a later setRepositoryUsed changes
		// the stored entry but not this instance's localRepositoryUsed, so this agent keeps its
		// original routing.
		syncObject = NISecuritySynchronizer.getSecuritySynchronizer();
		databaseHelper = NISecurityDatabaseManager.getDatabaseHelper();
		NISecurityTableEntry securityTableEntry = databaseHelper.getSecurityEntry();
		if ( securityTableEntry != null ) {
			localRepositoryUsed = securityTableEntry.getRepositoryUsed();
		} else {
			// Falls back to the local repository when no security entry exists, so
			// local-repository operations stay available. Methods that read the entry again will
			// still report -1099689592.
			localRepositoryUsed = true;
			logger.error( "Unable to obtain security settings in order to determine which repository to use" );
		}
	}

	/**
	 * This adds a user account to the database.
	 * 
	 * @param userAccount the user account to add
	 * @return the result of adding the account
	 * @exception NIUnsupportedException This method is called on a system configured to use LDAP.
	 */
	public NISecurityResult addUserAccount( NIUserAccount userAccount ) throws NIUnsupportedException {
		NISecurityResult result;
		if ( localRepositoryUsed ) {
			if ( ( userAccount != null ) && ( userAccount.getName() != null ) ) {
				// First check that the password format is valid for this user name
				String name = userAccount.getName();
				// The cast requires the caller to pass an NIUserAccountImpl; any other
				// NIUserAccount implementation throws ClassCastException.
				String password = ( ( NIUserAccountImpl ) userAccount ).getPassword();
				if ( NIPasswordRules.isPasswordFormatValid( password, name ) ) {
					// Just confirm that the user group exists, if it doesn't don't assign it
					String[] userGroups = verifyUserGroups( userAccount.getUserGroups() );
					// A fresh account is built from the name, password and verified groups only,
					// so other fields on the incoming object are not passed to the synchronizer.
					NIUserAccountImpl account = new NIUserAccountImpl( name, password, userGroups );
					NISynchronizationData sync = new NISynchronizationData( NISynchronizationData.INSERT, NISynchronizationData.USER_ACCOUNT,
							account, null );
					result = syncObject.performRequest( sync );
				} else {
					result = new NISecurityResultImpl( false, NISecurityResult.PASSWORD_FORMAT_INCORRECT );
				}
			} else {
				result = new NISecurityResultImpl( false, NISecurityResult.INVALID_USER_ACCOUNT_NAME );
			}
		} else {
			throw new NIUnsupportedException( "Not supported when ESSNI Security is configured to use LDAP" );
		}
		return result;
	}

	// This checks the user groups in an array to determine if they exist in our database.
	private String[] verifyUserGroups( String[] groups ) {
		String[] result;
		boolean foundOne = false;
		int numExist = 0;
		// tempResult is sized for the worst case where every group exists; numExist counts the
		// filled slots, and only that prefix is copied out. A null groups array throws
		// NullPointerException here.
		String[] tempResult = new String[groups.length];
		for ( int i = 0 ; i < groups.length ; i++ ) {
			if ( databaseHelper.getUserGroup( groups[i] ) != null ) {
				tempResult[numExist++] = groups[i];
				foundOne = true;
			}
		}
		if ( foundOne ) {
			result = new String[numExist];
			for ( int i = 0 ; i < numExist ; i++ ) {
				result[i] = tempResult[i];
			}
		} else {
			// Returns null rather than an empty array when no group exists, including when groups
			// is empty; callers must check for null before using length.
			result = null;
		}
		return result;
	}

	/**
	 * This deletes a user account from the database.
	 * 
	 * @param accountName the account to delete
	 * @return the result of deleting the account
	 * @exception NIUnsupportedException This method is called on a system configured to use LDAP.
	 */
	public NISecurityResult deleteUserAccount( String accountName ) throws NIUnsupportedException {
		NISecurityResult result;
		if ( localRepositoryUsed ) {
			NISynchronizationData sync = new NISynchronizationData( NISynchronizationData.DELETE, NISynchronizationData.USER_ACCOUNT,
					accountName, null );
			result = syncObject.performRequest( sync );
		} else {
			throw new NIUnsupportedException( "Not supported when ESSNI Security is configured to use LDAP" );
		}
		return result;
	}

	/**
	 * Update the name of an existing user account.
	 * 
	 * @param oldName the current account name
	 * @param newName the new account name
	 * @return the result of this modification
	 * @exception NIUnsupportedException This method is called on a system configured to use LDAP.
	 */
	public NISecurityResult modifyUserAccountName( String oldName, String newName ) throws NIUnsupportedException {
		NISecurityResult result;
		if ( localRepositoryUsed ) {
			NIUserAccountImpl account = ( NIUserAccountImpl ) databaseHelper.getUserAccount( oldName );
			if ( account != null ) {
				if ( newName != null ) {
					// The name is changed on the object returned by the database helper before the
					// request runs. oldName goes along as the key of the record to replace.
					account.setName( newName );
					NISynchronizationData sync = new NISynchronizationData( NISynchronizationData.MODIFY, NISynchronizationData.USER_ACCOUNT,
							account, oldName );
					result = syncObject.performRequest( sync );
				} else {
					result = new NISecurityResultImpl( false, NISecurityResult.INVALID_USER_ACCOUNT_NAME );
				}
			} else {
				result = new NISecurityResultImpl( false, NISecurityResult.USER_NOT_FOUND_LOCAL );
			}
		} else {
			throw new NIUnsupportedException( "Not supported when ESSNI Security is configured to use LDAP" );
		}
		return result;
	}

	/**
	 * Update the password of an existing user account.
	 * 
	 * @param accountName the account to modify
	 * @param newPassword the new password
	 * @return the result of changing the password
	 * @exception NIUnsupportedException This method is called on a system configured to use LDAP.
	 */
	public NISecurityResult modifyUserAccountPassword( String accountName, String newPassword ) throws NIUnsupportedException {
		NISecurityResult result;
		if ( localRepositoryUsed ) {
			NIUserAccountImpl account = ( NIUserAccountImpl ) databaseHelper.getUserAccount( accountName );
			if ( account != null ) {
				// Checked before the format test so that a reused password reports -1099689724
				// even when its format is also invalid; only a new password with a bad format gets
				// -1099689725.
				boolean isNewPasswordNew = account.isPasswordNew( newPassword );
				if ( NIPasswordRules.isPasswordFormatValid( newPassword, accountName ) && isNewPasswordNew ) {
					account.setPassword( newPassword );
					NISynchronizationData sync = new NISynchronizationData( NISynchronizationData.MODIFY, NISynchronizationData.USER_ACCOUNT,
							account, accountName );
					result = syncObject.performRequest( sync );
				} else if ( !isNewPasswordNew ) {
					result = new NISecurityResultImpl( false, NISecurityResult.PASSWORD_SAME_AS_PREVIOUS );
				} else {
					result = new NISecurityResultImpl( false, NISecurityResult.PASSWORD_FORMAT_INCORRECT );
				}
			} else {
				result = new NISecurityResultImpl( false, NISecurityResult.USER_NOT_FOUND_LOCAL );
			}
		} else {
			throw new NIUnsupportedException( "Not supported when ESSNI Security is configured to use LDAP" );
		}
		return result;
	}

	/**
	 * Verify that the specified password corresponds to the specified account (returns true if account exists and password is correct).
	 * 
	 * @param accountName the account to check
	 * @param password the password to verify
	 * @return a {@link NISecurityResult} containing the result of the password-check
	 * @exception NIUnsupportedException This method is called on a system configured to use LDAP.
	 */
	public NISecurityResult verifyUserPassword( String accountName, String password ) throws NIUnsupportedException {
		NISecurityResult result;
		if ( localRepositoryUsed ) {
			if ( accountName != null ) {
				NIUserAccountImpl account = ( NIUserAccountImpl ) databaseHelper.getUserAccount( accountName );
				if ( account != null ) {
					// A locked account fails with -1099689713 before the password is compared, so
					// no password check happens while it stays locked.
					if ( !account.isAccountLocked() ) {
						if ( account.checkPassword( password ) ) {
							result = new NISecurityResultImpl( true, 0 );
						} else {
							result = new NISecurityResultImpl( false, NISecurityResult.PASSWORD_MISMATCH );
						}
					} else {
						result = new NISecurityResultImpl( false, NISecurityResult.ACCOUNT_LOCKED );
					}
				} else {
					result = new NISecurityResultImpl( false, NISecurityResult.USER_NOT_FOUND_LOCAL );
				}
			} else {
				result = new NISecurityResultImpl( false, NISecurityResult.INVALID_USER_ACCOUNT_NAME );
			}
		} else {
			throw new NIUnsupportedException( "Not supported when ESSNI Security is configured to use LDAP" );
		}
		return result;
	}

	/**
	 * Locks a user (Until the user is unlocked the user will not be able to log in).
	 * 
	 * @param accountName the account to lock
	 * @return the result
	 * @exception NIUnsupportedException This method is called on a system configured to use LDAP.
	 */
	public NISecurityResult lockUserAccount( String accountName ) throws NIUnsupportedException {
		NISecurityResult result;
		if ( localRepositoryUsed ) {
			NIUserAccountImpl account = ( NIUserAccountImpl ) databaseHelper.getUserAccount( accountName );
			if ( account != null ) {
				account.setAccountLocked( true );
				NISynchronizationData sync = new NISynchronizationData( NISynchronizationData.MODIFY, NISynchronizationData.USER_ACCOUNT,
						account, accountName );
				result = syncObject.performRequest( sync );
			} else {
				result = new NISecurityResultImpl( false, NISecurityResult.USER_NOT_FOUND_LOCAL );
			}
		} else {
			throw new NIUnsupportedException( "Not supported when ESSNI Security is configured to use LDAP" );
		}
		return result;
	}

	/**
	 * Unlocks a user and resets its count of failed logins.
	 * 
	 * @param accountName the account to unlock
	 * @return the result
	 * @exception NIUnsupportedException This method is called on a system configured to use LDAP.
	 */
	public NISecurityResult unlockUserAccount( String accountName ) throws NIUnsupportedException {
		NISecurityResult result;
		if ( localRepositoryUsed ) {
			NIUserAccountImpl account = ( NIUserAccountImpl ) databaseHelper.getUserAccount( accountName );
			if ( account != null ) {
				account.setAccountLocked( false );
				// Unlocking also clears the failed-login count; otherwise the next failed login
				// could lock the account again at once.
				account.setNumFailedLogins( 0 );
				NISynchronizationData sync = new NISynchronizationData( NISynchronizationData.MODIFY, NISynchronizationData.USER_ACCOUNT,
						account, accountName );
				result = syncObject.performRequest( sync );
			} else {
				result = new NISecurityResultImpl( false, NISecurityResult.USER_NOT_FOUND_LOCAL );
			}
		} else {
			throw new NIUnsupportedException( "Not supported when ESSNI Security is configured to use LDAP" );
		}
		return result;
	}

	/**
	 * Assigns a user group to a user account.
	 * 
	 * @param accountName the account to assign
	 * @param userGroup the user group to assign to the account
	 * @return the result
	 * @exception NIUnsupportedException This method is called on a system configured to use LDAP.
	 */
	public NISecurityResult assignUserAccount( String accountName, String userGroup ) throws NIUnsupportedException {
		NISecurityResult result;
		if ( localRepositoryUsed ) {
			NIUserAccountImpl account = ( NIUserAccountImpl ) databaseHelper.getUserAccount( accountName );
			if ( account != null ) {
				String[] userGroups = verifyUserGroups( new String[] { userGroup } );
				// If the user group is found
				if ( ( userGroups != null ) && ( userGroups.length > 0 ) ) {
					if ( account.addUserGroup( userGroup ) ) {
						NISynchronizationData sync = new NISynchronizationData( NISynchronizationData.MODIFY, NISynchronizationData.USER_ACCOUNT,
								account, accountName );
						result = syncObject.performRequest( sync );
					} else {
						// User Group not added as user group is already assigned to the user
						result = new NISecurityResultImpl( true, 0 );
					}
				} else {
					result = new NISecurityResultImpl( false, NISecurityResult.GROUP_NOT_FOUND_LOCAL );
				}
			} else {
				result = new NISecurityResultImpl( false, NISecurityResult.USER_NOT_FOUND_LOCAL );
			}
		} else {
			throw new NIUnsupportedException( "Not supported when ESSNI Security is configured to use LDAP" );
		}
		return result;
	}

	/**
	 * Unassigns a user group from a user account.
	 * 
	 * @param accountName the account to unassign
	 * @param userGroup the user group to unassign from the account
	 * @return the result
	 * @exception NIUnsupportedException This method is called on a system configured to use LDAP.
	 */
	public NISecurityResult unassignUserAccount( String accountName, String userGroup ) throws NIUnsupportedException {
		NISecurityResult result;
		if ( localRepositoryUsed ) {
			NIUserAccountImpl account = ( NIUserAccountImpl ) databaseHelper.getUserAccount( accountName );
			if ( account != null ) {
				String[] userGroups = verifyUserGroups( new String[] { userGroup } );
				// If the user group is found
				if ( ( userGroups != null ) && ( userGroups.length > 0 ) ) {
					if ( account.removeUserGroup( userGroup ) ) {
						NISynchronizationData sync = new NISynchronizationData( NISynchronizationData.MODIFY, NISynchronizationData.USER_ACCOUNT,
								account, accountName );
						result = syncObject.performRequest( sync );
					} else {
						// User Group not removed as user group is not assigned to the user
						result = new NISecurityResultImpl( true, 0 );
					}
				} else {
					result = new NISecurityResultImpl( false, NISecurityResult.GROUP_NOT_FOUND_LOCAL );
				}
			} else {
				result = new NISecurityResultImpl( false, NISecurityResult.USER_NOT_FOUND_LOCAL );
			}
		} else {
			throw new NIUnsupportedException( "Not supported when ESSNI Security is configured to use LDAP" );
		}
		return result;
	}

	/**
	 * Assigns a customer user group to a user group.
	 * 
	 * @param customerUserGroup the customer user group to assign
	 * @param userGroup the user group to assign to
	 * @return the result
	 * @exception NIUnsupportedException This method is called on a system configured not to use LDAP.
	 */
	public NISecurityResult assignCustomerUserGroup( String customerUserGroup, String userGroup ) throws NIUnsupportedException {
		NISecurityResult result = null;
		// Customer groups apply only when LDAP is in use, so this check is the reverse of the one
		// used by the account methods.
		if ( !localRepositoryUsed ) {
			NIUserGroupImpl customerGroup = ( NIUserGroupImpl ) databaseHelper.getUserGroup( userGroup );
			if ( customerGroup != null ) {
				// The group object from the database is changed before synchronizing; the null
				// last argument means no old key is passed for the group record.
				customerGroup.addCustomerUserGroup( customerUserGroup );
				NISynchronizationData sync = new NISynchronizationData( NISynchronizationData.MODIFY, NISynchronizationData.USER_GROUP,
						customerGroup, null );
				result = syncObject.performRequest( sync );
			} else {
				result = new NISecurityResultImpl( false, NISecurityResult.GROUP_NOT_FOUND_LOCAL );
			}
		} else {
			throw new NIUnsupportedException(
					"Not supported when ESSNI Security is configured to use the Local ESSNI Security repository" );
		}
		return result;
	}

	/**
	 * Unassigns a customer user group from a user group.
	 * 
	 * @param customerUserGroup the customer user group to unassign
	 * @param userGroup the user group to unassign from
	 * @return the result
	 * @exception NIUnsupportedException This method is called on a system configured not to use LDAP.
	 */
	public NISecurityResult unassignCustomerUserGroup( String customerUserGroup, String userGroup ) throws NIUnsupportedException {
		NISecurityResult result = null;
		if ( !localRepositoryUsed ) {
			NIUserGroupImpl customerGroup = ( NIUserGroupImpl ) databaseHelper.getUserGroup( userGroup );
			if ( customerGroup != null ) {
				customerGroup.removeCustomerUserGroup( customerUserGroup );
				NISynchronizationData sync = new NISynchronizationData( NISynchronizationData.MODIFY, NISynchronizationData.USER_GROUP,
						customerGroup, null );
				result = syncObject.performRequest( sync );
			} else {
				result = new NISecurityResultImpl( false, NISecurityResult.GROUP_NOT_FOUND_LOCAL );
			}
		} else {
			throw new NIUnsupportedException(
					"Not supported when ESSNI Security is configured to use the Local ESSNI Security repository" );
		}
		return result;
	}

	/**
	 * Set the maximum number of consecutive failed logins before locking a user out (0 = never lock out).
	 * 
	 * @param maxFailedLogins the number of failed logins allowed.
	 * @return the result
	 * @exception NIUnsupportedException This method is called on a system configured to use LDAP.
	 * @exception NIServerException The value is outside the range 0 through 25.
	 */
	public NISecurityResult setMaxFailedLogins( int maxFailedLogins ) throws NIUnsupportedException, NIServerException {
		NISecurityResult result;
		NISecurityTableEntry tableEntry = databaseHelper.getSecurityEntry();
		if ( localRepositoryUsed ) {
			// Both bounds are inclusive: 0 and 25 are accepted and 26 is rejected. 0 means
			// accounts are never locked out.
			if ( maxFailedLogins >= 0 && maxFailedLogins <= 25 ) {
				if ( tableEntry != null ) {
					tableEntry.setMaxFailedLogins( maxFailedLogins );
					NISynchronizationData sync = new NISynchronizationData( NISynchronizationData.MODIFY, NISynchronizationData.SECURITY_SETTINGS,
							tableEntry, null );
					result = syncObject.performRequest( sync );
				} else {
					result = new NISecurityResultImpl( false, NISecurityResult.SETTINGS_ENTRY_NOT_FOUND_LOCAL );
				}
			} else {
				throw new NIParameterInvalidServerException( 2, new Integer( maxFailedLogins ),
						"The allowable range for the maximum failed logins is 0 through 25" );
			}
		} else {
			throw new NIUnsupportedException( "Not supported when ESSNI Security is configured to use LDAP" );
		}
		return result;
	}

	/**
	 * Set the number of days to expire the password of a user account (0 = never expire).
	 * 
	 * @param daysToExpire the number of days to use when expiring a user account.
	 * @return the result
	 * @exception NIUnsupportedException This method is called on a system configured to use LDAP.
	 * @exception NIServerException The value is outside the range 0 through 9999.
	 */
	public NISecurityResult setDaysToExpire( int daysToExpire ) throws NIUnsupportedException, NIServerException {
		NISecurityResult result;
		NISecurityTableEntry tableEntry = databaseHelper.getSecurityEntry();
		if ( localRepositoryUsed ) {
			// Both bounds are inclusive; 0 means passwords never expire and 10000 is rejected.
			if ( daysToExpire >= 0 && daysToExpire <= 9999 ) {
				if ( tableEntry != null ) {
					tableEntry.setDaysToExpire( daysToExpire );

					NISynchronizationData sync = new NISynchronizationData( NISynchronizationData.MODIFY, NISynchronizationData.SECURITY_SETTINGS,
							tableEntry, null );
					result = syncObject.performRequest( sync );
				} else {
					result = new NISecurityResultImpl( false, NISecurityResult.SETTINGS_ENTRY_NOT_FOUND_LOCAL );
				}
			} else {
				throw new NIParameterInvalidServerException( 2, new Integer( daysToExpire ),
						"The allowable range for the days to expire is 0 through 9999" );
			}
		} else {
			throw new NIUnsupportedException( "Not supported when ESSNI Security is configured to use LDAP" );
		}
		return result;
	}

	/**
	 * Sets the repository used by the system for security.
	 * 
	 * @param used - true means use the local ESSNI database, false means use LDAP
	 * @return the result
	 * @exception NIUnsupportedException if LDAP is requested but not supported
	 */
	public NISecurityResult setRepositoryUsed( boolean used ) throws NIUnsupportedException {
		NISecurityResult result;
		NISecurityTableEntry tableEntry = databaseHelper.getSecurityEntry();
		// Defaults to success so that asking for the repository already in use returns true
		// without sending a request.
		result = new NISecurityResultImpl(true, 0);
		
		// Only the local repository can be selected; the setting is stored only if it changes.
		if (used) {
			if ( tableEntry != null ) {
				// Writes only when the value changes, so repeated calls do not trigger
				// synchronization.
				if ( tableEntry.getRepositoryUsed() != used ) {
					tableEntry.setRepositoryUsed(used);
						
					NISynchronizationData sync = new NISynchronizationData( NISynchronizationData.MODIFY, NISynchronizationData.SECURITY_SETTINGS,
						tableEntry, null );
					result = syncObject.performRequest( sync );
				}
			} else {
				result = new NISecurityResultImpl( false, NISecurityResult.SETTINGS_ENTRY_NOT_FOUND_LOCAL );
			}
		}
		else {
			// LDAP is rejected
			throw new NIUnsupportedException( "LDAP is not supported on this level of code" );
		}
		return result;
	}

	/**
	 * Sets the LDAP configuration to use.
	 * 
	 * @param server - The LDAP configuration to use
	 * @return the result
	 */
	public NISecurityResult setLDAPconfig( NILDAPConfiguration server ) {
		// Unlike the other setters this does not check localRepositoryUsed, so the LDAP
		// configuration can be stored while the local repository is in use.
		NISecurityResult result;
		NISecurityTableEntry tableEntry = databaseHelper.getSecurityEntry();
		if ( tableEntry != null ) {
			tableEntry.setLDAPConfig(server);
	
			NISynchronizationData sync = new NISynchronizationData( NISynchronizationData.MODIFY, NISynchronizationData.SECURITY_SETTINGS,
					tableEntry, null );
			result = syncObject.performRequest( sync );
		} else {
			result = new NISecurityResultImpl( false, NISecurityResult.SETTINGS_ENTRY_NOT_FOUND_LOCAL );
		}
		return result;
	}

	/**
	 * Get the names of all the user accounts.
	 * 
	 * @return the result
	 * @exception NIUnsupportedException This method is called on a system configured to use LDAP.
	 */
	public NIUserAccountsQueryResult queryUserAccounts() throws NIUnsupportedException {
		NIUserAccountsQueryResult result;
		if ( localRepositoryUsed ) {
			Vector userAccounts = databaseHelper.getAllUserAccountNames();
			result = new NIUserAccountsQueryResultImpl( true, 0, userAccounts );
		} else {
			throw new NIUnsupportedException( "Not supported when ESSNI Security is configured to use LDAP" );
		}
		return result;
	}

	/**
	 * Get a specific user account.
	 * 
	 * @param accountName the user account to get
	 * @return the result
	 * @exception NIUnsupportedException This method is called on a system configured to use LDAP.
	 */
	public NIUserAccountQueryResult queryUserAccount( String accountName ) throws NIUnsupportedException {
		NIUserAccountQueryResult result;
		// The lookup runs before the repository check, so it happens even when the method then
		// throws.
		NIUserAccount userAccount = databaseHelper.getUserAccount( accountName );
		if ( localRepositoryUsed ) {
			if ( userAccount != null ) {
				result = new NIUserAccountQueryResultImpl( true, 0, userAccount );
			} else {
				result = new NIUserAccountQueryResultImpl( false, NISecurityResult.USER_NOT_FOUND_LOCAL, null );
			}
		} else {
			throw new NIUnsupportedException( "Not supported when ESSNI Security is configured to use LDAP" );
		}
		return result;
	}

	/**
	 * Get all the user groups.
	 * 
	 * @return the result
	 */
	public NIUserGroupsQueryResult queryUserGroups() {
		NIUserGroupsQueryResult result;
		Vector userGroups = databaseHelper.getAllUserGroupNames();
		result = new NIUserGroupsQueryResultImpl( true, 0, userGroups );
		return result;
	}

	/**
	 * Get a specific user group.
	 * 
	 * @param groupName the user group to get
	 * @return the result
	 */
	public NIUserGroupQueryResult queryUserGroup( String groupName ) {
		NIUserGroupQueryResult result;
		NIUserGroup userGroup = databaseHelper.getUserGroup( groupName );
		if ( userGroup != null ) {
			result = new NIUserGroupQueryResultImpl( true, 0, userGroup );
		} else {
			result = new NIUserGroupQueryResultImpl( false, NISecurityResult.GROUP_NOT_FOUND_LOCAL, null );
		}
		return result;
	}

	/**
	 * Get all the user groups for a specific user account.
	 * 
	 * @param accountName the user account to get all the user groups for
	 * @return the result
	 * @exception NIUnsupportedException This method is called on a system configured to use LDAP.
	 */
	public NIGroupsInUserAccountQueryResult queryGroupsInUserAccount( String accountName ) throws NIUnsupportedException {
		NIGroupsInUserAccountQueryResult result;
		if ( localRepositoryUsed ) {
			NIUserAccount userAccount = databaseHelper.getUserAccount( accountName );
			if ( userAccount != null ) {
				String[] userGroupNamesArray = userAccount.getUserGroups();
				// Assumes getUserGroups never returns null; an account stored with null groups
				// would throw NullPointerException here.
				Vector userGroups = new Vector( userGroupNamesArray.length );
				for ( int i = 0 ; i < userGroupNamesArray.length ; i++ ) {
					userGroups.add( userGroupNamesArray[i] );
				}
				result = new NIGroupsInUserAccountQueryResultImpl( true, 0, userGroups );
			} else {
				result = new NIGroupsInUserAccountQueryResultImpl( false, NISecurityResult.USER_NOT_FOUND_LOCAL, null );
			}
		} else {
			throw new NIUnsupportedException( "LDAP is not supported on this level of code" );
		}
		return result;
	}

	/**
	 * Get all the user accounts that belong to the specified user group.
	 * 
	 * @param group the user group to get all the user accounts for
	 * @return the result
	 * @exception NIUnsupportedException This method is called on a system configured to use LDAP.
	 */
	public NIUserAccountsInGroupQueryResult queryUserAccountsInGroup( String group ) throws NIUnsupportedException {
		NIUserAccountsInGroupQueryResult result;
		NIUserGroup userGroup = databaseHelper.getUserGroup( group );
		if ( localRepositoryUsed ) {
			if ( userGroup != null ) {
				Vector userAccounts = databaseHelper.getAllUserAccounts();
				Vector accountsInGroup = new Vector( userAccounts.size() );
				// Walks the accounts from last to first, so the returned names come out in reverse
				// order of getAllUserAccounts.
				for ( int i = userAccounts.size() ; --i >= 0 ; ) {
					boolean found = false;
					// Assumes each stored account has a non-null group array, as the line above
					// does.
					String[] userGroups = ( ( NIUserAccount ) userAccounts.elementAt( i ) ).getUserGroups();
					// Stops scanning an account's groups at the first match, so each account name
					// is added at most once even if the group appears twice in its list.
					for ( int j = 0 ; !found && ( j < userGroups.length ) ; j++ ) {
						found = userGroups[j].equals( group );
						if ( found ) {
							accountsInGroup.add( ( ( NIUserAccount ) userAccounts.elementAt( i ) ).getName() );
						}
					}
				}
				result = new NIUserAccountsInGroupQueryResultImpl( true, 0, accountsInGroup );
			} else {
				result = new NIUserAccountsInGroupQueryResultImpl( false, NISecurityResult.GROUP_NOT_FOUND_LOCAL, null );
			}
		} else {
			throw new NIUnsupportedException( "Not supported when ESSNI Security is configured to use LDAP" );
		}
		return result;
	}

	/**
	 * Get the maximum number of failed logins allowed before the user account is locked. 0 = no limit.
	 * 
	 * @return the result
	 * @exception NIUnsupportedException This method is called on a system configured to use LDAP.
	 */
	public NIMaxFailedLoginsQueryResult queryMaxFailedLogins() throws NIUnsupportedException {
		NIMaxFailedLoginsQueryResult result;
		NISecurityTableEntry tableEntry = databaseHelper.getSecurityEntry();
		if ( localRepositoryUsed ) {
			if ( tableEntry != null ) {
				result = new NIMaxFailedLoginsQueryResultImpl( true, 0,
						tableEntry.getMaxFailedLogins() );
			} else {
				result = new NIMaxFailedLoginsQueryResultImpl( false, NISecurityResult.SETTINGS_ENTRY_NOT_FOUND_LOCAL, 0 );
			}
		} else {
			throw new NIUnsupportedException( "Not supported when ESSNI Security is configured to use LDAP" );
		}
		return result;
	}

	/**
	 * Get the number of days to expire a user account. 0 = never expire.
	 * 
	 * @return the result
	 * @exception NIUnsupportedException This method is called on a system configured to use LDAP.
	 */
	public NIDaysToExpireQueryResult queryDaysToExpire() throws NIUnsupportedException {
		NIDaysToExpireQueryResult result;
		NISecurityTableEntry tableEntry = databaseHelper.getSecurityEntry();
		if ( localRepositoryUsed ) {
			if ( tableEntry != null ) {
				result = new NIDaysToExpireQueryResultImpl( true, 0, tableEntry.getDaysToExpire() );
			} else {
				result = new NIDaysToExpireQueryResultImpl( false, NISecurityResult.SETTINGS_ENTRY_NOT_FOUND_LOCAL, 0 );
			}
		} else {
			throw new NIUnsupportedException( "Not supported when ESSNI Security is configured to use LDAP" );
		}
		return result;
	}

	/**
	 * Get the repository used (true = local ESSNI repository, false = LDAP).
	 * 
	 * @return the result
	 */
	public NIRepositoryUsedQueryResult queryRepositoryUsed() {
		// Reports the value cached at construction, not the stored entry, so it stays the same
		// after setRepositoryUsed.
		NIRepositoryUsedQueryResult result = new NIRepositoryUsedQueryResultImpl( true, 0, localRepositoryUsed );
		return result;
	}

	/**
	 * Get the LDAP configuration in use.
	 * 
	 * @return the result
	 */
	public NILDAPConfigQueryResult queryLDAPconfig() {
		NILDAPConfigQueryResult result;
		NISecurityTableEntry tableEntry = databaseHelper.getSecurityEntry();
		if ( tableEntry != null ) {
			result = new NILDAPConfigQueryResultImpl( true, 0, tableEntry.getLDAPConfig() );
		} else {
			result = new NILDAPConfigQueryResultImpl( false, NISecurityResult.SETTINGS_ENTRY_NOT_FOUND_LOCAL, null );
		}
		return result;
	}

	/**
	 * Export the Audit Log File
	 * @param keyBase not used
	 * @param pemFile not used
	 * @return the result containing:
	 * 	1) If successful (or not)
	 *  2) An overall result code
	 *  3) The key for verification that will be used in the subsequent stream
	 *  4) Port number on which Audit log server is listening to send the Audit log file
	 */
	public NIAuditLogResult exportAuditLogFile( String keyBase, File pemFile )
					   throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		NIAuditLogResult result = null;
		
		//Get the instance of the export server and generate a key.
		NIAuditLogExportServer export = NIAuditLogExportServer.getInstance();
		// keyBase and pemFile are ignored; the key and port come from the shared export server
		// instance.
		String key = export.generateKey();
		int port = export.getPort();
		
		// Compares references, not contents, so this branch is taken only when generateKey returns
		// the same String instance as this literal (for example a shared constant or an interned
		// literal); an equal string built at run time falls through to the success branch.
		if ( key == "KEY_ERROR" ) {
			result = new NIAuditLogResultImpl( false, 2L, key, port );
		} else {
			//All's well, return back the key and port number.
			result = new NIAuditLogResultImpl( true, 0L, key, port );
		}
		
		return result;
	}
	
	/**
	 * Sends the data associated with the operation to the NIAuditLogFileHadler.
	 * 
	 * @param msgID the audit log message id
	 * @param userID the user responsible for driving an operation.
	 * @param essni the storage image the operation relates to
	 * @param id the resource id the operation is related to
	 * @param operationMsg the data associated with an operation
	 * @param code describing whether the command has succeded/failed
	 */	
	public void logToAuditLogFile(String msgID, String userID, NIESSID essni, NIResourceID id, String operationMsg, String code) 
						throws NIUnavailableServerException,  NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		
		
		NIAuditLogFileHandler handler = NIAuditLogFileHandler.getInstance();
		String msgBuf = "";
		NIAuditLogEntryImpl auditEntry = null;
		
		//If the operationMsg field is longer than 160 characters in length, truncate it here
		if(operationMsg.length() > 160)
		{
			operationMsg = operationMsg.substring(0,160);
		}		
	
		//If this is a session login, then simply build the string, no need for an instance of the NIAuditLogEntry...
		if(msgID.equals("1204"))
		{
			String timeStamp;
			synchronized ( sdf ) {
				timeStamp = sdf.format( Calendar.getInstance().getTime() );
			}
			//Format: U,date/time/timeZone,userID,msgID,"operationMsg"
			msgBuf = new StringBuffer( )
					.append("U")
					.append(",")
					.append(timeStamp)
					.append(",")
					.append(userID)
					.append(",")
					.append(msgID)					
					.append(",")
					.append("\"").append(operationMsg).append("\"")
					.toString();			
		}
		else
		{
			auditEntry = new NIAuditLogEntryImpl();
		
			//Get the appopriate permanent information about the msgID
			NIAuditLogTableEntry tEntry = NIAuditLogTable.getInstance().getEntry(msgID);
		
			//Helper function to return the correct location of the api.
			String apiLocation = NIAuditLogUtil.getLogLocation();
				
			// On every other message id essni must not be null.
			String ess = essni.toString(); 	
			String resInfo =""; 
			
			//Keep only the part of the resource id after the '/'
			if(id instanceof NILSSID || id instanceof NIVolumeID)
			{
				String id_temp = id.toString();
				resInfo = id_temp.substring(id_temp.indexOf('/')+1);	
			}
		
			NIAuditLogCommandInfo op = new NIAuditLogCommandInfo(ess, resInfo, operationMsg, "", code);
		
			//Build the audit log entry
			auditEntry.setUserName(userID);
			auditEntry.setStaticFields(tEntry);
			auditEntry.setLogLocation(apiLocation);
			// Timestamps the entry when it is built, after its static fields come from the table
			// entry for msgID.
			auditEntry.setTime();
	
			auditEntry.setCommandInfo(op);
		
			msgBuf = auditEntry.toString();
		}		
				
		//Call the NIauditLogFileHandler.
		handler.output(msgBuf);
	}	
	
	/**
	 * A single SimpleDateFormat shared by every call; SimpleDateFormat keeps mutable state, so
	 * logToAuditLogFile formats only while holding this object's lock.
	 * The pattern gives output such as 2024/03/05 14:07:09:123 UTC, and "S" prints milliseconds
	 * without zero padding.
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:S z");
}
