package com.ibm.storage.ess.ni.security.authorization;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.security.NICommandAuthorizer;

public class NICommandAuthorizerFactory {

	/**
	 * The logger.
	 */
	private static final Logger logger;
	static {
		// The class is resolved once through loadClass and cached in
		// commandAuthorizerFactoryClass. If it cannot be found, class initialization fails with
		// NoClassDefFoundError.
		Class class_ = NICommandAuthorizerFactory.commandAuthorizerFactoryClass;
		if (class_ == null)
			class_ = (commandAuthorizerFactoryClass = loadClass("com.ibm.storage.ess.ni.security.authorization.NICommandAuthorizerFactory"));
		logger = NILoggerFactory.getLogger(class_);
	}

	private NICommandAuthorizerFactory() {
	}

	/**
	 * Indicates that an NIDefaultCommandAuthorizer should be used. <B>** NO COMMAND AUTHORIZATION WILL BE DONE BY AN NIDefaultCommandAuthorizer</B>
	 */

	public static final int DEFAULT = 0;

	public static final int SECURITY_REPOSITORY = 1;

	/**
	 * Creates the appropriate NICommandAuthorizer based on the value of the
	 * commandAuthorizerType.
	 * 
	 * @param commandAuthorizerType DEFAULT or SECURITY_REPOSITORY
	 * 
	 * @return The newly created NICommandAuthorizer object, or null for an unknown type.
	 */

	public static NICommandAuthorizer createCommandAuthorizer(int commandAuthorizerType) {
		// Stays null for any type other than DEFAULT or SECURITY_REPOSITORY, so callers must check
		// the result before use.
		NICommandAuthorizer returnCommandAuthorizer = null;
		switch (commandAuthorizerType) {
		// A warning is logged on every call because the returned authorizer does no command-type
		// or user-role checking.
		case DEFAULT:
			logger.debug_general("NIDefaultCommandAuthorizer returned");
			logger.warning("NIDefaultCommandAuthorizer being used.  No user commandType/userRole checking enabled with NIDefaultCommandAuthorizer.");
			returnCommandAuthorizer = new NIDefaultCommandAuthorizer();
			break;
		case SECURITY_REPOSITORY:
			returnCommandAuthorizer = new NISecureCommandAuthorizer();
			break;
		default:
			logger.error("Invalid command authorizer description: " + commandAuthorizerType);
			break;
		}
		return returnCommandAuthorizer;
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

	static Class commandAuthorizerFactoryClass;
}
