package com.ibm.storage.ess.ni.security.authorization;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.resource.NIEnterprise;
import com.ibm.storage.ess.ni.application.resource.NILSS;
import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.resource.NILSSImpl;
import com.ibm.storage.ess.ni.security.NICommandAuthorizer;
import com.ibm.storage.ess.ni.security.common.NIAuthenticationInfo;
import com.ibm.storage.ess.ni.security.common.NIAuthorizationInfo;
import com.ibm.storage.ess.ni.security.common.NISecurityUtil;
import com.ibm.storage.ess.ni.services.NIEnterpriseService;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;
import com.ibm.storage.ess.ni.services.NISecurityService;

import java.util.List;

/**
 * NISecureCommandAuthorizer authorizes commands against the methods allowed
 * for a user account.
 */
public class NISecureCommandAuthorizer implements NICommandAuthorizer {

	/**
	 * The logger.
	 */
	private static final Logger logger;
	static {
		// The class reference is loaded by name once and cached in secureCommandAuthorizerClass. A
		// missing class surfaces as NoClassDefFoundError while this class initializes, so the
		// logger is never left unset.
		Class class_ = NISecureCommandAuthorizer.secureCommandAuthorizerClass;
		if (class_ == null)
			class_ = (secureCommandAuthorizerClass = loadClass("com.ibm.storage.ess.ni.security.authorization.NISecureCommandAuthorizer"));
		logger = NILoggerFactory.getLogger(class_);
	}

	/**
	 * Determins if the user is authorized to perform the method on the service.
	 */
	public boolean isAuthorized(NICommand command, NIAuthenticationInfo authenticationInfo, NIAuthorizationInfo authorizationInfo) {
		// Starts as a plain service/method match. The checks below can only turn it from true to
		// false, never grant access.
		boolean foundAllowedMethodMatch = false;

		// compares the allowed methods of the user to the command method
		String[] allowedMethods = authorizationInfo.getAllowedMethods();
		// The loop stops at the first entry whose method name and service name both equal the
		// command's. An empty list of allowed methods denies every command.
		for (int i = 0; !foundAllowedMethodMatch && i < allowedMethods.length; i++) {
			String allowedMethodName = NISecurityUtil.parseMethodName(allowedMethods[i]);
			String allowedServiceName = NISecurityUtil.parseServiceName(allowedMethods[i]);
			String commandMethodName = command.getMethodName();
			String commandServiceName = command.getServiceName();
			if (allowedMethodName.equals(commandMethodName) && allowedServiceName.equals(commandServiceName))
				foundAllowedMethodMatch = true;
		}

		// The per-user and critical-mode checks run only for commands already matched above.
		if (foundAllowedMethodMatch) {
			String serviceName = null;
			String methodName = null;
			Object[] params = null;

			// account and enterprise commands may only be made for the caller's own
			// user name, unless the caller is an administrator
			serviceName = command.getServiceName();
			methodName = command.getMethodName();
			params = command.getParameters();
			// These account and enterprise methods carry a target user name. A non-administrator
			// may call them only for their own account.
			if ((serviceName.equals(NISecurityService.class.getName()) && (methodName.equals("modifyUserAccountPassword") || methodName.equals("queryUserAccount") || methodName.equals("queryGroupsInUserAccount")))
					|| (serviceName.equals(NIEnterpriseService.class.getName()) && (methodName.equals("createEnterprise") || methodName.equals("getEnterprises")))) {
				String userName = authenticationInfo.getUsername();
				// The helpers leave this default in place when the command has no parameters.
				String commandUserName = "";
				if (serviceName.equals(NISecurityService.class.getName())
						&& (methodName.equals("modifyUserAccountPassword") || methodName.equals("queryUserAccount") || methodName.equals("queryGroupsInUserAccount"))) {
					// first command parameter is the user name
					int index = 0;
					commandUserName = getCommandUserNameBasedOnString(params, index);

				} else if (serviceName.equals(NIEnterpriseService.class.getName())) {
					if (methodName.equals("createEnterprise")) {
						// command parameter is a NIEnterprise 
						int index = 0;
						commandUserName = getCommandUserNameBasedOnEnterprise(params, index);
					} else if (methodName.equals("getEnterprises")) {
						// first command parameter is the user name
						int index = 0;
						commandUserName = getCommandUserNameBasedOnString(params, index);
					}
				}
				// Passes if the caller's name equals the target name or the account holds
				// administrator rights. The name comparison is exact and case-sensitive.
				foundAllowedMethodMatch = userName.equals(commandUserName) || isAdminAccount(allowedMethods);
			} else if (serviceName.equals(NILogicalConfigurationService.class.getName()) && methodName.equals("modifyLogicalSubsystems")) {
				boolean foundCriticalModeParameter = false;
				// command parameter is an array of NILSSImpl
				int index = 0;
				// The first parameter must be an NILSS array whose elements are NILSSImpl;
				// otherwise the casts throw ClassCastException.
				NILSS[] cmdLSSs = (NILSS[]) params[index];
				for (int i = 0; !foundCriticalModeParameter && i < cmdLSSs.length; i++) {
					// The list of setters called on each subsystem shows which fields the caller
					// is changing. One subsystem with setCriticalModeEnabled is enough to require
					// an administrator.
					List setMethods = ((NILSSImpl) cmdLSSs[i]).getSetMethods();
					if (setMethods.contains("setCriticalModeEnabled"))
						foundCriticalModeParameter = true;
				}
				if (foundCriticalModeParameter)
					foundAllowedMethodMatch = isAdminAccount(allowedMethods);
			}
		}
		return foundAllowedMethodMatch;
	}

	/**
	 * Get the user name from the command
	 * 
	 * Usually the kind of command where the user name is the string (not an object)
	 * and the user name is an input parameter.  Non administrator accounts are not
	 * allowed to make calls on behalf of other accounts.
	 * 
	 * @param commandParameters an array of the input parameters to this command.
	 * @param indexUserName the index in to the array that is the user name.
	 * 
	 * @return String the user name
	 */
	private String getCommandUserNameBasedOnString(Object[] commandParameters, int indexUserName) {
		String commandUserName = "";
		if (commandParameters != null && commandParameters.length > 0) {
			// Only emptiness is checked, not the index, which is safe because every caller passes
			// 0. A non-String parameter here throws ClassCastException.
			commandUserName = (String) commandParameters[indexUserName];
		}
		return commandUserName;
	}

	/**
	 * Get the user name from the command
	 * 
	 * Usually the kind of command where the user name is the object (NIEnterprise)
	 * and the user name is a property of the object (userID).  Non administrator
	 * accounts are not allowed to make calls on behalf of other accounts.
	 * 
	 * @param commandParameters an array of the input parameters to this command.
	 * @param indexUserName the index in to the array that is the user name.
	 * 
	 * @return String the user name
	 */
	private String getCommandUserNameBasedOnEnterprise(Object[] commandParameters, int indexUserName) {
		String commandUserName = "";
		if (commandParameters != null && commandParameters.length > 0) {
			// The target user is the enterprise's user ID, not a separate parameter.
			commandUserName = ((NIEnterprise) commandParameters[indexUserName]).getUserID();
		}
		return commandUserName;
	}

	/**
	 * Determines if this is an administrator account.
	 * 
	 * If the user has "addUserAccount" as a method then the account is an administrator.
	 *
	 * @param allowedMethods the methods that the user account is allowed to make.
	 * 
	 * @return boolean is the account an administrator.
	 */
	private boolean isAdminAccount(String[] allowedMethods) {
		// Only the method part of each entry is compared, so "addUserAccount" on any service marks
		// the account as an administrator.
		boolean isAdminAcct = false;
		for (int i = 0; !isAdminAcct && i < allowedMethods.length; i++) {
			String userAccountAllowedMethod = NISecurityUtil.parseMethodName(allowedMethods[i]);
			if (userAccountAllowedMethod.equals("addUserAccount")) {
				isAdminAcct = true;
			}
		}
		return isAdminAcct;
	}

	/**
	 * Loads a class by name.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException classnotfoundexception) {
			// Turns the checked exception into an Error so it can be thrown from a static
			// initializer, keeping the original as the cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
		}
	}

	/**
	 * Cache for the class reference, filled on first use by the static initializer.
	 */
	static Class secureCommandAuthorizerClass;
}
