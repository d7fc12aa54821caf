package com.ibm.storage.ess.ni.security.authorization;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.security.NICommandAuthorizer;
import com.ibm.storage.ess.ni.security.common.NIAuthenticationInfo;
import com.ibm.storage.ess.ni.security.common.NIAuthorizationInfo;

/**
 * This class is used to authorize a user for a command. This version doesn't
 * check command types or user roles.
 */

public class NIDefaultCommandAuthorizer implements NICommandAuthorizer {

	/**
	 * The logger.
	 */
	private static final Logger logger;
	static {
		// Same cached lookup as the factory; a missing class fails initialization with
		// NoClassDefFoundError.
		Class class_ = NIDefaultCommandAuthorizer.defaultCommandAuthorizerClass;
		if (class_ == null)
			class_ = (defaultCommandAuthorizerClass = loadClass("com.ibm.storage.ess.ni.security.authorization.NIDefaultCommandAuthorizer"));
		logger = NILoggerFactory.getLogger(class_);
	}

	/**
	 * Determines if the user is authorized to perform the method on the service.
	 */

	public boolean isAuthorized(NICommand command, NIAuthenticationInfo authenticationInfo, NIAuthorizationInfo authorizationInfo) {
		// Any command, including a null one, is granted whenever authenticationInfo is non-null.
		// The authorizationInfo argument is never read, and the branches below only log.
		logger.debug_general("begin isAuthorized");
		if (command != null)
			logger.debug_general("Command type: " + command.getClass());
		else
			logger.debug_general("Command is null");
		if (authenticationInfo != null)
			logger.debug_general("User name: " + authenticationInfo.getUsername());
		else
			logger.debug_general("Authorization Info is null");
		logger.debug_general("end isAuthorized");
		// Presence of authentication is the sole test: null gives false, anything else gives true.
		return authenticationInfo != null;
	}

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

	static Class defaultCommandAuthorizerClass;
}
