package com.ibm.csm.server.hw.svc.cim;

import com.ibm.csm.server.CSMConfiguration;

/**
 * All public settings are read once when the class loads; changing the configuration afterwards
 * has no effect until restart.
 */
public final class SVCConfigurables {
	//// Public Constants //////////////////////////////////////////////////////////

	// Copy Services profile versions.
	public static final String SNIA_COPY_SERVICES_PROFILE_VERSION_103 = "1.0.3";
	/**
	 * These version strings form the default profile list; edit them together with
	 * DEFAULT_SUPPORTED_COPY_SERVICES_PROFILES.
	 */
	public static final String SNIA_COPY_SERVICES_PROFILE_VERSION_120 = "1.2.0";

	//// Private Constants /////////////////////////////////////////////////////////

	//// Base Key Name /////////////////////////////////////////////////////////////
	
	/**
	 * Base property name for the SVC copy services settings.
	 */
	static final String BASE_NAME = "hw.svc.icat.copyservices.";
	
	//// SupportedCopyServicesProfiles /////////////////////////////////////////////

	/**
	 * The default comma-separated list of Copy Services versions supported by the CSM host.
	 */
	static final String SUPPORTED_COPY_SERVICES_PROFILES_KEY = BASE_NAME + "profiles";
	/**
	 * Gives "1.0.3, 1.2.0"; readers must trim the space after each comma when splitting.
	 */
	static final String DEFAULT_SUPPORTED_COPY_SERVICES_PROFILES = SNIA_COPY_SERVICES_PROFILE_VERSION_103
                                                                 + ", "
                                                                 + SNIA_COPY_SERVICES_PROFILE_VERSION_120;
	/**
	 * The custom comma-separated list of Copy Services versions supported by the CSM host.
	 */
	public static final String SupportedCopyServicesProfiles
		= CSMConfiguration.get(SUPPORTED_COPY_SERVICES_PROFILES_KEY, DEFAULT_SUPPORTED_COPY_SERVICES_PROFILES);

	//// CopyServicesProfileName ///////////////////////////////////////////////////////

	/**
	 * The default name for the Copy Services profile.
	 */
	static final String COPY_SERVICES_PROFILE_NAME_KEY = BASE_NAME + "profileName";
	/**
	 * Used only when BASE_NAME + "profileName" is not configured.
	 */
	static final String DEFAULT_COPY_SERVICES_PROFILE_NAME = "Copy Services";

	/**
	 * The custom name for the Copy Services profile.
	 */
	public static final String CopyServicesProfileName
		= CSMConfiguration.get(COPY_SERVICES_PROFILE_NAME_KEY, DEFAULT_COPY_SERVICES_PROFILE_NAME);

	//// DefaultCopyServicesProfile ////////////////////////////////////////////////////

	/**
	 * The default class name for the Copy Services profile to be used.
	 */
	static final String DEFAULT_SNIA_COPY_SERVICES_PROFILE = (SVCConfigurables.pegasusConversionToolsClass != null ? SVCConfigurables.pegasusConversionToolsClass : (SVCConfigurables.pegasusConversionToolsClass = loadClass("com.ibm.csm.server.hw.svc.cim.tools.PegasusConversionTools"))).getName();
	/**
	 * The default above loads the tools class eagerly, so if it is missing, class initialization
	 * fails with NoClassDefFoundError before any setting can be read.
	 */
	static final String DEFAULT_SNIA_COPY_SERVICES_PROFILE_KEY = BASE_NAME + "defaultProfile";

	/**
	 * The custom class name for the Copy Services profile to be used.
	 */
	public static final String DefaultCopyServicesProfile
		= CSMConfiguration.get(DEFAULT_SNIA_COPY_SERVICES_PROFILE_KEY, DEFAULT_SNIA_COPY_SERVICES_PROFILE);

	//// DefaultCopyServicesNameSpace //////////////////////////////////////////////////////

	/**
	 * The default name for the Copy Services name space.
	 */
	static final String DEFAULT_COPY_SERVICES_PROFILE_NAMESPACE = "root/ibm";
	static final String DEFAULT_COPY_SERVICES_PROFILE_NAMESPACE_KEY = BASE_NAME + "namespace";

	/**
	 * The custom name for the Copy Services name space.
	 */
	public static final String DefaultCopyServicesNameSpace
		= CSMConfiguration.get(DEFAULT_COPY_SERVICES_PROFILE_NAMESPACE_KEY, DEFAULT_COPY_SERVICES_PROFILE_NAMESPACE);

	//// DefaultConsistencyGroupPollingInterval ////////////////////////////////////////

	/**
	 * The default consistency group polling interval, in seconds.
	 */
	public static final long DEFAULT_CONSISTENCY_GROUP_POLLING_INTERVAL = 90;
	/**
	 * Configured in seconds; the value below is multiplied to milliseconds, so 90 becomes 90000.
	 */
	static final String DEFAULT_CONSISTENCY_GROUP_POLLING_KEY = BASE_NAME + "cg.pollingInterval";

	/**
	 * The configured consistency group polling interval, in milliseconds.
	 */
	public static final long DefaultConsistencyGroupPollingInterval
		= Long.parseLong(CSMConfiguration.get(DEFAULT_CONSISTENCY_GROUP_POLLING_KEY, Long.toString(DEFAULT_CONSISTENCY_GROUP_POLLING_INTERVAL))) * 1000L;

	//// Private Data Members //////////////////////////////////////////////////////

	static Class pegasusConversionToolsClass;

	//// Class Implementation //////////////////////////////////////////////////////

	static Class loadClass(String className) {
		// Wraps the checked exception in an Error so it can be thrown from a static initializer,
		// keeping the cause.
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
