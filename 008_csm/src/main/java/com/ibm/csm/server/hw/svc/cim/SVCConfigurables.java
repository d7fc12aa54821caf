/*
 * Reads the SVC copy services settings from CSMConfiguration, each under a key made of BASE_NAME
 * plus a suffix and passed a built-in default. Every public value is read once, when the class is
 * initialized, so it holds the configuration as it was at that moment.
 */
package com.ibm.csm.server.hw.svc.cim;

import com.ibm.csm.server.CSMConfiguration;
import com.ibm.csm.server.hw.svc.cim.tools.PegasusConversionTools;

/**
 * This class houses all the configurable fields specific to the SVC hardware
 */
public final class SVCConfigurables {

	public static final String SNIA_COPY_SERVICES_PROFILE_VERSION_103="1.0.3";

	public static final String SNIA_COPY_SERVICES_PROFILE_VERSION_120="1.2.0";

	static final String BASE_NAME = "hw.svc.icat.copyservices.";

	/**
	 * Resolves to "hw.svc.icat.copyservices.profiles"; the other keys follow the same prefix
	 * pattern.
	 */
	static final String SUPPORTED_COPY_SERVICES_PROFILES_KEY = BASE_NAME + "profiles";

	/**
	 * Joins both profile versions with a comma and space, giving "1.0.3, 1.2.0".
	 */
	static final String DEFAULT_SUPPORTED_COPY_SERVICES_PROFILES = SNIA_COPY_SERVICES_PROFILE_VERSION_103 + ", " + SNIA_COPY_SERVICES_PROFILE_VERSION_120;

	public static final String SupportedCopyServicesProfiles = CSMConfiguration.get(SUPPORTED_COPY_SERVICES_PROFILES_KEY, DEFAULT_SUPPORTED_COPY_SERVICES_PROFILES);

	static final String COPY_SERVICES_PROFILE_NAME_KEY = BASE_NAME + "profileName";

	static final String DEFAULT_COPY_SERVICES_PROFILE_NAME = "Copy Services";

	public static final String CopyServicesProfileName = CSMConfiguration.get(COPY_SERVICES_PROFILE_NAME_KEY, DEFAULT_COPY_SERVICES_PROFILE_NAME);

	/**
	 * The default profile is a fully qualified class name, that of PegasusConversionTools.
	 */
	static final String DEFAULT_SNIA_COPY_SERVICES_PROFILE = PegasusConversionTools.class.getName();
	
	static final String DEFAULT_SNIA_COPY_SERVICES_PROFILE_KEY = BASE_NAME + "defaultProfile";

	public static final String DefaultCopyServicesProfile = CSMConfiguration.get(DEFAULT_SNIA_COPY_SERVICES_PROFILE_KEY,
			DEFAULT_SNIA_COPY_SERVICES_PROFILE);

	static final String DEFAULT_COPY_SERVICES_PROFILE_NAMESPACE = "root/ibm";

	static final String DEFAULT_COPY_SERVICES_PROFILE_NAMESPACE_KEY = BASE_NAME + "namespace";

	public static final String DefaultCopyServicesNameSpace = CSMConfiguration.get(DEFAULT_COPY_SERVICES_PROFILE_NAMESPACE_KEY,
			DEFAULT_COPY_SERVICES_PROFILE_NAMESPACE);

	public static final long DEFAULT_CONSISTENCY_GROUP_POLLING_INTERVAL = 90; // Default to 90 seconds

	static final String DEFAULT_CONSISTENCY_GROUP_POLLING_KEY = BASE_NAME + "cg.pollingInterval";

	/**
	 * The configured value is in seconds and is converted to milliseconds, so the default 90
	 * becomes 90000. A non-numeric value makes Long.parseLong throw while the class initializes.
	 */
	public static final long DefaultConsistencyGroupPollingInterval = Long
			.parseLong(CSMConfiguration.get(DEFAULT_CONSISTENCY_GROUP_POLLING_KEY, Long.toString(DEFAULT_CONSISTENCY_GROUP_POLLING_INTERVAL))) * 1000; // get the duration in ms
	
}
