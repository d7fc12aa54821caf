package com.ibm.storage.ess.ni.security.common;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.resource.NIUserAccountImpl;
import com.ibm.storage.ess.ni.security.NISecurityDatabaseHelper;
import com.ibm.storage.ess.ni.security.NISecurityDatabaseManager;

import java.util.Vector;

/**
 * This class is used to hold the authorization information for a user.
 */

public class NIAuthorizationInfo {
	/**
	 * The logger.
	 */
	private static final Logger logger;
	static {
		Class class_ = NIAuthorizationInfo.securityDefaultClass;
		if (class_ == null)
			class_ = (securityDefaultClass = loadClass("com.ibm.storage.ess.ni.security.common.NISecurityDefault"));
		logger = NILoggerFactory.getLogger(class_);
	}

	/**
	 * Create an NIAuthorizationInfo object.
	 * 
	 * @param userName
	 *            The user whose allowed methods are looked up.
	 */

	public NIAuthorizationInfo(String userName) {
		// Each construction queries the security database. The account lookup is used without a
		// null check, so the user must exist.
		NISecurityDatabaseHelper securityDatabaseHelper = NISecurityDatabaseManager.getDatabaseHelper();
		NIUserAccountImpl userAccount = (NIUserAccountImpl) securityDatabaseHelper.getUserAccount(userName);
		// newAccount can only become true on the expired-password path; a current password always
		// yields false.
		newAccount = false;
		if (!userAccount.isPasswordExpired()) {
			String[] userGroups = userAccount.getUserGroups();
			// Builds the union of every group's allowed methods, dropping duplicates and keeping
			// first-seen order. For example, groups with [a, b] and [b, c] give [a, b, c].
			Vector tempAllowedMethods = new Vector(100);
			for (int i = 0; i < userGroups.length; i++) {
				String[] userGroupAllowedMethods = securityDatabaseHelper.getUserGroup(userGroups[i]).getAllowedMethods();
				for (int j = 0; j < userGroupAllowedMethods.length; j++) {
					if (!tempAllowedMethods.contains(userGroupAllowedMethods[j]))
						tempAllowedMethods.add(userGroupAllowedMethods[j]);
				}
			}
			allowedMethods = new String[tempAllowedMethods.size()];
			tempAllowedMethods.toArray(allowedMethods);
			passwordExpired = false;
		} else // password expired: only the password change is allowed
		{
			// Exactly one entry: the Method.toString() form of
			// NISecurityService.modifyUserAccountPassword, so an expired user may only change the
			// password.
			allowedMethods = new String[1];

			Class class_ = securityServiceClass;
			if (class_ == null) {
				class_ = (securityServiceClass = loadClass("com.ibm.storage.ess.ni.services.NISecurityService"));
			}
			try {
				allowedMethods[0] = class_.getDeclaredMethod("modifyUserAccountPassword", NISecurityUtil.MODIFY_PWD_PARMS).toString();
			} catch (NoSuchMethodException e) {
				logger.throwable(e);
			}
			passwordExpired = true;
			newAccount = userAccount.isNewAccount();
		}
	}

	/**
	 * Get the allowed methods.
	 * 
	 * @return The methods that a user/role is allowed to call.
	 */

	public String[] getAllowedMethods() {
		return allowedMethods;
	}

	/**
	 * Password is expired. Allowed methods are limited.
	 * 
	 */
	public boolean isPasswordExpired() {

		return passwordExpired;

	}

	/**
	 * Is this is a new account password is expired. Allowed methods are limited.
	 * 
	 */
	public boolean isNewAccount() {

		return newAccount;

	}

	private String[] allowedMethods;
	private boolean passwordExpired;
	private boolean newAccount;
	/**
	 * Loads a class by name.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
		}
	}

	static Class securityDefaultClass;
	static Class securityServiceClass;
}
