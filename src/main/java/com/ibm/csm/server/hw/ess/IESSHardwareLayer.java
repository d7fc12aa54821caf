/*
 * Holds only constants and adds no methods to IHardwareLayer: a shared lock, ESS server type names
 * and numeric codes, parameter counts, index positions for internal and external parameter arrays,
 * a bind name, and slots in a five-element ESS information array. Interface fields are implicitly
 * static, so every implementer shares the same lock object and index layout, and changing one
 * value changes how all of them read and write these arrays.
 */
package com.ibm.csm.server.hw.ess;

import com.ibm.csm.server.hw.IHardwareLayer;

public interface IESSHardwareLayer extends IHardwareLayer {

	/* Shared lock object for ESS location access */
	public static final Object LOCK_ESS_LOCATION = new Object();

	/* *
	 * Server type names
	 * */
	public static final String SERVER_TYPE_ESS_ICAT = "ICAT";
	public static final String SERVER_TYPE_ESS_API = "API";

	/* *
	 * ESS ICAT and API Mappings
	 * */
	public static final int NUMBER_MAPPING_ESS_ICAT_PARAMETERS = 3;
	/**
	 * The API count of 8 covers the cluster indexes 0 through 7; the device layout adds
	 * EXTERNAL_PARAM_DEVICE_NAME at index 8 for a count of 9, and the site location layout adds
	 * EXTERNAL_PARAM_SITE_LOCATION at index 9 for a count of 10.
	 */
	public static final int NUMBER_MAPPING_ESS_API_PARAMETERS = 8;
	public static final int NUMBER_MAPPING_ESS_API_DEVICE_PARAMETERS = 9;
	public static final int NUMBER_MAPPING_ESS_API_SITE_LOC_PARAMETERS = 10;

	/* Constants specifying the SERVER TYPE value */
	public static final short SERVER_TYPE_INT_ESS_ICAT = 3;
	public static final short SERVER_TYPE_INT_ESS_API = 8;

	/* *
	 * Internal mapping
	 * */
	public static final int NUMBER_MAPPING_INTERNAL_PARAMETERS = 16;
	/**
	 * The internal indexes run from 1 to 15, so a count of 16 leaves slot 0 unassigned by these
	 * constants.
	 */
	public static final int MAPPING_PARAM_SERVER_TYPE = 1;
	public static final int MAPPING_PARAM_USERNAME = 2;
	public static final int MAPPING_PARAM_PASSWORD = 3;
	public static final int MAPPING_PARAM_UNIQUE_NAME = 4;
	public static final int MAPPING_PARAM_NOTIFICATION_PORT = 5;
	/**
	 * Uses slot 2, the same as MAPPING_PARAM_USERNAME.
	 */
	public static final int MAPPING_PARAM_CCW_NEW_LOCATION = 2;
	public static final int MAPPING_PARAM_SERVER_HOST_CLUSTER_0 = 6;
	public static final int MAPPING_PARAM_SERVER_PORT_CLUSTER_0 = 7;
	public static final int MAPPING_PARAM_USERNAME_CLUSTER_0 = 8;
	public static final int MAPPING_PARAM_PASSWORD_CLUSTER_0 = 9;
	public static final int MAPPING_PARAM_SERVER_HOST_CLUSTER_1 = 10;
	public static final int MAPPING_PARAM_SERVER_PORT_CLUSTER_1 = 11;
	public static final int MAPPING_PARAM_USERNAME_CLUSTER_1 = 12;
	public static final int MAPPING_PARAM_PASSWORD_CLUSTER_1 = 13;
	public static final int MAPPING_PARAM_SITE_LOCATION_ID = 14;
	public static final int MAPPING_PARAM_HEARTBEAT_GUID = 15;

	/* *
	 * External (Calling program) mapping
	 * */
	public static final int EXTERNAL_PARAM_USERNAME = 1;
	/**
	 * Username at 1 and password at 2 overlap the cluster indexes below, so they index a different
	 * array layout than the cluster values.
	 */
	public static final int EXTERNAL_PARAM_PASSWORD = 2;
	public static final int EXTERNAL_PARAM_SERVER_HOST_CLUSTER_0 = 0;
	public static final int EXTERNAL_PARAM_SERVER_PORT_CLUSTER_0 = 1;
	public static final int EXTERNAL_PARAM_USERNAME_CLUSTER_0 = 2;
	public static final int EXTERNAL_PARAM_PASSWORD_CLUSTER_0 = 3;
	public static final int EXTERNAL_PARAM_SERVER_HOST_CLUSTER_1 = 4;
	public static final int EXTERNAL_PARAM_SERVER_PORT_CLUSTER_1 = 5;
	public static final int EXTERNAL_PARAM_USERNAME_CLUSTER_1 = 6;
	public static final int EXTERNAL_PARAM_PASSWORD_CLUSTER_1 = 7;
	public static final int EXTERNAL_PARAM_DEVICE_NAME = 8;
	public static final int EXTERNAL_PARAM_SITE_LOCATION = 9;

	public static final String ESSHARDWARELAYER = "ESSHardwareLayerBIND";

	/* *
	 * Indexes into the ESS information array
	 * */
	public static final int ESS_INFORMATION_ARRAY_SIZE = 5;
	public static final int ESS_INFORMATION_MODEL = 0;
	public static final int ESS_INFORMATION_CODE_LEVEL = 1;
	public static final int ESS_INFORMATION_IP_ADDRESS = 2;
	public static final int ESS_INFORMATION_DNS_NAME = 3;
	public static final int ESS_INFORMATION_WWN = 4;
}
